/*
 * Shows a dialog, placed through PositionDialog.setPosition with right gravity, for switching the
 * current organization. Its content is 65% of the screen height: a title, a close button, a thin
 * line and a vertical list. The list has a fixed all-organizations header at position 0, followed
 * by one row for each BMCrm in the model. myShow stores the model and refreshes the list. Tapping
 * a row writes the choice into the model's current field (null for the header), closes the dialog
 * and, when the host context is BMManageMatchListActivity2, calls its changeCurrentCrm.
 */
package cn.solnoto.banma.match.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import p.norvaria.tan.widget.DividerItemDecoration;

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.activity.match.model.GetMyMatchOrganizationSimpleListModel;
import cn.solnoto.banma.home.R;

class BMOrgSelectDialog extends PositionDialog implements View.OnClickListener {
    private GetMyMatchOrganizationSimpleListModel mData;

    private RecyclerView mRecyclerView;
    /**
     * The context passed to the constructor is kept so that a row tap can check whether it is
     * BMManageMatchListActivity2 and call it.
     */
    private android.content.Context mActivity;
    private ImageView mClose;

    public BMOrgSelectDialog(@NonNull android.content.Context context) {
        super(context);
        mActivity = context;
        this.setupView();
        this.initListener();

        this.setPosition(Gravity.RIGHT, 0f, -1f);
    }

    private void initListener() {
        mClose.setOnClickListener(this);
    }

    /**
     * show() runs before mData is set, but the adapter reports zero items while mData is null, and
     * notifyDataSetChanged then makes the list rebuild from the new model.
     */
    public final void myShow(GetMyMatchOrganizationSimpleListModel data) {
        super.show();

        mData = data;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            this.dismiss();
        }
    }

    public final void setupView() {
        android.content.Context context = getContext();
        int px4 = DensityUtil.dp2px(4);
        int px45 = DensityUtil.dp2px(45);
        float radius = px4;
        RelativeLayout container = new RelativeLayout(context);
        container.setBackground(
            DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0,
                Color.WHITE, 0, 0));
        // The height is 65% of the screen, for example 0.65 * 2000 = 1300px, truncated by the int
        // cast.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (DensityUtil.getScreenHeight() * 0.65f));
        setContentView(container, lp);

        //标题
        TextView title = new TextView(context);
        title.setId(View.generateViewId());
        title.setText("切换机构");
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        title.setGravity(Gravity.CENTER_VERTICAL);
        // px45 / 3 is 15dp of left padding for the 45dp-high title.
        title.setPadding(px45 / 3, 0, 0, 0);
        RelativeLayout.LayoutParams tLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, px45);
        container.addView(title, tLP);

        //关闭按钮
        mClose = new ImageView(context);
        mClose.setImageResource(R.drawable.bm_match_close_2);
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        // With 12dp of padding on every side of the 45dp square, about 21dp is left for the close
        // icon.
        mClose.setPadding(px4 * 3, px4 * 3, px4 * 3, px4 * 3);
        RelativeLayout.LayoutParams cLP = new RelativeLayout.LayoutParams(px45, px45);
        cLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(mClose, cLP);

        //横线
        View line = new View(context);
        line.setId(View.generateViewId());
        line.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        // The divider is 2 raw pixels high, not 2dp, and sits under the title.
        RelativeLayout.LayoutParams lLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        lLP.addRule(RelativeLayout.BELOW, title.getId());
        container.addView(line, lLP);

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context,
            RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
            context.getResources().getColor(R.color.background_line_gray),
            RecyclerView.VERTICAL, px4 * 4, px4 * 4, false));
        mRecyclerView.setAdapter(new MyAdapter());

        RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list fills the space below the line, so it starts under the 45dp title row.
        rLP.addRule(RelativeLayout.BELOW, line.getId());
        container.addView(mRecyclerView, rLP);
    }

    public final class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private static final int HEAD = 0;
        private static final int NORMAL = 1;

        private MyAdapter() {}

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Only the NORMAL type gets a BMSelectOrgItemView. Any other type builds the static
            // "全部机构" header text, and onBindViewHolder never changes it.
            if (viewType == NORMAL) {
                view = new BMSelectOrgItemView(getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(65)));
            } else {
                TextView text = new TextView(getContext());
                text.setText("全部机构");
                text.getPaint().setFakeBoldText(true);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text.setTextColor(getContext().getResources()
                    .getColor(R.color.text_color_dark));
                text.setPadding(DensityUtil.dp2px(15), 0, 0, 0);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setBackground(DrawableFactory.createTransparentPressState());
                view = text;
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(65)));
            }
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            if (position != 0) {
                // Row positions are shifted by one for the header, so position 1 maps to list
                // index 0. Selection is tested by reference, so current must be the same BMCrm
                // object that is in list to show as selected.
                BMCrm item = mData.list.get(position - 1);
                ((BMSelectOrgItemView) holder.itemView).renderData(item,
                    mData.current == item, false, 2);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header.
            return position <= 0 ? HEAD : NORMAL;
        }

        @Override
        public int getItemCount() {
            // With no model the list is empty. Otherwise there is one row per BMCrm plus the
            // header, for example 3 organizations give 4 rows.
            return mData == null ? 0 : (mData.list.size() + 1);
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position follows the same header offset as binding: 0 clears the
            // selection, and any other position takes list index position - 1.
            int position = getLayoutPosition();
            if (position == 0) {
                mData.current = null;
            } else {
                mData.current = mData.list.get(position - 1);
                itemView.setSelected(true);
            }
            // The dialog closes before the host is told, and the host is told only when it is
            // BMManageMatchListActivity2.
            dismiss();
            if(mActivity instanceof BMManageMatchListActivity2){
                ((BMManageMatchListActivity2) mActivity).changeCurrentCrm();
            }
        }
    }
}
