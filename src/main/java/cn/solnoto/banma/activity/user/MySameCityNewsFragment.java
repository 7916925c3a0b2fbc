/*
 * Shows the logged-in user's own area news (the list request filters by createUser equal to their
 * id) in a paged pull-to-refresh list. Tapping an item opens it in an in-app web page, and a long
 * press offers deletion for some audit states. onActivityCreated sets up the adapter, runs the
 * first load through loadData, and then registers the fragment as the loading listener. Refresh
 * and load-more set mPageNum and go through loadNewsData, and the shared mRequest field allows
 * only one list request at a time. A successful delete, or a RESULT_OK from the web page, reloads
 * from page 1.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.home.model.BMCampaignListModel;
import cn.solnoto.banma.activity.user.adapter.MySameCityNewsAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;
import cn.solnoto.bmbase.widget.baseadapter.ItemLongClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;

import app.util.AccountManager;
import util.ToastUtil;

import java.util.HashMap;

public class MySameCityNewsFragment extends BMBaseFragment
		implements XRecyclerView.LoadingListener {

	private XRecyclerView mRecyclerView;
	private MySameCityNewsAdapter mySameCityNewsAdapter;
	private ApiRequest mRequest;
	/**
	 * One-based page index. onLoadMore raises it before the request is sent, and the error path
	 * rolls it back.
	 */
	private int mPageNum = 1;
	/**
	 * Set only once the adapter and layout manager are attached. loadData does nothing until this
	 * is true.
	 */
	private boolean mIsPrepared;
	/**
	 * Cleared only by setAdapter, when a non-empty page 1 arrives. Until then, a later public
	 * loadData call loads again.
	 */
	private boolean mIsFirst = true;
	private View contentView;
	private static final int SAME_CITY_WEB_REQUEST_CODE = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = getLayoutInflater().inflate(R.layout.xrecyclerview_layout, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		findView();
	}

	private void findView() {
		// Relies on contentView from onCreateView, which runs before onViewCreated.
		mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.recycler_view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mySameCityNewsAdapter = new MySameCityNewsAdapter();

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mySameCityNewsAdapter);

		// Must be set before loadData, or that first call returns without loading.
		mIsPrepared = true;

		loadData();

		// Registered after the first load so that load does not go through the listener.
		mRecyclerView.setLoadingListener(this);

		mySameCityNewsAdapter.setOnItemClickListener(new ItemClickCallback<News>() {
			@Override
			public void onClick(News news, int position) {
				// With newsId 42 this gives the H5 base URL followed by
				// "#/news-detail?newsId=42&latest=1".
				String  newsUrl  =  ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl()  +  "#/news-detail?newsId="  +  news.getId()  +  "&latest=1";
				Bundle bundle = new Bundle();
				bundle.putString("url", newsUrl);
				// isUserLogin is checked first, so the user id is read only for a logged-in user.
				// Only the creator gets the contribute entry and the creator id.
				if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(news.getCreateUser())) {
					bundle.putString("updateActivity", "banmabang://contribute");
					bundle.putString("createUserId", news.getCreateUser());
				}

				HashMap<String, String> map = new HashMap<>();
				map.put("newsId", news.getId());
				bundle.putSerializable("exParam", map);
				// Statuses 1 and 2 are flagged as not deletable. These match the statuses the
				// long-press handler excludes.
				if (news.getAuditStatus() == 1 || news.getAuditStatus() == 2) {
					bundle.putString("noDelete", "noDelete");
				}
				// The result comes back to onActivityResult under SAME_CITY_WEB_REQUEST_CODE.
				gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://web", SAME_CITY_WEB_REQUEST_CODE, bundle);
			}
		});

		mySameCityNewsAdapter.setOnItemLongClickListener(new ItemLongClickCallback<News>() {
			@Override
			public void onLongClick(News news, int position) {
				// Only statuses -1, 0 and 3 open the delete dialog. Any other status ignores the
				// long press.
				if (news.getAuditStatus() == -1 || news.getAuditStatus() == 0 || news.getAuditStatus() == 3) {
					showDeleteDialog(news);
				}
			}
		});
	}

	/**
	 * Sends the news id with the session id as passport. Success reloads page 1 and failure shows
	 * the Volley error message.
	 */
	private void deleteNews(News news) {
		String url = ServerConfig.getInstance(getActivity()).getContentUrl()
				+ "DeleteBMCityNews.json?newsId=" + news.getId()
				+ "&passport=" + AccountManager.getInstance().getSessionValue().getId();
		RequestManager.getApiRequest().request(url, Object.class, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				// onRefresh returns early while a list request is pending, so in that case the
				// deletion is not reloaded here.
				onRefresh();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(error.getMessage());
			}
		});
	}

	private void showDeleteDialog(final News news) {
		Dialog  dialog  =  new  AlertDialog.Builder(getActivity())//初始化Builder
				.setTitle("确定删除?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteNews(news);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();//创建对话框
		// Tapping outside closes the dialog without deleting, just like the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity  activity  =  getActivity();
		switch (requestCode) {
			case SAME_CITY_WEB_REQUEST_CODE:
				// Any other result, such as a cancel, leaves the list as it is.
				if (resultCode == Activity.RESULT_OK)
					onRefresh();
				break;
		}
	}

	private void loadNewsData() {
		// Only one list request runs at a time; a refresh or load-more fired while one is pending
		// is dropped, and mPageNum is kept.
		if (mRequest != null) return;
		StringBuilder  url  =  new  StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl()  +
				"GetNewsList.json?objType=area&pageNum="  +  mPageNum  +
				"&createUser="  +  AccountManager.getInstance().getUserValue().getId());
		mRequest = RequestManager.getApiRequest().request(url.toString(), BMCampaignListModel.class,
				new Response.Listener<BMCampaignListModel>() {
					@Override
					public void onResponse(BMCampaignListModel response) {
						// mRequest is cleared in both callbacks, which lets the next refresh or
						// load-more through.
						mRequest = null;
						setData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mRequest = null;
						// For example, load-more moves the page from 2 to 3, the request fails,
						// and it returns to 2. The next load-more then asks for page 3 again. Page
						// 1 is never lowered.
						if (mPageNum > 1) {
							mPageNum--;
						}
						ToastUtil.show(error.getMessage());
						mRecyclerView.refreshComplete();
					}
				});
	}

	private void setData(BMCampaignListModel response) {
		// Page 1 replaces the list when it has items; an empty first page clears the list and
		// never calls noMoreLoading.
		if (mPageNum == 1) {
			if (response != null && response.getNews() != null && response.getNews().size() > 0) {
				setAdapter(response);
			} else {
				mySameCityNewsAdapter.clear();
				mySameCityNewsAdapter.notifyDataSetChanged();
			}
		} else {
			if (response != null && response.getNews() != null && response.getNews().size() > 0) {
				mySameCityNewsAdapter.addAll(response.getNews());
				mySameCityNewsAdapter.notifyDataSetChanged();
			} else {
				// An empty later page ends paging, and the page counter stays on that empty page.
				mRecyclerView.noMoreLoading();
			}
		}
		// Reached on every success path, so the refresh or load indicator always stops.
		mRecyclerView.refreshComplete();
	}

	@Override
	public void onRefresh() {
		if (mRequest != null) return;
		// A refresh always restarts from the first page, and setData then replaces the list
		// instead of appending.
		mPageNum = 1;
		loadNewsData();
	}

	@Override
	public void onLoadMore() {
		if (mRequest != null) return;
		mPageNum++;
		loadNewsData();
	}

	public void loadData() {
		if (!mIsPrepared || !mIsFirst) {
			return;
		}

		loadNewsData();
	}

	public void setAdapter(BMCampaignListModel activityList) {
		// Clears first, so page 1 replaces rather than appends. The caller guarantees getNews is
		// non-null and non-empty.
		mySameCityNewsAdapter.clear();
		mySameCityNewsAdapter.addAll(activityList.getNews());
		mySameCityNewsAdapter.notifyDataSetChanged();
		mIsFirst = false;
	}

}
