/*
 * A `RelativeLayout` page that shows a team's history list in a pull-to-refresh, load-more
 * recycler, fetched from the server 20 rows at a time. The constructor builds the recycler, wires
 * click, refresh, load and local-broadcast listeners, then requests page 1. `onRefresh` resets
 * `mPageNum` to 1 and replaces the rows; `onLoading` advances `mPageNum` and appends. The request
 * callbacks and the adapter share `mList`, and the adapter adds one footer row after it.
 * `onDestroy` must be called to unregister the receiver registered at construction.
 */
package cn.solnoto.banma.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.ui.BMTeamActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.ItemViewHolder;

import app.common.ViewUtils;
import app.common.DensityUtil;

import broadcast.LocalBroadcastHelper;

public class BMTeamPage1 extends RelativeLayout implements SkyRefreshLoadRecyclerTan.ItemClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener {
	private SkyRefreshLoadRecyclerTan mRecyclerView;
	private String mTeamId;
	/**
	 * Page number of the most recent request: `onRefresh` sets it to 1, `onLoading` raises it
	 * before requesting, and a failed load-more lowers it again.
	 */
	private int mPageNum = 1;
	/**
	 * Last successful response, from either a refresh or a load-more page, exposed through
	 * `getData()`.
	 */
	private BMTeamHistoryData mData;
	/**
	 * Rows from every page loaded so far, in arrival order; the adapter reads positions straight
	 * from this list.
	 */
	List<BMTeamHistoryModel> mList = new ArrayList<>();

	public BMTeamPage1(Context context, String teamId) {
		super(context);
		mTeamId = teamId;
		setupView();
		initListener();
		getData(false);

		AnalyticsTracker.trackEvent("Page-team-Click", "cp-Team_history");
	}

	/**
	 * When clear is true, the list is replaced only when the response arrives, so old rows stay
	 * visible during a refresh. A failed request leaves the list as it was, and a failed load-more
	 * rolls mPageNum back, so the next load asks for the same page again.
	 */
	private void getData(boolean clear) {
		// The page size 20 here must match the 20 in the `hasMore` test below. With `mTeamId` "T"
		// on page 2 the query is `GetBMTeamHistoryList.json?pageSize=20&teamId=T&pageNum=2`, plus
		// `&passport=` when logged in.
		StringBuffer sb = new StringBuffer(ServerConfig.getInstance().getContentUrl() + "GetBMTeamHistoryList.json?pageSize=" + 20);
		sb.append("&teamId=");
		sb.append(mTeamId);
		sb.append("&pageNum=");
		sb.append(mPageNum);
		if (AccountManager.getInstance().isLoggedIn()) {
			sb.append("&passport=");
			sb.append(AccountManager.getInstance().getSessionValue().getId());
		}

		RequestManager.getInstance().get(sb.toString(), BMTeamHistoryData.class, new Response.Listener<BMTeamHistoryData>() {
			@Override
			public void onResponse(BMTeamHistoryData o) {
				mData = o;
				if (clear) {
					mList.clear();
				}
				mList.addAll(o.getHistoryList());
				// A full page of 20 leaves load-more on, while a short page such as 13 rows turns
				// it off. If the total is an exact multiple of 20, one more load returns an empty
				// page and only then turns it off.
				mRecyclerView.setHasMore(o.getHistoryList().size() >= 20);

				// A full notify is used because a refresh may have removed and replaced every row.
				mRecyclerView.getAdapter().notifyDataSetChanged();
				mRecyclerView.stopReflash();
				mRecyclerView.stopLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A failed refresh keeps `mPageNum` at 1. If load-more for page 3 fails,
				// `mPageNum` goes back to 2, so the next `onLoading` asks for page 3 again.
				if (!clear && mPageNum > 1) {
					mPageNum--;
				}
				mRecyclerView.stopReflash();
				mRecyclerView.stopLoading();
			}
		});
	}

	private void initListener() {
		mRecyclerView.setItemClickListener(this);
		mRecyclerView.setRefreshLoadListener(this);
		IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE");
		filter.addAction("cn.solnoto.banma.TEAM_HISTORY_LIST_ADD");
		filter.addAction("cn.solnoto.banma.TEAM_ESTABLISH_LOCATION");
		// Registered against this view's context; the matching unregister is only in `onDestroy`,
		// so the owner must call it when the page goes away.
		LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, filter);
	}

	private void setupView() {
		mRecyclerView = new SkyRefreshLoadRecyclerTan(getContext());
		RefreshHeader header = new RefreshHeader(getContext());
		// Measuring first gives the header a measured height before any layout pass, which the
		// recycler needs as the pull-down distance.
		ViewUtils.measureView(header);
		mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
		mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
		mRecyclerView.setAdapter(new MyAdapter());
		addView(mRecyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Reports the inner recycler's scroll state as this layout's own, so callers checking this
		// page see whether the list can still move.
		return mRecyclerView.canScrollVertically(direction);
	}

	public final void fling(int velocityY) {
		mRecyclerView.fling(0, velocityY);
	}

	@Override
	public void onItemClick(int position) {
		// Assumes the page sits in a `BMTeamActivity`, since any other context fails the cast.
		// Until the team detail has loaded (null), every click is ignored.
		BMTeamDetailModel data = ((BMTeamActivity) getContext()).getTeamDetailData();
		if (data != null) {
			if (data.getCurrentTeamInfo().getRelationTeam() < 50) {  // 非管理员不能点击历史
				return;
			} else {
				// Skips the footer row, whose position equals `mList.size()`.
				if (position < mList.size()) {
					BMTeamHistoryModel model = mList.get(position);
					// An "establish" entry opens the team info screen for this team; every other
					// entry opens its history detail by the entry's id.
					if ("establish".equals(model.getType())) {
						BMBaseRouter.BMTeamInfoActivity(null, mTeamId, 0);
					} else {
						BMBaseRouter.CreateBMTeamHistoryActivity(null, model.getId());
					}

				}
			}
		}

	}

	public final BMTeamHistoryData getData() {
		return mData;
	}

	@Override
	public void onLoading() {
		mPageNum++;
		getData(false);
	}

	@Override
	public void onRefresh() {
		mPageNum = 1;
		getData(true);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE":
				case "cn.solnoto.banma.TEAM_HISTORY_LIST_ADD":
					// Both actions reload from page 1, replacing the current rows.
					onRefresh();
					break;
				default:
			}
		}
	};

	public final void onDestroy() {
		LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
	}

	public final class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {
		private MyAdapter() {
		}

		@Override
		public int getItemCount() {
			// The extra item is the footer, so even an empty list shows one row.
			return mList.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a history row and type 1 is the footer, matching the view built in
			// `onCreateViewHolder`.
			return position < mList.size() ? 0 : 1;
		}

		@Override
		public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
			if (position < mList.size()) {
				BMHistoryItemView view = ((BMHistoryItemView) holder.itemView);
				view.renderData(mList.get(position), position);
			}

		}

		@NonNull
		@Override
		public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == 0) {
				BMHistoryItemView view = new BMHistoryItemView(getContext());
				// The row height scales with screen width by 325/1179; for example, a 1080 px wide
				// screen gives (int)(325 × 1080 / 1179) = 297 px.
				view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (325f * DensityUtil.getScreenWidth() / 1179f)));
				return new ItemViewHolder(view);
			} else {
				TextView textView = new TextView(getContext());
				textView.setBackgroundColor(0xfff3f3f3);
				textView.setTextColor(0xff999999);
				textView.setText("已经到底啦");
				textView.setPadding(0, DensityUtil.dp2px(15), 0, 0);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);

				textView.setLayoutParams(new RecyclerView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.getScreenHeight() / 4));
				return new ItemViewHolder(textView);
			}
		}
	}
}
