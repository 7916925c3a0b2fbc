/*
 * Renders one row of a team's activity list. Each row has a date line with a status pill on the
 * right, a category badge with category and name text beside it, and an action button on the right
 * separated by a thin vertical divider. setupView builds and anchors every child once through
 * RelativeLayout rules keyed by generated ids, and renderData fills them from a BMGameInfoModel.
 * The date text and numeric status come from static helpers on BMTeamGameItemView. That single
 * status value sets the pill's label and colors, and also whether the action button is shown and
 * with which icon.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMTeamActivityItemView extends RelativeLayout {
    private TextView mDate;
    /**
     * Status pill: renderData either labels and recolors it, or hides it with GONE for unknown
     * codes.
     */
    private TextView mState;
    private ImageView mBadge;
    private TextView mCatalog;
    private TextView mName;
    /**
     * Action button with its icon above its text. It is hidden with INVISIBLE rather than GONE, so
     * its 103dp slot still holds the divider's position.
     */
    private SkyTextCenterImgButton mAction;
    private TextView mStateT;

    public BMTeamActivityItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {

    }

    private void setupView() {
        setBackground(DrawableFactory.itemBackground());
        {
            mDate = new TextView(getContext());
            // The date, badge and action get ids because other children anchor to them. mState,
            // mCatalog and mName are never anchors and need none.
            mDate.setId(View.generateViewId());
            mDate.setTextColor(0xff666666);
            mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mDate.getPaint().setFakeBoldText(true);
            mDate.setGravity(Gravity.CENTER_VERTICAL);
            // Fixed 17dp height, the same as mState, so the two line up when mState is aligned to
            // the date's top.
            LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(17));
            llp.leftMargin = DensityUtil.dpToPx(12);
            llp.topMargin = llp.bottomMargin = DensityUtil.dpToPx(16);
            addView(mDate, llp);
        }
        {
            mState = new TextView(getContext());
            mState.setTextColor(0xff999999);
            mState.setPadding(DensityUtil.dpToPx(6), 0, DensityUtil.dpToPx(6), 0);
            mState.setBackground(DrawableFactory.strokeRoundRect(1000, 0xffebebeb, 0, 0));
            mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mState.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(17));
            llp.addRule(ALIGN_PARENT_RIGHT);
            llp.rightMargin = DensityUtil.dpToPx(12);
            // Aligned to the date's top and pinned to the right edge, so the pill sits on the date
            // line.
            llp.addRule(ALIGN_TOP, mDate.getId());
            addView(mState, llp);
        }
        {
            mBadge = new ImageView(getContext());
            mBadge.setId(View.generateViewId());
            mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams llp = new LayoutParams(DensityUtil.dpToPx(30), DensityUtil.dpToPx(30));
            // The badge sits under the date and shares its 12dp left inset. Its 23dp bottom margin
            // sets the row's bottom spacing.
            llp.addRule(BELOW, mDate.getId());
            llp.addRule(ALIGN_LEFT, mDate.getId());
            llp.topMargin = DensityUtil.dpToPx(16);
            llp.bottomMargin = DensityUtil.dpToPx(23);
            addView(mBadge, llp);
        }
        {
            mCatalog = new TextView(getContext());
            mCatalog.setTextColor(0xff0f0f0f);
            mCatalog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp.leftMargin = DensityUtil.dpToPx(8);
            llp.addRule(ALIGN_TOP, mBadge.getId());
            // A negative top margin lifts the category text 6dp above the badge's top edge.
            llp.topMargin = -DensityUtil.dpToPx(6);

            llp.addRule(RIGHT_OF, mBadge.getId());
            addView(mCatalog, llp);
        }
        {
            mName = new TextView(getContext());
            mName.setTextColor(0xff999999);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llp.leftMargin = DensityUtil.dpToPx(8);
            // Bottom-aligned with the badge, so the name sits along the badge's lower edge beside
            // it.
            llp.addRule(ALIGN_BOTTOM, mBadge.getId());
            llp.topMargin = -DensityUtil.dpToPx(25);
            llp.addRule(RIGHT_OF, mBadge.getId());
            addView(mName, llp);
        }
        {
            mAction = new SkyTextCenterImgButton(getContext());
            mAction.setId(View.generateViewId());
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_vs, 0, 0);
            mAction.setTextColor(0xff666666);
            mAction.setCompoundDrawablePadding(DensityUtil.dpToPx(2));
            mAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mAction.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams llp = new LayoutParams(DensityUtil.dpToPx(103), LayoutParams.WRAP_CONTENT);
            llp.addRule(ALIGN_TOP, mBadge.getId());
            llp.addRule(ALIGN_BOTTOM, mBadge.getId());
            llp.addRule(ALIGN_PARENT_RIGHT);
            // Negative margins stretch the button past the badge: its top is the badge top minus
            // 50dp and its bottom the badge bottom plus 50dp. It therefore spans 30 + 2 × 50 =
            // 130dp, centered on the badge.
            llp.topMargin = llp.bottomMargin = -DensityUtil.dpToPx(50);
            addView(mAction, llp);
        }
        {
            View cV = new View(getContext());
            cV.setBackgroundColor(0xffd8d8d8);
            // The width is 1 pixel, not 1dp, so the divider stays a hairline on dense screens.
            LayoutParams llp = new LayoutParams(1, LayoutParams.WRAP_CONTENT);
            llp.addRule(ALIGN_TOP, mBadge.getId());
            llp.addRule(ALIGN_BOTTOM, mBadge.getId());
            llp.topMargin = llp.bottomMargin = DensityUtil.dpToPx(5);
            llp.addRule(LEFT_OF, mAction.getId());
            // With these margins the divider runs from 8dp above to 8dp below the badge, 30 + 16 =
            // 46dp tall, just left of the button.
            llp.topMargin = llp.bottomMargin = -DensityUtil.dpToPx(8);
            addView(cV, llp);
        }
    }

    public final void renderData(BMGameInfoModel bmGameInfoModel, String teamId) {
        // getCatalog() must be non-null, since the same value drives the string switch below, and
        // switching on a null String throws NullPointerException.
        mCatalog.setText(bmGameInfoModel.getCatalog());
        mName.setText(bmGameInfoModel.getName());
        mDate.setText(BMTeamGameItemView.getDateStr(bmGameInfoModel));
        // The five listed categories get their own badge; any other category falls back to the
        // default badge.
        switch (bmGameInfoModel.getCatalog()) {
            case "足疗按摩":
                mBadge.setImageResource(R.drawable.icon_hd_zlam);
                break;
            case "打牌":
                mBadge.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "周边游":
                mBadge.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "聚餐":
                mBadge.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "K歌":
                mBadge.setImageResource(R.drawable.icon_hd_ktv);
                break;
            default:
                mBadge.setImageResource(R.drawable.icon_hd_def);
                break;
        }
        // The status depends on both the activity and teamId. The codes handled below are 0, 1, 2,
        // 11 and 21 to 24.
        int state = BMTeamGameItemView.getGameStatus(bmGameInfoModel, teamId);
        // Reset to visible on each call, so a pill hidden by an earlier render reappears; the
        // default case hides it again for unknown codes.
        mState.setVisibility(VISIBLE);
        switch (state) {
            case 0:
                mState.setText("未开始");
                mState.setTextColor(0xff89cce2);
                // Each case replaces the outlined background from setupView with a flat color
                // fill. The pending cases use 15% or 10% alpha of the blue, and the finished or
                // refused states use opaque light grey.
                mState.setBackgroundColor(ColorUtil.withAlpha(0xff89cce2, .15f));
                break;
            case 1:
                mState.setText("进行中");
                mState.setTextColor(0xff45c72e);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xff89cce2, .1f));
                break;
            case 2:
                mState.setText("已结束");
                mState.setTextColor(0xff999999);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xffebebeb, 1f));
                break;
            case 11:
                mState.setText("待确认");
                mState.setTextColor(0xff89cce2);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xff89cce2, .15f));
                break;
            case 21:
                mState.setText("已取消");
                mState.setTextColor(0xff999999);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xffebebeb, 1f));
                break;
            case 22:
                mState.setText("已过期");
                mState.setTextColor(0xff999999);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xffebebeb, 1f));
                break;
            case 23:
                mState.setText("被拒绝");
                mState.setTextColor(0xff999999);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xffebebeb, 1f));
                break;
            case 24:
                mState.setText("已拒绝");
                mState.setTextColor(0xff999999);
                mState.setBackgroundColor(ColorUtil.withAlpha(0xffebebeb, 1f));
                break;
            default:
                mState.setVisibility(GONE);
                break;
        }
        // Made visible first so that only the branches below decide on hiding. The button ends up
        // visible only for codes 0, 11 and 1.
        mAction.setVisibility(VISIBLE);
        switch (state) {
            // A finished activity keeps the button's space but hides it.
            case 2:
                //已结束
                mAction.setVisibility(INVISIBLE);
                break;
            // Not-started and awaiting-confirmation fall through to the same sign-up icon and
            // label.
            case 0:
                //未开始
            case 11:
                //待确认
                mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_sign, 0, 0);
                mAction.setText("去报名");
                break;
            // In-progress uses the same label with a different icon.
            case 1:
                //进行中
                mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_nosign, 0, 0);
                mAction.setText("去报名");

                break;
            // Cancelled, expired, rejected and unknown codes also hide the button.
            default:
                mAction.setVisibility(INVISIBLE);
                break;
        }
    }
}
