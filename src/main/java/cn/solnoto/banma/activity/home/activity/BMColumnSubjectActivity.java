/*
 * Shows the entries of one column, chosen by the columnId extra, in a pull-to-refresh list whose
 * header holds the column's title, subtitle and background. onCreate runs initBundle, findView,
 * setupView, initListener and loadData in that order, since each step uses fields set by the
 * earlier ones. getColumnData fetches a page of 20 for mPageNum and hands the model to setData,
 * which fills the header on page 1 and appends the entries; refresh resets mPageNum to 1 and
 * load-more raises it. A scroll listener fades the title bar from transparent to opaque black as
 * the list scrolls, and the share button builds a web link for the loaded column.
 */
package cn.solnoto.banma.activity.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.adaptor.ColumnSubjectAdapter;
import cn.solnoto.banma.activity.home.model.BMColumnDetailListModel;
import cn.solnoto.banma.activity.home.model.BMColumnDetailModel;
import cn.solnoto.banma.activity.home.model.BMColumnsModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

import androidx.annotation.Nullable;

import app.common.DensityUtil;
import app.common.StringUtils;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;

/**
 * 补充专栏细节
 */

public class BMColumnSubjectActivity extends BMBaseActivity {
    private String columnId;
    private XRecyclerView mRecyclerView;
    private ColumnSubjectAdapter columnSubjectAdapter;
    /**
     * Scroll span, in px, over which the title bar fades in once the first 160 dp have been
     * scrolled.
     */
    private int topHeight = DensityUtil.dip2px(105);
    private TextView mColumnTitle, mColumnSubtitle;
    private int mPageNum = 1;

    private ImageView mColumnItemBackground;
    /**
     * Cached the first time the row at position 1 is measured and reused afterwards.
     */
    private int firstViewHeight;//第一个位置view的高度
    /**
     * Last loaded response; null until the first page arrives, which keeps the share button
     * inactive.
     */
    private BMColumnDetailListModel bmColumnDetailListModel;
    private View mHeaderView;
    private BMShareUtil shareUtil;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_subject);
        shareUtil = new BMShareUtil(this);
        initBundle();
        findView();
        setupView();
        initListener();
        loadData();
    }

    private void findView() {
        mTitleBar = (BMTitleBar) findViewById(R.id.titleBar);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        // Inflated without a parent; setupView adds it to the list as a header.
        mHeaderView = getLayoutInflater().inflate(R.layout.column_subject_head_item, null, false);
        mColumnTitle = (TextView) mHeaderView.findViewById(R.id.column_title);
        mColumnSubtitle = (TextView) mHeaderView.findViewById(R.id.column_subtitle);
        mColumnItemBackground = (ImageView) mHeaderView.findViewById(R.id.column_item_background);
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The distance is reduced by 160 dp below, so the bar stays transparent until the
                // list has scrolled past that.
                int contentYDistance = getScollYDistance(mRecyclerView);
                final int height = DensityUtil.dip2px(160);
                contentYDistance = contentYDistance - height;
                if (contentYDistance > 0) {
                    if (contentYDistance < topHeight) {
                        // Alpha grows linearly over topHeight; e.g. halfway through, alpha 127
                        // gives color 0x7F000000 and a title color of 0x7FFFFFFF, half-opaque
                        // white.
                        int alpha = 255 * contentYDistance / topHeight;
                        // Multiplying by 0x1000000 moves alpha into the top byte; for alpha 128
                        // and above the int turns negative but keeps the same ARGB bit pattern.
                        int color = alpha * 0x1000000;
                        mTitleBar.setContainerBackgroundColor(color);
                        setTitleColor(0xFFFFFF + color);
                    } else {
                        // Past the fade span the bar is fully black and the title fully white.
                        mTitleBar.setContainerBackgroundColor(0xff000000);
                        setTitleColor(0xffffffff);
                    }
                } else {
                    // Title color 0 makes the title fully transparent while the list is near the
                    // top.
                    mTitleBar.setContainerBackgroundColor(0x00000000);
                    setTitleColor(0x00000000);
                }
            }
        });

    }

    public void loadData() {
        getColumnData();
    }

    private void initBundle() {
        // Read before loadData, which puts columnId into the request URL.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            columnId = bundle.getString("columnId");
        }
    }

    private void setupView() {
        mTitleBar.setContainerBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.addRightButton("10001", R.drawable.title_icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits for the first response, since the link, title and thumbnail come
                // from the loaded column.
                if (bmColumnDetailListModel == null) {
                    return;
                }
                String webUrl = ServerConfig.getInstance(BMColumnSubjectActivity.this).getBMH5BaseUrl() + "/index.html?redirect=column-list&columnId=" + bmColumnDetailListModel.getColumn().getId();
                String uri;
                // Adds the logged-in user's id as the sharer parameter; without a user the plain
                // link is shared.
                if (AccountManager.getInstance().getUserValue() != null) {
                    uri = webUrl + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
                } else {
                    uri = webUrl;
                }
                String thumb = ServerConfig.getSizedImageUrlMode1(bmColumnDetailListModel.getColumn().getBackground(), 1);
                // An empty subtitle is replaced by the fixed text 点击查看 as the share description.
                shareUtil.shareWithWeibo(bmColumnDetailListModel.getColumn().getTitle(), StringUtils.isEmpty(bmColumnDetailListModel.getColumn().getSubTitle()) ? "点击查看" : bmColumnDetailListModel.getColumn().getSubTitle(), uri, thumb, null, false);
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        columnSubjectAdapter = new ColumnSubjectAdapter();
        mRecyclerView.setAdapter(columnSubjectAdapter);
        //设置刷新监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes setData clear the list and redraw the header.
                mPageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page counter advances before the request, and a failed load-more rolls it
                // back.
                mPageNum += 1;
                loadData();
            }
        });


        columnSubjectAdapter.setOnItemClickListener(new ItemClickCallback<BMColumnDetailModel>() {
            @Override
            public void onClick(BMColumnDetailModel bmColumnDetailModel, int position) {

                Bundle bundle = new Bundle();
                // Only entries of type subject open a post page in the web view; any other type
                // opens the video detail screen by its video id.
                if (!"subject".equals(bmColumnDetailModel.getType())) {
                    BMBaseRouter.BMVideoDetailActivity(bmColumnDetailModel.getVideo().getVideoId(), bmColumnDetailModel.getVideo().getObjType(), bmColumnDetailModel.getVideo().getObjId(), null);
                } else {
                    bundle.putString("url", ServerConfig.getInstance(BMColumnSubjectActivity.this).getBMH5MainPageUrl() + "#/post-detail?id=" + bmColumnDetailModel.getSubject().getId());
                    BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
                }
            }
        });
        mRecyclerView.addHeaderView(mHeaderView);
    }

    private void setData(BMColumnDetailListModel bmColumnDetailListModel) {
        this.bmColumnDetailListModel = bmColumnDetailListModel;
        mTitleBar.setTitle(bmColumnDetailListModel.getColumn().getTitle());
        // Page 1, from the first load or a refresh, rewrites the header and replaces the entries;
        // later pages only append.
        if (mPageNum == 1) {
            setHeadViewData(bmColumnDetailListModel);
            columnSubjectAdapter.clear();
        }
        columnSubjectAdapter.addAll(bmColumnDetailListModel.getSubjectList());
        columnSubjectAdapter.notifyDataSetChanged();
        // An empty page is read as the end of the column and turns off further load-more.
        if (StringUtils.isEmptyList(bmColumnDetailListModel.getSubjectList())) {
            mRecyclerView.noMoreLoading();
        }
        // Ends the refresh or load-more indicator after the new entries are shown.
        mRecyclerView.refreshComplete();
    }

    private void setHeadViewData(BMColumnDetailListModel bmColumnDetailListModel) {
        BMColumnsModel column = bmColumnDetailListModel.getColumn();
        mColumnTitle.setText(column.getTitle());
        mColumnSubtitle.setText(column.getSubTitle());
        String backImageUrl = ServerConfig.getSizedImageUrlMode1(column.getBackground(), 7);
        mColumnItemBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImageViewThumbnail(backImageUrl, mColumnItemBackground);
    }


    private void getColumnData() {
        String url = ServerConfig.getInstance(BMColumnSubjectActivity.this).getContentUrl();
        String isUserLoginString = "GetBMColumnSubjectList.json?";
        StringBuilder stringBuilder = new StringBuilder(url)
                .append(isUserLoginString)
                .append("columnId=")
                .append(columnId)
                .append("&pageSize=20")
                .append("&pageNum=")
                .append(mPageNum);
        RequestManager.getInstance().request(stringBuilder.toString(), BMColumnDetailListModel.class, new Response.Listener<BMColumnDetailListModel>() {
            @Override
            public void onResponse(BMColumnDetailListModel response) {
                setData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Never drops below 1, so a failed first page or refresh asks for page 1 again.
                if (mPageNum > 1) {
                    mPageNum -= 1;
                }
                mRecyclerView.refreshComplete();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 动态获取listview的滑动距离
     */
    private int getScollYDistance(RecyclerView recyclerView) {
        // Estimates how far the list has scrolled from the first visible row and the cached height
        // of the row at position 1.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        // Caches the height only once, so later calls reuse it even after that row has been
        // recycled.
        if (position == 1 && firstViewHeight == 0) {
            firstViewHeight = itemHeight;
        }

        // At position 1 the result is how far that row has slid up; further down it adds (position
        // - 1) times the first visible row's height, e.g. position 3, height 200, firstViewHeight
        // 500 and top -50 give 400 + 500 + 50 = 950.
        return position == 1 ? (firstViewHeight - firstVisiableChildView.getTop())
                : (((position - 1) * itemHeight) + firstViewHeight - firstVisiableChildView.getTop());
    }

}
