/*
 * Builds in code one member row. A 40dp avatar sits on the left. Beside it is a column with the
 * name, a row holding a number badge and a position text, an extra label, and a reason chip. A
 * move button is pinned to the right and centred vertically. The constructor builds the views
 * before wiring listeners, and renderData fills them from one BMGameUser and sets what is visible.
 * Tapping the move button hands the bound user to the host's change dialog when the context is a
 * BMGameUserListActivity3; tapping the reason shows its text in a toast.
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

import common.DensityUtils;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;
import util.ToastUtil;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.home.R;

class BMUserItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mNumberRight;
    private TextView mRemove;
    private TextView mNumber;
    private TextView mNumberBottom;
    private TextView mReason;
    private LinearLayout mRow;
    /**
     * The user last passed to renderData, which onClick forwards to the change dialog; it stays
     * null until the first render.
     */
    private BMGameUser mData;

    public BMUserItemView(Context context) {
        super(context);
        // setupView must run first, since initListener attaches to the mRemove and mReason views
        // it creates.
        setupView();
        initListener();
    }

    private void initListener() {
        mRemove.setOnClickListener(this);
        mReason.setOnClickListener(this);
    }

    private void setupView() {
        mAvatar = new ImageView(getContext());
        // A generated id is needed because the column's RelativeLayout rules refer to the avatar
        // by id.
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(40));
        avatarParams.leftMargin = DensityUtils.dpToPx(17);
        avatarParams.topMargin = DensityUtils.dpToPx(15);
        avatarParams.bottomMargin = DensityUtils.dpToPx(15);
        addView(mAvatar, avatarParams);

        LinearLayout vc = new LinearLayout(getContext());
        vc.setOrientation(LinearLayout.VERTICAL);
        LayoutParams vcParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The column starts level with the avatar's top edge and to its right.
        vcParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        vcParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        addView(vc, vcParams);

        mName = new TextView(getContext());
        mName.setTextColor(0xff1d2129);
        mName.getPaint().setFakeBoldText(true);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mName.setSingleLine();
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = DensityUtils.dpToPx(10);
        vc.addView(mName, nameParams);


        // mRow groups the number badge and the position text so both can be hidden together.
        mRow = new LinearLayout(getContext());
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = DensityUtils.dpToPx(4);
        vc.addView(mRow, rowParams);

        mNumber = new TextView(getContext());
        mNumber.setId(View.generateViewId());
        mNumber.setTextColor(0xffffffff);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtils.dpToPx(2), 0xff1d2129, 0, 0));
        mNumber.setPadding(DensityUtils.dpToPx(6), DensityUtils.dpToPx(1), DensityUtils.dpToPx(6),
                DensityUtils.dpToPx(1));
        mNumber.setSingleLine();
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.leftMargin = DensityUtils.dpToPx(10);
        numberParams.topMargin = DensityUtils.dpToPx(0.5f);
        mRow.addView(mNumber, numberParams);

        mNumberRight = new TextView(getContext());
        mNumberRight.setTextColor(0xff8e9196);
        mNumberRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        LinearLayout.LayoutParams numberRightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberRightParams.leftMargin = DensityUtils.dpToPx(10);
        mRow.addView(mNumberRight, numberRightParams);

        mNumberBottom = new TextView(getContext());
        mNumberBottom.setTextColor(0xff8e9196);
        // This label's text is set only here; renderData only toggles its visibility.
        mNumberBottom.setText("临时球员");
        mNumberBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dpToPx(4);
        params.leftMargin = DensityUtils.dpToPx(10);
        vc.addView(mNumberBottom, params);

        mReason = new TextView(getContext());
        mReason.setTextColor(0xff8e9196);
        mReason.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mReason.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtils.dpToPx(2), 0xfff0f0f3,
                0, 0));
        mReason.setPadding(DensityUtils.dpToPx(6), DensityUtils.dpToPx(1), DensityUtils.dpToPx(6),
                DensityUtils.dpToPx(1));
        LinearLayout.LayoutParams reasonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        reasonParams.topMargin = DensityUtils.dpToPx(4);
        reasonParams.leftMargin = DensityUtils.dpToPx(10);
        vc.addView(mReason, reasonParams);

        mRemove = new TextView(getContext());
        mRemove.setId(View.generateViewId());
        mRemove.setText("移到");
        mRemove.setTextColor(0xffffffff);
        mRemove.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mRemove.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f,
                DensityUtils.dpToPx(3)));
        mRemove.setPadding(DensityUtils.dpToPx(16), DensityUtils.dpToPx(6), DensityUtils.dpToPx(16),
                DensityUtils.dpToPx(6));
        LayoutParams removeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The move button is centred vertically and sits 18dp from the right edge, independent of
        // the column.
        removeParams.addRule(CENTER_VERTICAL);
        removeParams.addRule(ALIGN_PARENT_RIGHT);
        removeParams.rightMargin = DensityUtils.dpToPx(18);
        addView(mRemove, removeParams);

    }

    /**
     * canRemove shows or hides the move button. status picks the position text: 1 gives the
     * sign-up position and 2 the queue position, both from data.seq (seq 3 renders as position 3).
     * Any other value clears the text.
     */
    public final void renderData(BMGameUser data, boolean canRemove, int status) {
        mData = data;
        mName.setText(data.nickName);
        // An empty number hides the badge instead of showing an empty chip.
        if (StringUtils.isEmpty(data.number)) {
            mNumber.setVisibility(GONE);
        } else {
            mNumber.setText(data.number);
            mNumber.setVisibility(VISIBLE);
        }
        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(data.avatar,
                4), mAvatar, R.drawable.default_face,
                1000);

        if (StringUtils.isEmpty(data.reason)) {
            mReason.setVisibility(GONE);
        } else {
            mReason.setText(data.reason);
            mReason.setVisibility(VISIBLE);
        }
        mRemove.setVisibility(canRemove ? VISIBLE : GONE);

        if (status == 1) {
            mNumberRight.setText(String.format("报名: 第%d位", mData.seq));
        } else if (status == 2) {
            mNumberRight.setText(String.format("排队: 第%d位", mData.seq));
        } else {
            mNumberRight.setText("");
        }
        // The row is hidden only when both the badge and the position text are hidden.
        if(mNumber.getVisibility() ==VISIBLE || mNumberRight.getVisibility() == VISIBLE){
            mRow.setVisibility(View.VISIBLE);
        }else {
            mRow.setVisibility(View.GONE);
        }
        // This must follow the status text above because it reads that text's length. For
        // relationTeam 49 with a position shown, the fixed bottom label appears; with no position,
        // a label goes into the position text instead and the bottom one hides. Any other value
        // hides the bottom label.
        if (data.relationTeam == 49) {
            if (mNumberRight.getText().length() > 0) {
                mNumberBottom.setVisibility(View.VISIBLE);
            } else {
                mNumberRight.setText("临时队员");
                mNumberBottom.setVisibility(View.GONE);
            }
        }else {
            mNumberBottom.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        if (v == mRemove) {

            Context activity = getContext();
            // Only a BMGameUserListActivity3 host gets the dialog; in any other context the tap
            // does nothing.
            if (activity instanceof BMGameUserListActivity3) {

                ((BMGameUserListActivity3) activity).showChangeDialog(mData);
            }
        } else if (v == mReason) {

            ToastUtil.show(mReason.getText());
        }
    }

}
