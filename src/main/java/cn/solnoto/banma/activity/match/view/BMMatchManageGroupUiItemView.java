/*
 * Shows one group of management shortcuts as a four-column grid inside an XRecyclerView. The grid
 * has a full-width header with the group's title and tip, then one cell per item with an icon, a
 * title, an optional tip image and a red count badge. setupView must be called first: it sets up
 * the grid, creates the Adapter and hands it the BMMatchGroupItemModel. setAlertsList then gives
 * badge counts to that adapter, which matches each alert to a cell by id and redraws. Tapping a
 * cell opens its deep link and logs an analytics event, unless the item has error text, which is
 * shown instead.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMAlertsModel;
import cn.solnoto.banma.activity.match.model.BMMatchGroupItemModel;
import cn.solnoto.banma.activity.match.model.BMMatchItemUIModel;
import cn.solnoto.banma.home.R;

import com.example.xrecyclerview.XRecyclerView;

import app.net.ServerConfig;

import app.util.DeepLinkRouter;

import app.util.ImageLoader2;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class BMMatchManageGroupUiItemView extends RelativeLayout {

    private XRecyclerView recyclerView;
    private Adapter adapter;
    private List<BMAlertsModel> alertsList;

    public BMMatchManageGroupUiItemView(Context context) {
        this(context, null);
    }

    public BMMatchManageGroupUiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMMatchManageGroupUiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the recycler view can be looked up right
        // after.
        View.inflate(context, R.layout.match_manage_group_item_view, this);
        findViews();
    }


    private void findViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanCount(4);
        // The header at position 0 spans all four columns. This is set before the recycler view
        // takes the manager, which wraps it to count past its own header rows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Refresh and load-more are both turned off, so the list stays as given.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Has no effect until setupView has created the adapter; counts passed earlier are dropped.
     */
    public synchronized void setAlertsList(List<BMAlertsModel> list) {
        if (adapter != null) {
            adapter.setAlertsList(list);
        }
    }

    /**
     * Builds a new GridLayoutManager and Adapter on every call, so counts set through
     * setAlertsList on an earlier adapter are not carried over.
     */
    public void setupView(BMMatchGroupItemModel groupItemModel) {
        initRecyclerView();
        adapter.setData(groupItemModel);
        // Needed because initRecyclerView attaches the adapter before the model is set.
        adapter.notifyDataSetChanged();
    }


    public class Adapter extends RecyclerView.Adapter {

        private static final int HEAD = 0;
        private static final int DETAIL = 1;
        /**
         * The adapter's own alert counts, filled by setAlertsList and read by each ItemViewHolder
         * when it binds.
         */
        private List<BMAlertsModel> alertsList;
        private BMMatchGroupItemModel model;

        private Adapter() {}

        @Override
        public int getItemCount() {
            // One header row plus one row per item. The model must be set before the list is laid
            // out.
            return model.getItems().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEAD;
            } else {
                return DETAIL;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Item rows are shifted by one because position 0 is the header, so position 3 binds
            // items.get(2).
            if (getItemViewType(position) == HEAD) {
                ((HeadViewHolder) holder).setData(model);
            } else {
                ((ItemViewHolder) holder).setData(model.getItems().get(position - 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_manage_group_head_item_view, null);
                return new HeadViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_manage_group_detail_item_view, null);
                return new ItemViewHolder(view);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView manageIcon;
            private TextView content;
            private TextView redCount;
            private ImageView manageNew;

            public ItemViewHolder(View itemView) {
                super(itemView);
                manageIcon = itemView.findViewById(R.id.iv_manage);
                content = itemView.findViewById(R.id.tv_content);
                redCount = itemView.findViewById(R.id.red_count);
                manageNew = itemView.findViewById(R.id.iv_manage_new);

            }

            public void setData(BMMatchItemUIModel model) {
                ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(model.getIcon(), 7), manageIcon);
                content.setText(model.getTitle());
                // The tip image is loaded only when the item has a tip icon URL.
                if (!StringUtils.isEmpty(model.getTipIcon())) {
                    ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(model.getTipIcon(), 7), manageNew);
                } else {
                    manageNew.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so a recycled cell acts on the item it
                // currently shows.
                itemView.setOnClickListener(v -> {
                    // Items with error text are blocked: the tap shows the error as a toast
                    // instead of opening the link.
                    if (StringUtils.isEmpty(model.getError())) {
                        String deepLink = model.getDeepLink();
                        DeepLinkRouter.open(getContext(), deepLink);
                        AnalyticsTracker.onEvent("data_record");
                    } else {
                        ToastUtil.showToast(model.getError());
                    }
                });
                // Hidden by default, so a recycled cell never keeps a badge from another item.
                redCount.setVisibility(View.GONE);
                if (alertsList != null) {
                    for (BMAlertsModel bmAlertsModel : alertsList) {
                        // Alerts carry an int id and items carry a string id, so the item's id is
                        // parsed for the comparison. Every alert is checked, so when ids repeat,
                        // the last positive count wins.
                        if (bmAlertsModel.getId() == Integer.parseInt(model.getId())) {
                            // The badge is hidden before matching and shown only for a positive
                            // count. Counts above 99 show as "99+".
                            if (bmAlertsModel.getCount() > 0) {
                                redCount.setVisibility(View.VISIBLE);
                                if (bmAlertsModel.getCount() <= 99) {
                                    redCount.setText("" + bmAlertsModel.getCount());
                                } else {
                                    redCount.setText("99+");
                                }
                            }
                        }
                    }
                }
            }
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private TextView tag;

            public HeadViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                tag = (TextView) itemView.findViewById(R.id.tag);
            }

            public void setData(BMMatchGroupItemModel model) {
                title.setText(model.getTitle());
                tag.setText(model.getTip());
            }
        }

        public void setAlertsList(List<BMAlertsModel> list) {
            // Creates the list on first use, then replaces its contents with the given entries and
            // redraws every cell so the badges refresh.
            if (alertsList == null) {
                alertsList = new ArrayList<>();
            }
            alertsList.clear();
            alertsList.addAll(list);
            notifyDataSetChanged();
        }

        public void setData(BMMatchGroupItemModel model) {
            // Only stores the model; the caller must trigger the redraw, as setupView does.
            this.model = model;
        }
    }
}
