/*
 * A three-column grid of one game's videos. Each cell shows a poster with the video's duration,
 * and tapping a cell opens that video's detail screen. renderData swaps in a new game model and
 * redraws the whole grid. Each view holder keeps the video it was last bound to, so a click always
 * uses the item it shows.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BMBaseRouter;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVideoModel;

import p.norvaria.tan.widget.ItemSpacingDecoration;

import app.common.DensityUtil;

class BMMatchVideoGroupView extends RecyclerView {
    private BMGameInfoModel mData;

    public BMMatchVideoGroupView(Context context) {
        super(context);
        setupView();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        /**
         * Set on every bind, so a recycled holder's click follows its new item.
         */
        private BMVideoModel mData;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The fourth router argument is passed as null.
            BMBaseRouter.BMVideoDetailActivity(mData.getVideoId(), mData.getObjType(), mData.getObjId(), null);

        }

        public final void setData(BMVideoModel data) {
            mData = data;
            ((BMMatchVideoItemView) itemView).renderData(data);
        }
    }


    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Cell width is the screen width minus 20dp, split three ways, and is computed once per
         * adapter. On a 1080px screen at density 3, that gives (1080 − 60) / 3 = 340px wide.
         */
        private final int mW = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(20)) / 3f);

        @Override
        public int getItemCount() {
            // No game means no cells.
            return mData == null ? 0 : mData.getVideos().size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.setData(mData.getVideos().get(position));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cv = new BMMatchVideoItemView(getContext());
            // Cell height is three quarters of the computed width, a 4:3 cell; 340px wide gives
            // 255px tall.
            cv.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int) (mW * 3f / 4f)));
            return new MyViewHolder(cv);
        }
    }

    private void setupView() {
        // The item animator is removed, so full refreshes from renderData redraw without
        // animations.
        this.setItemAnimator(null);
        int px = DensityUtil.dp2px(5);
        setBackgroundColor(0xffffffff);
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        // This tells RecyclerView that adapter changes do not change the grid's own size.
        setHasFixedSize(true);
        // Items are spaced 5dp apart.
        addItemDecoration(new ItemSpacingDecoration(px));
        setAdapter(new MyAdapter());
    }

    public final void renderData(BMGameInfoModel data) {

        mData = data;
        getAdapter().notifyDataSetChanged();
    }
}
