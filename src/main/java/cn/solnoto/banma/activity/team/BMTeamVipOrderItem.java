/*
 * Renders one VIP order as a white rounded card: a tier icon and product name on top, then four
 * label/value rows for the member, the time, the start and the end. The constructor builds the
 * whole layout once, and renderData only fills texts and the icon, so the adapter can reuse a card
 * for any order. Each value is placed to the right of its own label and below the same anchor as
 * that label, which keeps each pair on one row.
 */
package cn.solnoto.banma.activity.team;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamVipOrderModel;
import cn.solnoto.banma.home.R;

import app.util.DateUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMTeamVipOrderItem extends RelativeLayout {
    private TextView mSkuName;
    private TextView mCreateUser;
    private TextView mCreateTime;
    private TextView mBeginTime;
    private TextView mEndTime;
    private TextView mUserLabel;
    private TextView mPayLabel;
    private TextView mBeginLabel;

    /**
     * Tier icon. It also anchors the first label row, which is placed below it rather than below
     * the product name.
     */
    private ImageView mVip;


    public BMTeamVipOrderItem(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int padding = DensityUtil.dp2px(16.0F);
        this.setBackground(DrawableFactory.createRoundedPressDrawable(0xffFFFFFF, DensityUtil.dp2px(4.0F)));
        this.setPadding(padding, padding, padding, padding);

        mVip = new ImageView(getContext());
        mVip.setId(View.generateViewId());
        LayoutParams vipP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vipP.rightMargin = padding;
        // A 2dp offset moves the icon down to line up with the product name, which sits to its
        // right.
        vipP.topMargin = DensityUtil.dp2px(2.0F);
        addView(mVip, vipP);

        mSkuName = new TextView(getContext());
        mSkuName.setId(View.generateViewId());
        mSkuName.setTextColor(0xff000000);
        mSkuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams skuNameP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuNameP.addRule(RelativeLayout.RIGHT_OF, mVip.getId());
        addView(mSkuName, skuNameP);

        mUserLabel = createLabel("支付队员");
        mUserLabel.setId(View.generateViewId());
        LayoutParams user_labelP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        user_labelP.addRule(RelativeLayout.BELOW, mVip.getId());
        // The first row sits half the base spacing below the icon; the later rows use a quarter.
        user_labelP.topMargin = padding >> 1;
        addView(mUserLabel, user_labelP);

        mCreateUser = new TextView(getContext());
        mCreateUser.setId(View.generateViewId());
        mCreateUser.setTextColor(0xff888888);
        mCreateUser.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCreateUser.setTypeface(Typeface.MONOSPACE);
        LayoutParams createUserP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        createUserP.addRule(RelativeLayout.RIGHT_OF, mUserLabel.getId());
        createUserP.addRule(RelativeLayout.BELOW, mVip.getId());
        // Doubled spacing (padding << 1) separates the value from its label. Because each value is
        // positioned from its own label, the values line up in a column only while the label texts
        // have equal width.
        createUserP.leftMargin = padding << 1;
        createUserP.topMargin = padding >> 1;
        addView(mCreateUser, createUserP);

        mPayLabel = createLabel("支付时间");
        mPayLabel.setId(View.generateViewId());
        LayoutParams pay_labelP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pay_labelP.addRule(RelativeLayout.BELOW, mUserLabel.getId());
        pay_labelP.topMargin = padding >> 2;
        addView(mPayLabel, pay_labelP);

        mCreateTime = new TextView(getContext());
        mCreateTime.setId(View.generateViewId());
        mCreateTime.setTextColor(0xff888888);
        mCreateTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCreateTime.setTypeface(Typeface.MONOSPACE);
        LayoutParams createTimeP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        createTimeP.addRule(RelativeLayout.RIGHT_OF, mPayLabel.getId());
        createTimeP.addRule(RelativeLayout.BELOW, mUserLabel.getId());
        createTimeP.leftMargin = padding << 1;
        createTimeP.topMargin = padding >> 2;
        addView(mCreateTime, createTimeP);

        mBeginLabel = createLabel("生效时间");
        mBeginLabel.setId(View.generateViewId());
        LayoutParams begin_labelP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        begin_labelP.addRule(RelativeLayout.BELOW, mPayLabel.getId());
        begin_labelP.topMargin = padding >> 2;
        addView(mBeginLabel, begin_labelP);

        mBeginTime = new TextView(getContext());
        mBeginTime.setId(View.generateViewId());
        mBeginTime.setTextColor(0xff888888);
        mBeginTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mBeginTime.setTypeface(Typeface.MONOSPACE);
        LayoutParams BeginTimeP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        BeginTimeP.addRule(RelativeLayout.RIGHT_OF, mBeginLabel.getId());
        BeginTimeP.addRule(RelativeLayout.BELOW, mPayLabel.getId());
        BeginTimeP.leftMargin = padding << 1;
        BeginTimeP.topMargin = padding >> 2;
        addView(mBeginTime, BeginTimeP);

        // Kept as a local view because renderData never changes this label's text.
        View endLabel = createLabel("到期时间");
        endLabel.setId(View.generateViewId());
        LayoutParams end_labelP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        end_labelP.addRule(RelativeLayout.BELOW, mBeginLabel.getId());
        end_labelP.topMargin = padding >> 2;
        addView(endLabel, end_labelP);

        mEndTime = new TextView(getContext());
        mEndTime.setId(View.generateViewId());
        mEndTime.setTextColor(0xff888888);
        mEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEndTime.setTypeface(Typeface.MONOSPACE);
        LayoutParams endTimeP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endTimeP.addRule(RelativeLayout.RIGHT_OF, endLabel.getId());
        endTimeP.addRule(RelativeLayout.BELOW, mBeginLabel.getId());
        endTimeP.leftMargin = padding << 1;
        endTimeP.topMargin = padding >> 2;
        addView(mEndTime, endTimeP);
    }

    /**
     * Builds the black label style shared by all four rows. Callers assign the id, since other
     * views' rules refer to it.
     */
    private TextView createLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(0xff000000);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    /**
     * Binds one order. vipId must be non-null, because equals is called on it directly. When vipId
     * is not one of the three handled values, the icon keeps whatever the view showed before.
     */
    public void renderData(BMTeamVipOrderModel item) {
        if (item.vipId.equals("1")) {
            mVip.setImageResource(R.drawable.bm_team_vip);
        } else if (item.vipId.equals("2")) {
            mVip.setImageResource(R.drawable.bm_team_svip);
        } else if (item.vipId.equals("0")) {
            mVip.setImageResource(R.drawable.bm_team_try);
        }

        // type is checked before the vipId fallback, so the vipId "0" branch applies only when
        // type is none of 1, 2 or 3. For example, type 1 with vipId "0" shows the payment labels.
        // When no branch matches, the three label texts are left unchanged, which matters when a
        // card is reused for another order.
        if (item.type == 3) {
            mUserLabel.setText("兑换队员");
            mPayLabel.setText("兑换时间");
            mBeginLabel.setText("兑换生效");
        } else if (item.type == 1) {
            mUserLabel.setText("支付队员");
            mPayLabel.setText("支付时间");
            mBeginLabel.setText("生效时间");
        } else if (item.type == 2) {
            mUserLabel.setText("申请队员");
            mPayLabel.setText("申请时间");
            mBeginLabel.setText("生效时间");
        } else if (item.vipId.equals("0")) {
            mUserLabel.setText("申请队员");
            mPayLabel.setText("申请时间");
            mBeginLabel.setText("生效时间");
        }

        mSkuName.setText(item.skuName);
        mCreateUser.setText(item.createUserName);
        // All three dates are parsed from the model strings and shown with seconds in the same
        // format, so each value column has equal width in the monospace font.
        String createTimeS = DateUtils.format(DateUtils.parse(item.createDate), "yyyy/MM/dd HH:mm:ss");
        mCreateTime.setText(createTimeS);
        String beginDateS = DateUtils.format(DateUtils.parse(item.beginDate), "yyyy/MM/dd HH:mm:ss");
        mBeginTime.setText(beginDateS);
        String endDateS = DateUtils.format(DateUtils.parse(item.endDate), "yyyy/MM/dd HH:mm:ss");
        mEndTime.setText(endDateS);
    }
}
