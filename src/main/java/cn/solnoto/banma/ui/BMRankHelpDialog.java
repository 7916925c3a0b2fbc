/*
 * Shows a modal explanation of how the city team ranking is scored: a title, a close button, an
 * intro paragraph, three numbered criteria rows and a footer line. The constructor builds the
 * content first, then positions the dialog through PositionDialog, then wires the close button.
 * The close button is the only child with a listener, and tapping it dismisses the dialog. The
 * layout is a RelativeLayout chained top to bottom through generated view ids, with the numbered
 * rows stacked in a vertical LinearLayout built by getRow.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMRankHelpDialog extends PositionDialog implements View.OnClickListener {

    /**
     * Close button; its id also anchors the intro paragraph, which is placed below it.
     */
    private ImageView mClose;

    public BMRankHelpDialog(@NonNull Context context) {
        super(context);
        // setupView has to come before initListener, because mClose is created there and the
        // listener setup dereferences it.
        setupView();
        setPosition(6, 0, 0);
        initListener();
    }

    /**
     * Builds one numbered criterion: the index in a fixed 20dp column, the title to its right
     * aligned with the index's top, and the description below the title sharing its left edge.
     * Wrapped description lines therefore stay indented past the number. setupView calls it three
     * times with indexes 1 to 3.
     */
    private RelativeLayout getRow(int index, String ix, String iy) {
        RelativeLayout view = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dpToPx(10);
        // The params are attached to the row itself because setupView adds the row to the list
        // with addView(view) and no params. These LinearLayout params, with their 10dp gap under
        // each row, are therefore the ones the list uses.
        view.setLayoutParams(layoutParams);
        TextView indexView = new TextView(getContext());
        {
            // Generated ids are needed because the title and description rules refer to their
            // anchors by id; without them the RIGHT_OF and BELOW rules would have nothing to
            // resolve against.
            indexView.setId(View.generateViewId());
            indexView.setTextColor(0xff3d3d3d);
            indexView.getPaint().setFakeBoldText(true);
            indexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            indexView.setText(String.format("%d", index));
            RelativeLayout.LayoutParams lprl = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT);
            lprl.leftMargin = DensityUtil.dpToPx(17);
            view.addView(indexView, lprl);
        }
        TextView titleView = new TextView(getContext());
        {
            titleView.setId(View.generateViewId());
            titleView.setText(ix);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextColor(0xff3d3d3d);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            RelativeLayout.LayoutParams rls = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rls.addRule(RelativeLayout.ALIGN_TOP, indexView.getId());
            rls.addRule(RelativeLayout.RIGHT_OF, indexView.getId());
            view.addView(titleView, rls);
        }
        {
            TextView tView = new TextView(getContext());
            tView.setTextColor(0xff3d3d3d);
            tView.setText(iy);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            RelativeLayout.LayoutParams rls = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rls.addRule(RelativeLayout.BELOW, titleView.getId());
            rls.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
            view.addView(tView, rls);
        }
        return view;
    }


    private void initListener() {
        mClose.setOnClickListener(this);
    }

    private void setupView() {
        RelativeLayout cV = new RelativeLayout(getContext());
        cV.setBackground(DrawableFactory.strokeRoundRect(DensityUtil.dpToPx(8), 0xffffffff, 0, 0));
        // The card is 85% of the screen width and as tall as its content. For example, a
        // 1080px-wide screen gives (int)(1080 × 0.85) = 918px.
        setContentView(cV, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * .85f), ViewGroup.LayoutParams.WRAP_CONTENT));
        {
            TextView tv = new TextView(getContext());
            tv.setText("同城排名说明");
            tv.setTextColor(0xff3d3d3d);
            tv.getPaint().setFakeBoldText(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title gets no id; stacking below it is driven by the close button instead.
            llp.leftMargin = llp.topMargin = DensityUtil.dpToPx(17);
            cV.addView(tv, llp);
        }
        {
            mClose = new ImageView(getContext());
            mClose.setId(View.generateViewId());
            mClose.setImageResource(R.drawable.bm_rank_help_close);
            mClose.setBackground(DrawableFactory.roundRect(0xffffffff, DensityUtil.dpToPx(8)));
            mClose.setPadding(DensityUtil.dpToPx(8), DensityUtil.dpToPx(8), DensityUtil.dpToPx(8), DensityUtil.dpToPx(8));
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pinned to the top-right corner with 4dp insets, so it shares the top band with the
            // title.
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.topMargin = DensityUtil.dpToPx(4);
            rl.rightMargin = DensityUtil.dpToPx(4);
            cV.addView(mClose, rl);
        }
        TextView ti = new TextView(getContext());
        {
            ti.setId(View.generateViewId());
            ti.setTextColor(0xff999999);
            String ix = "各位球友，依托Acme AI。为您呈现同城球队活力榜单，依托智能数据系统自动生成积分排名，助力球队记录每一场拼搏，见证草根赛事的热血与荣耀，让每一份努力都值得被看见。\n\n活力值将参考:";
            ti.setText(ix);
            ti.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            RelativeLayout.LayoutParams rli = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rli.leftMargin = rli.rightMargin = DensityUtil.dpToPx(17);
            rli.topMargin = DensityUtil.dpToPx(5);
            // The intro is anchored below the close button rather than the title, so the close
            // icon's padded height sets the gap above the paragraph.
            rli.addRule(RelativeLayout.BELOW, mClose.getId());
            cV.addView(ti, rli);
        }
        // Vertical container for the numbered rows. Its 38dp bottom padding leaves space before
        // the footer, which is anchored below it.
        LinearLayout list = new LinearLayout(getContext());
        list.setId(View.generateViewId());
        list.setPadding(0, 0, 0, DensityUtil.dpToPx(38));
        list.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llpl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpl.addRule(RelativeLayout.BELOW, ti.getId());
        llpl.topMargin = DensityUtil.dpToPx(17);
        // Only a right margin is set: rows start at the card's left edge and get their indent from
        // the index column's 17dp left margin.
        llpl.rightMargin = DensityUtil.dpToPx(15);
        cV.addView(list, llpl);
        // The call order fixes the displayed order, but each index is passed by hand, so inserting
        // a row means renumbering the later calls.
        list.addView(getRow(1, "俱乐部活动:", "俱乐部/球队参与的正式赛事、日常约战、友谊赛，都会不断累积活力值。"));
        list.addView(getRow(2, "俱乐部规模:", "人多力量大，人多人气足。好的俱乐部球队不能人少。别忘了参与球队活动报名，更重要的入队哦，下载APP还有额外加成。"));
        list.addView(getRow(3, "队内活跃度:", "每次活动的到场人数、每次活动沉淀的视频、照片。队内留言、队友互评。主打的就是一个氛围。"));
        {
            TextView ty = new TextView(getContext());
            ty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            ty.setTextColor(0xff999999);
            ty.setText("2025@AcmeCo");
            RelativeLayout.LayoutParams rly = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rly.bottomMargin = DensityUtil.dpToPx(29);
            rly.rightMargin = DensityUtil.dpToPx(23);
            // Right-aligned and placed below the list. Its 29dp bottom margin gives the
            // wrap_content card its bottom spacing.
            rly.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rly.addRule(RelativeLayout.BELOW, list.getId());
            cV.addView(ty, rly);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so no other view reaches this method.
        if (v == mClose) {
            dismiss();
        }
    }
}
