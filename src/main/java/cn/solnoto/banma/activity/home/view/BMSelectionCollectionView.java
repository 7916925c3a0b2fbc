/*
 * Shows a titled, horizontally scrolling row of recommendation items, with an "all" link that can
 * be hidden. The first setupView call copies the models into mList, builds the adapter and
 * attaches a horizontal layout manager. Later calls replace the contents of mList and notify the
 * same adapter. The inner adapter and holder read mList and mType from the enclosing view. Tapping
 * an item opens a native video detail screen for "video_obj" items or a web detail page for other
 * types, then logs an analytics event whose name depends on mType.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ServerConfig;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.square.model.BMRecommendModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.BaseRecyclerAdapter;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the layout for tv_title, tv_all and recycler_view, so that layout must provide those ids.
 */
@Deprecated
public class BMSelectionCollectionView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private View allBtn;
    /**
     * Holds the items the adapter binds; it stays null until the first setupView call, which is
     * how that call is recognised.
     */
    private List<BMRecommendModel> mList;
    private BMSeletetionCollectionRecyclerAdaptor mAdaptor;
    /**
     * Set by setupView: a positive value shows the "all" link and picks the topic event name on
     * item clicks, and any other value picks the series event name.
     */
    private int mType;

    public BMSelectionCollectionView(Context context) {
        this(context, null);
    }

    public BMSelectionCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.selection_collection_view, this);
        title = (TextView) findViewById(R.id.tv_title);
        allBtn = findViewById(R.id.tv_all);
        // The view itself handles the "all" link; onClick tells it apart from other views by its
        // id.
        allBtn.setOnClickListener(this);
    }

    /**
     * The title and "all" link visibility are refreshed on every call, and the list is rebuilt
     * from recommendModelList, which must not be null. The fragment argument is not read here.
     */
    public void setupView(List<BMRecommendModel> recommendModelList, final int type, Fragment fragment, String titleStr) {
        mType = type;
        title.setText(titleStr);
        // Zero and negative types both hide the link, so only positive types offer the full topic
        // list.
        if (mType > 0) {
            allBtn.setVisibility(View.VISIBLE);
        } else {
            allBtn.setVisibility(View.GONE);
        }
        // Recycler setup runs once per view; running it again would attach a second adapter and
        // layout manager.
        if (mList == null) {
            mList = new ArrayList<>();
            // The models are copied into a list this view owns, so later changes to the caller's
            // list do not reach the adapter until setupView runs again.
            mList.addAll(recommendModelList);
            mAdaptor = new BMSeletetionCollectionRecyclerAdaptor();
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdaptor);
        } else {
            mList.clear();
            mList.addAll(recommendModelList);
            // The whole list is replaced, so a full data-set change is reported rather than
            // per-item changes.
            mAdaptor.notifyDataSetChanged();
        }
    }

    private void gotoActivity(String activityName, String animationName, Bundle bundle){
        // The cast needs the view's context to be a BMBaseActivity; any other context throws
        // ClassCastException.
        BMBaseActivity activity = (BMBaseActivity)getContext();
        activity.gotoActivity(activityName,animationName,bundle);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_all){
           BMBaseRouter.BMTopicListActivity();
            TalkingDataSDK.onEvent(getContext(), "discovery_selection_topic_more", null);
        }
    }

    /**
     * Has a private constructor, so only this view creates it; row count and binding come straight
     * from the enclosing mList.
     */
    public class BMSeletetionCollectionRecyclerAdaptor extends BaseRecyclerAdapter<BMSeletetionCollectionRecyclerAdaptor.ListViewHolder>{

        private BMSeletetionCollectionRecyclerAdaptor() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            holder.setData(mList.get(position));
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a new BMSelectCollectionItemView, and setData relies on this when it
            // casts itemView back to that type.
            return new ListViewHolder(new BMSelectCollectionItemView(getContext()));
        }

        public class ListViewHolder extends RecyclerView.ViewHolder implements OnClickListener{

            public ListViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition can be -1 or past the end after the list is replaced, so such
                // positions end the click without doing anything.
                int position = getLayoutPosition();
                if (position >= mList.size()) {
                    return;
                }
                if (position < 0 || position >= mList.size()) {
                    return;
                }
                BMRecommendModel model = mList.get(position);
                String typeId = null;
                String url = "";
                // Subject items link to the post-detail page by subject id; every other type links
                // to the article-detail page by link id.
                if ("subject".endsWith(model.getType())) {
                    if (model.getSubject() != null) {
                        likeCount = model.getSubject().getLikeCount();
                    }
                    typeId = model.getSubject().getId();
                    url = ServerConfig.getInstance(getContext()).getBMH5MainPageUrl() + "#/post-detail?id=" + model.getSubject().getId();
                } else {
                    if (model.getArticle() != null) {
                        likeCount = model.getArticle().getLikeCount();
                    }
                    typeId = model.getLinkId();
                    url = ServerConfig.getInstance(getContext()).getBMH5MainPageUrl() + "#/article-detail?articleId=" + model.getLinkId();
                }
                // Video items go to the native video screen using the video's id, object type and
                // object id; the URL built above is used only by the web branch.
                if(model.getType().equals("video_obj")){
                    BMBaseRouter.BMVideoDetailActivity(model.getVideo().getVideoId(),model.getVideo().getObjType(),model.getVideo().getObjId(),null);
                }else {
                    Bundle bundle = new Bundle();
                    // The detail page receives the item id, its type and the like count as strings
                    // in a serialized "exParam" map, next to the page URL.
                    HashMap<String, Object> ex = new HashMap<>();
                    ex.put("curItemGetTypeId", typeId);
                    ex.put("curItemGetType", model.getType());
                    ex.put("likeCount", String.valueOf(likeCount));
                    bundle.putSerializable("exParam", ex);
                    bundle.putString("url", url);
                    BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
                }

                // Positive mType logs the topic detail event and other values log the series
                // detail event, matching the "all" link rule in setupView.
                TalkingDataSDK.onEvent(getContext(), mType > 0 ? "discovery_selection_topic_detail" : "discovery_selection_series_detail", null);
            }

            public void setData(BMRecommendModel model) {
                ((BMSelectCollectionItemView)itemView).setupView(model);
            }
        }
    }

    /**
     * Shared by all holders of this view and written by the click handler just before it goes into
     * the detail extras.
     */
    int likeCount = 0;
}
