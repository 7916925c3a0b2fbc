/*
 * Builds one row of a user search list in code: a 40dp avatar, the nickname beside its top edge, a
 * number badge and an optional marker beside its bottom edge, a status text, and a "移到" button at
 * the right edge. The constructor creates the views and wires the button. renderData then fills
 * them from a BMGameUser and decides whether the button and marker show. A button click passes the
 * last rendered user to showChangeDialog of the hosting BMSearchGameUserActivity, so renderData
 * must run first or null is passed.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

import app.common.DateUtil;

class BMSearchUserItemView extends RelativeLayout
        implements View.OnClickListener {
    /**
     * Last user given to renderData; it is read by onClick, so it stays null until the first
     * render.
     */
    private BMGameUser mData;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mNumber;
    private TextView mRemove;
    private TextView mStatus;
    private TextView mTemp;

    public BMSearchUserItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mRemove.setOnClickListener(this);
    }

    /**
     * Only views that other views are positioned against (avatar, number, button) get generated
     * ids, because the RelativeLayout rules below refer to them by id.
     */
    private void setupView() {
        mAvatar = new ImageView(getContext());
        mAvatar.setId(generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(DensityUtil.dpToPx(40), DensityUtil.dpToPx(40));
        // The 15dp top and bottom margins on the avatar set the row height, since every other
        // child is aligned to the avatar or centred vertically.
        lp.bottomMargin = lp.topMargin = DensityUtil.dpToPx(15);
        addView(mAvatar, lp);

        mName = new TextView(getContext());
        mName.setTextColor(0xff1d2129);
        mName.getPaint().setFakeBoldText(true);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mName.setSingleLine();
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_TOP, mAvatar.getId());
        lp.addRule(RIGHT_OF, mAvatar.getId());
        lp.leftMargin = DensityUtil.dpToPx(10);
        addView(mName, lp);

        // The badge and the marker share this horizontal row so that the marker sits right after
        // the badge, and moves left when the badge is GONE.
        LinearLayout subInfoLayout = new LinearLayout(getContext());
        subInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_BOTTOM, mAvatar.getId());
        lp.addRule(RIGHT_OF, mAvatar.getId());
        addView(subInfoLayout, lp);

        mNumber = new TextView(getContext());
        mNumber.setId(generateViewId());
        mNumber.setTextColor(0xffffffff);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mNumber.setBackground(DrawableFactory.createRoundRectDrawable(DensityUtil.dpToPx(2), 0xff1d2129, 0, 0));
        mNumber.setPadding(DensityUtil.dpToPx(6), DensityUtil.dpToPx(1), DensityUtil.dpToPx(6), DensityUtil.dpToPx(1));
        mNumber.setSingleLine();
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = DensityUtil.dpToPx(10);
        // The half-dp top margin is converted by DensityUtil like any other dp value, so it may
        // round to zero or one pixel.
        lp1.topMargin = DensityUtil.dpToPx(0.5f);
        subInfoLayout.addView(mNumber, lp1);

        mTemp = new TextView(getContext());
        mTemp.setTextColor(0xff8e9196);
        mTemp.setText("临时队员");
        mTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = DensityUtil.dpToPx(10);
        subInfoLayout.addView(mTemp, lp1);

        mRemove = new TextView(getContext());
        mRemove.setId(generateViewId());
        mRemove.setText("移到");
        mRemove.setTextColor(0xffffffff);
        mRemove.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mRemove.setBackground(DrawableFactory
                .createSolidDrawable(0xffd54f3f, DensityUtil.dpToPx(3)));
        mRemove.setPadding(DensityUtil.dpToPx(16), DensityUtil.dpToPx(6), DensityUtil.dpToPx(16), DensityUtil.dpToPx(6));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRemove, lp);

        // The status sits 24dp left of the button, so both stay centred on the row's vertical
        // axis.
        mStatus = new TextView(getContext());
        mStatus.setTextColor(0xff3d3d3d);
        mStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(LEFT_OF, mRemove.getId());
        lp.rightMargin = DensityUtil.dpToPx(24);
        addView(mStatus, lp);
    }

    @Override
    public void onClick(View view) {
        // Only the button has this listener, and the dialog opens only when the view's context is
        // a BMSearchGameUserActivity; in any other host the click does nothing.
        if (view == mRemove) {
            Context mContext = getContext();
            if (mContext instanceof BMSearchGameUserActivity) {
                ((BMSearchGameUserActivity) mContext).showChangeDialog(mData);
            }
        }
    }

    /**
     * Expects a non-null data; time is only parsed when the status text is 报名.
     */
    public final void renderData(BMGameUser data, String time) {
        mData = data;
        mName.setText(mData.nickName);
        // The last character of tags is dropped, e.g. "报名," becomes "报名", which is the form
        // compared below.
        if (!StringUtils.isEmpty(data.tags)) {
            mStatus.setText(data.tags.substring(0, data.tags.length() - 1));
        } else {
            mStatus.setText("");
        }
        if (StringUtils.isEmpty(data.number)) {
            mNumber.setVisibility(GONE);
        } else {
            mNumber.setText(mData.number);
            mNumber.setVisibility(VISIBLE);
        }
        // Requests the avatar at size mode 4 and shows R.drawable.default_face until or unless it
        // loads.
        String url = ServerConfig.getSizedImageUrlMode1(data.avatar, 4);
        ImageLoader2.loadImage(getContext(), url,
                mAvatar, R.drawable.default_face, 1000);
        // The button is made visible first because rows are reused, so a previous user's hidden
        // state must not carry over.
        mRemove.setVisibility(VISIBLE);
        if ("报名".equals(mStatus.getText().toString())) {
            long signUpTime = DateUtil.parseDate(time, null)
                    .getTime();
            // The button is hidden when the status is 报名 and the parsed time is already earlier
            // than the current clock.
            if (signUpTime < System.currentTimeMillis()) {
                mRemove.setVisibility(GONE);
            }
        }
        // 临时队员
        mTemp.setVisibility(data.relationTeam == 49 ? VISIBLE : GONE);
    }
}
