/*
 * Shows a list of content columns in a recycler view and opens a column's web page when a row is
 * tapped. onCreate sets the layout and calls init, which attaches the adapter and then requests
 * the column list from the content server. On success the response replaces bmColumnListModel and
 * the adapter is told to redraw. The adapter and its rows read that shared field for the count and
 * for each row's data.
 */
package cn.solnoto.banma.activity.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.home.model.BMColumnsModel;
import cn.solnoto.banma.activity.home.model.BMSelectionColumnModel;
import cn.solnoto.banma.activity.home.view.BMSelectionColumnItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BMSelectionColumnActivity extends BMRefreshRecyclerViewActivity {
    /**
     * Created in init before the request is sent, so the response callback always finds a non-null
     * adapter to notify.
     */
    BMSelectionColumnRecyclerAdapter adapter;
    /**
     * Starts as an empty model rather than null. getItemCount checks both the model and its column
     * list, so the list shows zero rows until a response arrives.
     */
    BMSelectionColumnModel bmColumnListModel = new BMSelectionColumnModel();

    @Override
    public void init() {
        super.initWithoutRefresh();
        setTitle("专栏");
        // The adapter must be set before getBMColumnList runs, because both callbacks work with
        // the list UI.
        adapter = new BMSelectionColumnRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        getBMColumnList();
    }

    private void getBMColumnList() {
        // The URL is the content base URL followed by "GetBMColumnList.json?", with nothing after
        // the question mark.
        StringBuilder bmColumnListBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).
                append("GetBMColumnList.json?");
        RequestManager.getInstance().get(bmColumnListBuilder.toString(), BMSelectionColumnModel.class,
                new Response.Listener<BMSelectionColumnModel>() {
                    @Override
                    public void onResponse(BMSelectionColumnModel response) {
                        // stopRefresh is called on both success and failure, so the refresh state
                        // always ends.
                        stopRefresh();
                        // The whole model is replaced. If the response is null, getItemCount falls
                        // back to 0.
                        bmColumnListModel = response;
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        stopRefresh();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so the views it configures already exist.
        setContentView(R.layout.recycler_view_with_refresh);
        init();
    }


    public class BMSelectionColumnRecyclerAdapter extends StateRecyclerAdapter {

        /**
         * The constructor is private, so only the enclosing activity creates this adapter.
         */
        private BMSelectionColumnRecyclerAdapter() {}

        @Override
        public int getItemCount() {
            if (bmColumnListModel != null && bmColumnListModel.getColumns() != null) {
                return bmColumnListModel.getColumns().size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The position is passed along so the row view can mark the first row (index 0) with a
            // top layout.
            viewHolder.setData(bmColumnListModel.getColumns().get(position), position);

        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a BMSelectionColumnItemView built in code. viewType is ignored, so there
            // is a single row type.
            return new ViewHolder(new BMSelectionColumnItemView(BMSelectionColumnActivity.this));
        }
    }

    public class ViewHolder extends ClickableViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void setData(final BMColumnsModel bmColumnsModel,int i) {
            ((BMSelectionColumnItemView) itemView).setTopLayout(i == 0);
            ((BMSelectionColumnItemView) itemView).setColumnData(bmColumnsModel);
            // The listener is replaced on every bind and captures this bind's model. A recycled
            // row therefore opens the column it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the H5 main page URL plus "#/column-list?columnId=" and the id. For
                    // example, id 42 gives "<main page>#/column-list?columnId=42".
                    BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMH5MainPageUrl() + "#/column-list?columnId="+bmColumnsModel.getId(),null,null);
                }
            });
        }
    }
}
