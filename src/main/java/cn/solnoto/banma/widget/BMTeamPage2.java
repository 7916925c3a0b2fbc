/*
 * A `RelativeLayout` page that lists a team's feed in a pull-to-refresh, load-more recycler, 20
 * items per page, and opens a tapped item as a web page. Construction builds the recycler, wires
 * listeners and a local broadcast receiver, then loads page 1; `onRefresh` and `onLoading` move
 * `mPageNum` and call `getData`, whose callbacks fill the shared `mList` that the adapter renders
 * with a trailing footer row. A click builds an H5 detail URL from the item and the current team
 * detail, then routes it to the in-app web screen. `onDestroy` must be called to unregister the
 * receiver.
 */
package cn.solnoto.banma.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamFeedListData;
import cn.solnoto.banma.ui.BMTeamActivity;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.ItemViewHolder;

import app.common.ViewUtils;
import app.common.DensityUtil;

import broadcast.LocalBroadcastHelper;

class BMTeamPage2 extends RelativeLayout implements SkyRefreshLoadRecyclerTan.ItemClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener {
	private SkyRefreshLoadRecyclerTan mRecyclerView;
	private String mTeamId;
	/**
	 * Page number of the latest request; it is reset by refresh, raised by load-more, and lowered
	 * again when a load-more fails.
	 */
	private int mPageNum = 1;
	/**
	 * Feed items from all loaded pages, in order; the adapter indexes into it directly.
	 */
	private List<BMFeedModel> mList = new ArrayList<>();

	public BMTeamPage2(Context context, String tid) {
		super(context);
		mTeamId = tid;
		setupView();
		initListener();
		getData(false);
	}

	/**
	 * When clear is true, the list is replaced only on success. On error the message is shown in a
	 * toast and a load-more's mPageNum is rolled back.
	 */
	private void getData(boolean clear) {

		// The page size 20 must stay equal to the 20 in the `setHasMore` test. For example, team
		// "T" page 1 requests `GetBMTeamFeedList.json?pageSize=20&teamId=T&pageNum=1`, plus a
		// passport when logged in.
		StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "GetBMTeamFeedList.json?pageSize=" + 20);
		sb.append("&teamId=");
		sb.append(mTeamId);
		sb.append("&pageNum=");
		sb.append(mPageNum);
		if (AccountManager.getInstance().isLoggedIn()) {
			sb.append("&passport=");
			sb.append(AccountManager.getInstance().getSessionValue().getId());
		}
		RequestManager.getInstance().get(sb.toString(), BMTeamFeedListData.class, new Response.Listener<BMTeamFeedListData>() {
			@Override
			public void onResponse(BMTeamFeedListData o) {
				if (clear) {
					mList.clear();
				}
				// A page of 20 keeps load-more enabled and anything shorter disables it. Setting
				// it before `addAll` makes no difference, since it reads only the response.
				mRecyclerView.setHasMore(o.getFeeds().size() >= 20);
				mList.addAll(o.getFeeds());
				mRecyclerView.getAdapter().notifyDataSetChanged();
				mRecyclerView.stopReflash();
				mRecyclerView.stopLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.show(volleyError.getMessage());
				// If load-more for page 4 fails, `mPageNum` returns to 3, so the next load retries
				// page 4; a refresh failure leaves it at 1.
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
		IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_DETAIL_ADD");
		filter.addAction("cn.solnoto.banma.TEAM_DETAIL_UPDATE");
		// The add and update actions both trigger a full reload in `mReceiver`; the matching
		// unregister is in `onDestroy`.
		LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, filter);
	}

	private void setupView() {
		mRecyclerView = new SkyRefreshLoadRecyclerTan(getContext());
		RefreshHeader header = new RefreshHeader(getContext());
		// Measuring the header up front supplies a non-zero measured height for the pull-down
		// distance before any layout.
		ViewUtils.measureView(header);
		mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
		mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
		mRecyclerView.setAdapter(new MyAdapter());
		addView(mRecyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Exposes the inner list's scroll ability as this layout's own, so callers checking this
		// page see whether the feed can still scroll.
		return mRecyclerView.canScrollVertically(direction);
	}

	public final void fling(int velocityY) {
		mRecyclerView.fling(0, velocityY);
	}

	@Override
	public void onItemClick(int position) {
		// The footer position is rejected first; then clicks are ignored until the hosting
		// `BMTeamActivity` has team detail data.
		if (position < mList.size()) {
			BMTeamDetailModel data = ((BMTeamActivity) getContext()).getTeamDetailData();
			if (data != null) {
				BMFeedModel model = mList.get(position);
				Bundle bundle = new Bundle();
				// Subject items go to the `moment-detail` route and carry the object id twice, as
				// `id` and as `objId`. For example:
				// `#/moment-detail?teamId=T&id=O&objType=subject&forumCategoryId=3&objId=O`.
				if ("subject".equals(model.getObjType())) { // 专题

					StringBuilder url = new StringBuilder(ServerConfig.getInstance().getBMH5MainPageUrl());
					url.append("#/moment-detail?teamId=")
						.append(mTeamId)
						.append("&id=")
						.append(model.getObjId())
						.append("&objType=")
						.append(model.getObjType())
						.append("&forumCategoryId=3");

					// 专题 id 同时以 objId 传递
					url.append("&objId=")
						.append(model.getObjId());

					// 非公开 && 管理员不需要
					if (data.getCurrentTeamInfo().getIsTopicPublic() == 0 && data.getCurrentTeamInfo().getRelationTeam() < 50) {
						// Added only when topics are non-public (0) and the relation value is
						// below 50; a public team or a relation of 50 or more omits the flag.
						url.append("&isPrivate=1");
					}

					// The web route reads the page address from the "url" key.
					bundle.putString("url", url.toString());

					// Edit extras are attached only when the logged-in user's id equals the item's
					// creator. They add an `updateActivity` route and a serializable map holding
					// `subjectId` and `teamId`.
					if (AccountManager.getInstance().getUserValue().getId().equals(model.getCreateUser())) { // 发布者可以编辑
						bundle.putString("updateActivity", "banmabang://createsquaresubject");

						HashMap<String, String> exParam = new HashMap<>();
						exParam.put("subjectId", model.getObjId());
						exParam.put("teamId", mTeamId);
						bundle.putSerializable("exParam", exParam);
					}
				} else {
					// Every non-subject type uses the `feed-detail` route with `objId` and
					// `objType` only, without the `id` or `forumCategoryId` parameters of the
					// subject route.
					StringBuilder url = new StringBuilder(ServerConfig.getInstance().getBMH5MainPageUrl());
					url.append("#/feed-detail?teamId=")
						.append(mTeamId)
						.append("&objId=")
						.append(model.getObjId())
						.append("&objType=")
						.append(model.getObjType());

					// 非公开 && 管理员不需要
					if (data.getCurrentTeamInfo().getIsTopicPublic() == 0 && data.getCurrentTeamInfo().getRelationTeam() < 50) {
						url.append("&isPrivate=1");
					}

					bundle.putString("url", url.toString());
				}

				((BMNavigationActivity) getContext()).gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);

				// Logged after the navigation call, and only for clicks that passed both the
				// position check and the team detail check.
				AnalyticsTracker.trackEvent("Page-team-Click", "cp-Team_community_item");
			}

		}
	}

	@Override
	public void onLoading() {
		mPageNum++;
		// `mPageNum` is raised before the request so the URL asks for the next page; the error
		// callback undoes it on failure.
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
				case "cn.solnoto.banma.TEAM_DETAIL_UPDATE":
				case "cn.solnoto.banma.TEAM_DETAIL_ADD":
					// Either action reloads the feed from page 1 and replaces the current items.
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
			// One extra position for the footer, so an empty feed still shows a single row.
			return mList.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position < mList.size() ? 0 : 1;
		}

		@Override
		public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
			if (position < mList.size()) {
				BMTeamFeedItemView feedItemView = (BMTeamFeedItemView) holder.itemView;
				feedItemView.renderData(mList.get(position));
			}
		}

		@NonNull
		@Override
		public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == 0) {
				BMTeamFeedItemView itemView = new BMTeamFeedItemView(getContext());
				// Feed rows wrap their content height, unlike the fixed width-scaled history rows,
				// so each item sizes itself to its content.
				itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.WRAP_CONTENT));

				return new ItemViewHolder(itemView);
			} else {
				TextView textView = new TextView(getContext());
				textView.setBackgroundColor(0xfff3f3f3);
				textView.setTextColor(0xff999999);
				textView.setText("已经到底啦");
				textView.setPadding(0, DensityUtil.dp2px(15), 0, 0);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);

				// The footer fills the width and takes a quarter of the screen height, for example
				// 600 px on a 2400 px tall screen.
				textView.setLayoutParams(new RecyclerView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.getScreenHeight() / 4));
				return new ItemViewHolder(textView);
			}
		}
	}
}
