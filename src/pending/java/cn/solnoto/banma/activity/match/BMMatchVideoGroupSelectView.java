/*
 * A three-column grid of one game's videos, laid out like BMMatchVideoGroupView but with
 * BMMatchVideoSelectItemView cells. A tap opens no detail screen. Instead it passes the tapped
 * cell's position and the whole game model to the hosting BMMatchVideoSelectionListActivity's
 * gotoPreviewVideos. renderData swaps the game and redraws every cell.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMVideoModel;

import p.norvaria.tan.widget.ItemSpacingDecoration;

import app.common.DensityUtil;

class BMMatchVideoGroupSelectView extends RecyclerView {
    /**
     * Read by both the adapter and the click handler, so a tap always passes the game whose videos
     * are on screen.
     */
    private BMGameInfoModel mGame;

    public BMMatchVideoGroupSelectView(Context context) {
        super(context);
        setupView();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private BMVideoModel mData;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = getContext();
            // Tapping does nothing unless this view's context is that activity itself.
            if (context instanceof BMMatchVideoSelectionListActivity) {
                BMMatchVideoSelectionListActivity act = (BMMatchVideoSelectionListActivity) context;
                // Each cell is one video with no header row, so the layout position is also the
                // index into mGame's video list.
                act.gotoPreviewVideos(getLayoutPosition(), mGame);
            }
        }

        public final void setData(BMVideoModel data) {
            mData = data;
            ((BMMatchVideoSelectItemView) itemView).renderData(data);
        }
    }


    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * This uses the same sizing as the other grid: the screen width minus 20dp, split three
         * ways. For 1080px at density 3 that gives 340px.
         */
        private final int mW = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(20)) / 3f);

        @Override
        public int getItemCount() {
            // A null game gives an empty grid.
            return mGame == null ? 0 : mGame.getVideos().size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.setData(mGame.getVideos().get(position));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cv = new BMMatchVideoSelectItemView(getContext());
            cv.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int) (mW * 3f / 4f)));
            return new MyViewHolder(cv);
        }
    }

    private void setupView() {
        // Without an item animator, full refreshes do not animate.
        this.setItemAnimator(null);
        int px = DensityUtil.dp2px(5);
        setBackgroundColor(0xffffffff);
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        setHasFixedSize(true);
        // Cells are spaced 5dp apart.
        addItemDecoration(new ItemSpacingDecoration(px));
        setAdapter(new MyAdapter());
    }

    public final void renderData(BMGameInfoModel data) {

        mGame = data;
        // The whole grid redraws because the entire video list may have changed.
        getAdapter().notifyDataSetChanged();
    }
}
