/*
 * A filter panel inflated from a layout, with six toggle tags, a reset button (mCz) and a confirm
 * button (mQd). The constructor inflates, finds views, styles them, then attaches this view as the
 * single click handler for all eight buttons. A tag click flips its selected state. Reset clears
 * all six tags, and confirm sends the comma-joined texts of the selected tags to the listener.
 * After every click BooleanShow makes each tag's marker image visible exactly when that tag is
 * selected.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.home.R;

public class BMMatchShowShowFilter extends LinearLayout implements View.OnClickListener {
    private TextView mJq;
    private TextView mJc;
    private TextView mJj;
    private TextView mWjq;
    private TextView mQt;
    private TextView mDdjj;
    private TextView mCz;
    private TextView mQd;
    private ImageView mDKS_img;
    private ImageView mBMZ_img;
    private ImageView mJXZ_img;
    private ImageView mYJS_img;
    private ImageView mGFZB_img;
    private ImageView mCUS_img;

    public BMMatchShowShowFilter(Context context) {
        super(context);
        // Attaches the layout into this view, which must happen before findView can find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.bm_matchshow_poptwo, this);
        findView();
        setView();
        setListener();
    }

    private void findView() {
        this.mJq = findViewById(R.id.bm_tv_jq);
        this.mJc = findViewById(R.id.bm_tv_jc);
        this.mJj = findViewById(R.id.bm_tv_jj);
        this.mWjq = findViewById(R.id.bm_tv_wjq);
        this.mQt = findViewById(R.id.bm_tv_qt);
        this.mDdjj = findViewById(R.id.bm_tv_ddjj);
        this.mCz = findViewById(R.id.bm_tv_cz);
        this.mQd = findViewById(R.id.bm_tv_qd);
        this.mDKS_img = findViewById(R.id.bmDKS_img);
        this.mBMZ_img = findViewById(R.id.bmBMZ_img);
        this.mJXZ_img = findViewById(R.id.bmJXZ_img);
        this.mYJS_img = findViewById(R.id.bmYJS_img);
        this.mGFZB_img = findViewById(R.id.bmGFZB_img);
        this.mCUS_img = findViewById(R.id.bmCUS_img);
    }

    /**
     * Builds two drawables inset by padding on all four sides. The checked one uses checkedColor
     * and uncheckedColor, and the unchecked one uses strokeColor and white. Which view state each
     * argument of createStateListDrawable and createStateColorList maps to is set by those factory
     * helpers.
     */
    private void setButtonStyle(TextView view, int padding, int checkedColor, int uncheckedColor, int strokeColor) {
        LayerDrawable checked = DrawableFactory.createInsetColorLayer(padding, padding, padding, padding, checkedColor, uncheckedColor);
        LayerDrawable unchecked = DrawableFactory.createInsetColorLayer(padding, padding, padding, padding, strokeColor, Color.WHITE);
        view.setTextColor(ColorUtil.createStateColorList(getResources().getColor(R.color.text_color_dark), getResources().getColor(R.color.bkt_red_48)));
        view.setBackground(DrawableFactory.createStateListDrawable(unchecked, checked, checked, unchecked));
    }

    private void setView() {
        // One dp in pixels, used as the inset for every tag and, doubled, as the confirm button's
        // corner radius.
        int dip = DensityUtil.dpToPx(1.0F);
        int checkedColor = getResources().getColor(R.color.bkt_red_49);
        int strokeColor = getResources().getColor(R.color.background_line_gray);
        setButtonStyle(mJq, dip, checkedColor, -5912, strokeColor);
        setButtonStyle(mJc, dip, checkedColor, -5912, strokeColor);
        setButtonStyle(mJj, dip, checkedColor, -5912, strokeColor);
        setButtonStyle(mWjq, dip, checkedColor, -5912, strokeColor);
        setButtonStyle(mQt, dip, checkedColor, -5912, strokeColor);
        setButtonStyle(mDdjj, dip, checkedColor, -5912, strokeColor);
        // mCz shares the tag style, but onClick never marks it selected, so it never counts as a
        // chosen tag.
        setButtonStyle(mCz, dip, checkedColor, -5912, strokeColor);
        // Markers start INVISIBLE rather than GONE, so they keep their space and toggling them
        // does not shift the layout.
        mDKS_img.setVisibility(View.INVISIBLE);
        mBMZ_img.setVisibility(View.INVISIBLE);
        mJXZ_img.setVisibility(View.INVISIBLE);
        mYJS_img.setVisibility(View.INVISIBLE);
        mGFZB_img.setVisibility(View.INVISIBLE);
        mCUS_img.setVisibility(View.INVISIBLE);
        mQd.setBackground(DrawableFactory.createRoundedPressDrawable(checkedColor, dip << 1));
    }

    private void setListener() {
        mJq.setOnClickListener(this);
        mJc.setOnClickListener(this);
        mJj.setOnClickListener(this);
        mWjq.setOnClickListener(this);
        mQt.setOnClickListener(this);
        mDdjj.setOnClickListener(this);
        mCz.setOnClickListener(this);
        mQd.setOnClickListener(this);
    }

    /**
     * Tags are joined in this fixed order with the trailing comma removed. For example, if mJq and
     * mQt are selected the result is their texts as "textJq,textQt", and with none selected it is
     * the empty string.
     */
    public final String getSelectValue() {
        StringBuffer sb = new StringBuffer();
        if (mJq.isSelected()) {
            sb.append(mJq.getText());
            sb.append(',');
        }
        if (mJc.isSelected()) {
            sb.append(mJc.getText());
            sb.append(',');
        }
        if (mJj.isSelected()) {
            sb.append(mJj.getText());
            sb.append(',');
        }
        if (mWjq.isSelected()) {
            sb.append(mWjq.getText());
            sb.append(',');
        }
        if (mQt.isSelected()) {
            sb.append(mQt.getText());
            sb.append(',');
        }
        if (mDdjj.isSelected()) {
            sb.append(mDdjj.getText());
            sb.append(',');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Pairs each tag with one marker: mJq with mDKS_img, mJc with mBMZ_img, mJj with mJXZ_img,
     * mWjq with mYJS_img, mQt with mGFZB_img, and mDdjj with mCUS_img.
     */
    private final void BooleanShow() {
        if (mJq.isSelected()) {
            mDKS_img.setVisibility(View.VISIBLE);
        } else {
            mDKS_img.setVisibility(View.INVISIBLE);
        }
        if (mJc.isSelected()) {
            mBMZ_img.setVisibility(View.VISIBLE);
        } else {
            mBMZ_img.setVisibility(View.INVISIBLE);
        }
        if (mJj.isSelected()) {
            mJXZ_img.setVisibility(View.VISIBLE);
        } else {
            mJXZ_img.setVisibility(View.INVISIBLE);
        }
        if (mWjq.isSelected()) {
            mYJS_img.setVisibility(View.VISIBLE);
        } else {
            mYJS_img.setVisibility(View.INVISIBLE);
        }
        if (mQt.isSelected()) {
            mGFZB_img.setVisibility(View.VISIBLE);
        } else {
            mGFZB_img.setVisibility(View.INVISIBLE);
        }
        if (mDdjj.isSelected()) {
            mCUS_img.setVisibility(View.VISIBLE);
        } else {
            mCUS_img.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Reset clears the tags but does not notify the listener; the cleared state is reported
        // only on the next confirm.
        if (v == mCz) {
            mJq.setSelected(false);
            mJc.setSelected(false);
            mJj.setSelected(false);
            mWjq.setSelected(false);
            mQt.setSelected(false);
            mDdjj.setSelected(false);
        } else if (v == mQd) {
            // Confirm leaves the selection as it is, so the panel can be confirmed again with the
            // same tags.
            if (mListener != null) {
                mListener.onLiveTagSelected(getSelectValue());
            }
        } else {
            // Only the eight buttons are registered, so this branch handles exactly the six tags.
            v.setSelected(!v.isSelected());
        }
        // Runs after every branch, so the markers always match the current selection.
        BooleanShow();
    }

    public final void setOnMatchLiveTagSelectListener(OnMatchLiveTagSelectListener l) {
        mListener = l;
    }

    private OnMatchLiveTagSelectListener mListener;

    public interface OnMatchLiveTagSelectListener {
        void onLiveTagSelected(String selectContent);
    }
}
