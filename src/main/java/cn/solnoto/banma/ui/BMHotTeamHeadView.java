/*
 * Builds the header shown above a city team ranking: a gradient banner holding a help image, a
 * gradient-tinted slogan, a tappable city chip and a translucent strip with the update date and a
 * ranking-explanation label, followed by an empty-state message that starts hidden. The whole view
 * tree is built once in the constructor. renderData then only rewrites the date text, the city
 * text and the empty message's visibility, so it can be called again for each new response. Taps
 * on the city chip go to the hosting activity, and taps anywhere on the date strip open
 * BMRankHelpDialog.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.GetBMHotTeamV2Model;

import java.util.Date;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * Acts as its own click listener and tells its two clickable children apart by reference in
 * onClick.
 */
class BMHotTeamHeadView extends LinearLayout implements View.OnClickListener {
    /**
     * Shows the publish date and weekday, and is filled in by renderData.
     */
    private TextView mDate;
    private TextView mLocation;
    private LinearLayout mBottom;
    /**
     * Hidden at construction; renderData shows it only when the filter value is 0.
     */
    private TextView mEmpty;

    public BMHotTeamHeadView(Context context) {
        super(context);
        // setupView must run before initListener, because the listener setup dereferences
        // mLocation and mBottom, which exist only after the tree is built.
        setupView();
        initListener();
    }

    private void initListener() {
        mLocation.setOnClickListener(this);
        mBottom.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(getContext());
        top.setOrientation(LinearLayout.VERTICAL);
        top.setGravity(Gravity.CENTER_HORIZONTAL);
        // A dark-to-blue vertical gradient sits behind the whole banner, including the date strip
        // nested inside it.
        top.setBackground(DrawableFactory.gradient(new int[]{0xff191919, 0xff185981}, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.bm_hot_team_help);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp.topMargin = DensityUtil.dpToPx(30);
            top.addView(iv, llp);
        }
        {
            TextView tv = new TextView(getContext());
            tv.setText("扎 根 城 市 体 育 · 共 建 球 队 生 态");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // The text is tinted through its paint shader rather than a text color. The gradient
            // runs top to bottom over 15dp, matching the 15dp text size, and CLAMP keeps anything
            // lower than that pure white.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, DensityUtil.dpToPx(15), new int[]{0xff86aacb, 0xffffffff}, new float[]{0, 1}, Shader.TileMode.CLAMP);
            tv.getPaint().setShader(mLinearGradient);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp.topMargin = DensityUtil.dpToPx(12);
            top.addView(tv, llp);
        }
        {
            mLocation = new TextView(getContext());
            mLocation.setTextColor(0xffffffff);
            mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mLocation.setGravity(Gravity.CENTER_VERTICAL);
            mLocation.setPadding(DensityUtil.dpToPx(12), 0, DensityUtil.dpToPx(12), 0);
            mLocation.setBackground(DrawableFactory.roundRect(ColorUtil.withAlpha(0xff272727, 0.45f), 1000));
            mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_location, 0, 0, 0);
            mLocation.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(24));
            llp.topMargin = DensityUtil.dpToPx(12);
            top.addView(mLocation, llp);
        }
        {
            // The whole strip is the click target, so tapping the date as well as the explanation
            // label opens the help dialog.
            mBottom = new LinearLayout(getContext());
            mBottom.setBackground(DrawableFactory.solidColor(ColorUtil.withAlpha(0xff2b2b2b, 0.5f)));
            mBottom.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30));
            llp.topMargin = DensityUtil.dpToPx(18);
            top.addView(mBottom, llp);

            {
                mDate = new TextView(getContext());
                mDate.setTextColor(0xffffffff);
                mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mDate.setText("这是2020-10-10 完成更新");
                // Weight 1 lets the date take the strip's free width, which pushes the explanation
                // label to the right edge.
                LinearLayout.LayoutParams lpprl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                lpprl.leftMargin = DensityUtil.dpToPx(10);
                mBottom.addView(mDate, lpprl);
            }
            {
                TextView tv = new TextView(getContext());
                tv.setTextColor(0xffffffff);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tv.setText("同城排行说明");
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_hot_team_tip, 0, R.drawable.list_arrow, 0);
                tv.setCompoundDrawablePadding(DensityUtil.dpToPx(6));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams lprl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lprl.rightMargin = DensityUtil.dpToPx(10);
                mBottom.addView(tv, lprl);
            }
        }
        {
            mEmpty = new TextView(getContext());
            mEmpty.setVisibility(GONE);
            mEmpty.setText("排名数据统计中, 敬请期待...");
            mEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mEmpty.setTextColor(0xff999999);
            mEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
            mEmpty.setPadding(0, DensityUtil.dpToPx(40), 0, 0);
            addView(mEmpty, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        // The city branch casts the context, so this view must be created with a
        // BMHotTeamActivity2 as its context, or the cast throws ClassCastException; clicks from
        // any other view fall through both branches and are ignored.
        if (v == mLocation) {
            ((BMHotTeamActivity2) getContext()).onSelectCity();
        } else if (v == mBottom) {
            // A new dialog instance is created and shown on every tap.
            BMRankHelpDialog rankHelpDialog = new BMRankHelpDialog(getContext());
            rankHelpDialog.show();
        }
    }

    /**
     * Expects publishDate in yyyy-MM-dd form. The city is copied as-is into the chip.
     */
    public final void renderData(GetBMHotTeamV2Model getBMHotTeamV2Model, int mFilter) {
        Date date = DateUtil.parse(getBMHotTeamV2Model.publishDate, "yyyy-MM-dd");
        // Date.getDay() counts Sunday as 0, so adding 1 yields 1..7. A Wednesday, for example,
        // gives 3 + 1 = 4 before the name lookup.
        String weekString = DateUtil.weekdayName(date.getDay() + 1);
        // The M-d pattern drops leading zeros, so month 3, day 5 renders as 3-5, followed by the
        // weekday name and the update suffix.
        mDate.setText(String.format("%s %s 完成更新", DateUtil.format(date, "M-d"), weekString));
        mLocation.setText(getBMHotTeamV2Model.city);
        // A filter value of 0 shows the empty-state message below the banner, and any other value
        // hides it again.
        mEmpty.setVisibility(mFilter == 0 ? VISIBLE : GONE);
    }
}
