/*
 * Shows a horizontally scrolling score table for a game: a first column with a header and the two
 * team names, then one column per stage and a final total column. renderData stores the model, has
 * formatData normalise the stage list to exactly five entries and append a computed total, then
 * tells the adapter to rebind. The adapter maps position 0 to the head column and position p to
 * mList entry p - 1. mList must therefore hold the five stages in order with the total last.
 * setupView(holder, position) is the single binding step for both column kinds.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.activity.live.model.BMBktDataModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMStagesModel;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;

public class BMGameStagesView extends RecyclerView {

    /**
     * Rebuilt on every renderData as five stage entries plus one total entry, the layout the
     * column labels in setupView(holder, position) assume.
     */
    private List<BMStagesModel> mList = new ArrayList<>(7);
    /**
     * Read by formatData for the sport type and by head-column binding for team names; null until
     * the first renderData.
     */
    private BMBktDataModel mData;

    // Init
    public BMGameStagesView(Context context) {
        this(context, null);
    }

    public BMGameStagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupView();
    }


    // View
    private int mHeightWidth;
    private int mBlockHeight;
    private int mHeadHeight;
    private int mHeadTC;
    private int mNumTC;
    private int mHeadBC;
    private int mBlockWidth;

    private void setupView() {
        this.mBlockHeight = DensityUtil.dip2px(51);
        this.mHeadHeight = DensityUtil.dip2px(41);
        this.mHeadTC = getResources().getColor(R.color.bkt_gray_4);
        this.mNumTC = Color.BLACK;
        this.mHeadBC = getResources().getColor(R.color.bkt_gray_95);
        // The head column takes screen width / 4.2 and the rest is split in six for the five stage
        // columns and the total column, e.g. 1080 px gives 257 px and (1080 - 257) / 6 = 137 px.
        this.mHeightWidth = (int) (DensityUtil.getScreenWidth() / 4.2f);
        this.mBlockWidth = (int) ((DensityUtil.getScreenWidth() - this.mHeightWidth) / 6);
        this.setBackgroundColor(Color.WHITE);
        this.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        this.setAdapter(new MyAdapter());
    }

    /**
     * Header cells use mHeadHeight and body cells mBlockHeight; title cells are left-padded,
     * vertically centered and allow two lines, others are centered single-line; overflow ends in
     * an ellipsis, and a bc of 0 leaves the background transparent.
     */
    private TextView createTextView(boolean isHead, boolean isTitle, int bc, int tc) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        view.setTextColor(tc);
        view.setGravity(isTitle ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        if (isTitle) {
            view.setMaxLines(2);
            view.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
        } else {
            view.setMaxLines(1);
        }
        view.setBackgroundColor(bc);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, isHead ? this.mHeadHeight : this.mBlockHeight));
        return view;
    }

    /**
     * A header cell labelled "球队" above two title cells that binding fills with the home and away
     * team names.
     */
    private LinearLayout createHead() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(this.createTextView(true, true, this.mHeadBC, this.mHeadTC));
        ((TextView) layout.getChildAt(0)).setText("球队");

        layout.addView(this.createTextView(false, true, 0, this.mNumTC));
        layout.addView(this.createTextView(false, true, 0, this.mNumTC));
        return layout;
    }

    /**
     * A header cell for the stage label above the home score cell and the away score cell.
     */
    private LinearLayout createNormal() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(this.createTextView(true, false, mHeadBC, this.mHeadTC));
        layout.addView(this.createTextView(false, false, 0, this.mNumTC));
        layout.addView(this.createTextView(false, false, 0, this.mNumTC));
        return layout;
    }

    private void setupView(RecyclerView.ViewHolder holder, int position) {
        // The numbers match MyAdapter: 1 is NORMAL, 0 is HEAD.
        if (holder.getItemViewType() == 1) {
            LinearLayout layout = (LinearLayout) holder.itemView;
            // Position p shows mList entry p - 1; labels are Q1 to Q4 for positions 1 to 4,
            // bm_plus for 5 and bm_total_goal for 6. Entries whose id is not positive show "-"
            // instead of scores.
            BMStagesModel model = this.mList.get(position - 1);

            ((TextView) layout.getChildAt(0)).setText(position > 5 ? getResources().getString(R.string.bm_total_goal) : position <= 4 ? String.format("Q%d", position) :
                    getResources().getString(R.string.bm_plus));
            ((TextView) layout.getChildAt(1)).setText(model.getId() > 0 ? String.valueOf(model.getHomeScore()) : "-");
            ((TextView) layout.getChildAt(2)).setText(model.getId() > 0 ? String.valueOf(model.getAwayScore()) : "-");
        } else if (holder.getItemViewType() == 0) {
            LinearLayout layout = (LinearLayout) holder.itemView;
            int offset = DensityUtil.dip2px(5);
            // The two team-name rows get backgrounds from the home (bkt_red_52) and away
            // (bkt_blue_1) colors.
            layout.getChildAt(1).setBackground(DrawableFactory.createInsetColorLayer(offset, 0, 0, 0, getResources().getColor(R.color.bkt_red_52), Color.WHITE));
            layout.getChildAt(2).setBackground(DrawableFactory.createInsetColorLayer(offset, 0, 0, 0, getResources().getColor(R.color.bkt_blue_1), Color.WHITE));
            // Before the first renderData only the colored backgrounds appear, without names.
            if (this.mData != null) {
                ((TextView) layout.getChildAt(1)).setText(mData.getGame().getHomeTeam().getName());
                ((TextView) layout.getChildAt(2)).setText(mData.getGame().getAwayTeam().getName());
            }
        }
    }


    // Data
    public final void renderData(final BMBktDataModel data) {
        // mData must be set before formatData, which reads the sport type from it. setupView also
        // reads team names from it when binding.
        this.mData = data;
        // Clearing first stops entries from an earlier render from piling up when renderData is
        // called again.
        this.mList.clear();
        this.formatData(data.getStages());
        getAdapter().notifyDataSetChanged();
    }


    public final class MyAdapter extends RecyclerView.Adapter {

        private static final int HEAD = 0;
        private static final int NORMAL = 1;

        private MyAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the head column; every other position is a stage or total column.
            return position == 0 ? HEAD : NORMAL;
        }

        @Override
        public int getItemCount() {
            // One extra item for the head column, which has no entry in mList.
            return mList.size() + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = BMGameStagesView.this.createHead();
                // Column widths are fixed when the holder is created, from the sizes computed in
                // setupView(); height wraps the three stacked cells.
                view.setLayoutParams(new RecyclerView.LayoutParams(BMGameStagesView.this.mHeightWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            }

            View view = BMGameStagesView.this.createNormal();
            view.setLayoutParams(new RecyclerView.LayoutParams(BMGameStagesView.this.mBlockWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BMGameStagesView.this.setupView(holder, position);
        }
    }


    // Foramt Data
    private void formatData(List<BMStagesModel> stages) {
        // Fewer than five stages are padded with new models, e.g. 3 stages become 3 plus 2 added
        // entries.
        if (stages.size() < 5) {
            do {
                stages.add(new BMStagesModel());
            } while (stages.size() < 5);
        } else if (stages.size() > 5) {
            int hScore = 0;
            int aScore = 0;
            do {
                BMStagesModel model = stages.get(stages.size() - 1);
                hScore += model.getHomeScore();
                aScore += model.getAwayScore();
                stages.remove(model);
            } while (stages.size() > 5);

            BMStagesModel model = stages.get(stages.size() - 1);
            model.setHomeScore(model.getHomeScore() + hScore);
            model.setAwayScore(model.getAwayScore() + aScore);
        }

        // The total entry; id 1 makes binding show its scores instead of dashes.
        BMStagesModel staticsData = new BMStagesModel();
        staticsData.setId(1);
        // For these four sport types the total counts stages won; any other sport type sums the
        // points.
        if ("乒乓球".equals(this.mData.getGame().getSportType())) {
            this.getPinpongTotal(stages, staticsData);
        } else if ("羽毛球".equals(this.mData.getGame().getSportType())) {
            this.getPinpongTotal(stages, staticsData);
        } else if ("排球".equals(this.mData.getGame().getSportType())) {
            this.getPinpongTotal(stages, staticsData);
        } else if ("网球".equals(this.mData.getGame().getSportType())) {
            this.getPinpongTotal(stages, staticsData);
        } else {
            this.getBKTotal(stages, staticsData);
        }

        // sports 球类需特殊处理
        this.mList.addAll(stages);
        // Appended after the five stages, so the total lands at adapter position 6.
        this.mList.add(staticsData);
    }

    /**
     * Adds each stage's home and away points onto totalT, e.g. stages at 25–20 and 30–28 give
     * 55–48.
     */
    private void getBKTotal(List<BMStagesModel> origTs, BMStagesModel totalT) {
        int size = origTs.size();

        for (int i = 0; i < size; ++i) {
            BMStagesModel model = origTs.get(i);
            totalT.setHomeScore(totalT.getHomeScore() + model.getHomeScore());
            totalT.setAwayScore(totalT.getAwayScore() + model.getAwayScore());
        }
    }

    /**
     * Counts stages won: a stage where either side has a positive score gives 1 to home if home
     * scored more, otherwise 1 to away. Stages with no positive score are skipped. E.g. 11–8, 9–11
     * and 11–5 give 2–1.
     */
    private void getPinpongTotal(List<BMStagesModel> origTs, BMStagesModel totalT) {
        int size = origTs.size();

        for (int i = 0; i < size; ++i) {
            BMStagesModel model = origTs.get(i);
            if (model.getHomeScore() > 0 || model.getAwayScore() > 0) {
                totalT.setHomeScore(totalT.getHomeScore() + (model.getHomeScore() > model.getAwayScore() ? 1 : 0));
                totalT.setAwayScore(totalT.getAwayScore() + (model.getHomeScore() > model.getAwayScore() ? 0 : 1));
            }
        }
    }
}
