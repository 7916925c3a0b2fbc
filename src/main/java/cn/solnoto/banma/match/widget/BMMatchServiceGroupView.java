/*
 * Shows the match management services as a four-column grid that does not scroll on its own.
 * renderData copies the model's service list into mList, refreshes the adapter and stores the
 * user's relation level. Each cell is a BMMatchServiceItemView bound with its service and
 * position. A tap opens the service's deep link only when the stored level is at least the level
 * the service requires, otherwise a "no permission" toast appears, and either way an analytics
 * event records the click.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.match.model.BMMatchService;
import cn.solnoto.banma.match.model.GetBMMatchManageUI2Model;

import app.util.DeepLinkRouter;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import app.common.StringUtils;
import app.common.DensityUtil;

import p.norvaria.tan.widget.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMMatchServiceGroupView extends LinearLayout {
    /**
     * Stored by renderData, but the click path reads only mMatchRelation and the service list.
     */
    private GetBMMatchManageUI2Model mData;
    private int mMatchRelation;

    private RecyclerView mServices;
    /**
     * The backing list for MyAdapter. renderData replaces its contents rather than the list
     * object, so the adapter keeps reading the same reference.
     */
    private List<BMMatchService> mList = new ArrayList<>();
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;

    public BMMatchServiceGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BMMatchServiceGroupView(Context context) {
        this(context, null);
    }

    private void setupView() {
        // one is dp(15) integer-divided by 15, a whole pixel count per dp. For example dp(15) = 45
        // gives one = 3, so the side padding is 24 px and the item spacing is 21 px.
        int one = DensityUtil.dp(15) / 15;
        setOrientation(VERTICAL);

        mServices = new RecyclerView(getContext());
        // Uses four spans, and MyGridLayoutManager reports that it cannot scroll vertically, so
        // the grid never scrolls by itself.
        mServices.setLayoutManager(new MyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mServices.setAdapter(new MyAdapter());
        mServices.setHasFixedSize(true);
        mServices.setNestedScrollingEnabled(false);
        mServices.setPadding(one * 8, 0, one * 8, one * 10);
        mServices.addItemDecoration(new ItemSpacingDecoration(one * 7));
        LayoutParams lParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mServices, lParams2);
    }

    /**
     * Creates the roll-call help dialog on first use and reuses it afterwards, rendering the given
     * round and match before each show.
     */
    private void showRollCallHelpDialog(String roundId, String roundName, String matchId, String matchName) {
        if (mRollCallHelpDialog == null)
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(getContext());
        mRollCallHelpDialog.renderData(roundId, roundName, matchId, matchName);
        mRollCallHelpDialog.show();
    }

    public final class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private MyAdapter() {}

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new BMMatchServiceItemView(getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position is passed on so the item view can treat the first two cells
            // differently.
            holder.setData(mList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BMMatchService mService;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public final void setData(BMMatchService service, int pos) {
            mService = service;
            BMMatchServiceItemView view = (BMMatchServiceItemView) itemView;
            view.renderData(service, pos);
        }

        @Override
        public void onClick(View v) {
            // The level check happens at click time, so a level stored by a later renderData also
            // applies to cells already bound. For example, stored level 1 against service level 2
            // shows the toast, while stored level 2 against service level 2 opens the link.
            if (mMatchRelation >= mService.matchRelation) {
                // With an empty deep link, a permitted tap does nothing except the tracking below.
                if (!StringUtils.isEmpty(mService.deeplink))
                    DeepLinkRouter.openUrl(getContext(), mService.deeplink);
            } else {
                ToastUtil.show("没有权限");
            }
            // Tracking runs even when permission is refused, using el both as the event label and
            // as the clickPosition value.
            Map<String, Object> attMap = new HashMap<>();
            attMap.put("clickPosition", mService.el);
            AnalyticsTracker.trackEvent(getContext(), "page_matchmanage_click",
                    mService.el, attMap);
        }
    }

    public final class MyGridLayoutManager extends GridLayoutManager {
        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    public final void renderData(GetBMMatchManageUI2Model data) {
        mData = data;
        mList.clear();
        // data and data.services must be non-null, because addAll throws on a null collection.
        mList.addAll(data.services);
        mServices.getAdapter().notifyDataSetChanged();

        // Set after the refresh request, but bound cells read it only when clicked, so this order
        // does not change behaviour.
        mMatchRelation = data.matchRelation;
    }

}
