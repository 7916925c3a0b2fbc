/*
 * Provides a dimmed overlay with copy and report buttons that a row adds to itself and removes
 * again. setReportInfo stores the id, type and text that the buttons act on. show attaches the
 * overlay to a parent and sizes it once; hide detaches it. Every click, whether on a button or on
 * the overlay around them, ends in hide.
 */
package cn.solnoto.banma.activity.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import app.common.ClipboardUtils;
import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMCommentReportView extends FrameLayout implements View.OnClickListener {
    private TextView mCopy, mReport;
    private LinearLayout mLayout;
    /**
     * Set only through setReportInfo and null until then; in that state copy does nothing and
     * report passes nulls on.
     */
    private String mReportObjId, mReportObjType,mContent;

    public BMCommentReportView(Context context) {
        this(context, null);
    }

    public BMCommentReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mCopy.setOnClickListener(this);
        mReport.setOnClickListener(this);
        // A click on the overlay itself also reaches onClick; it matches neither button there, so
        // it only hides the overlay.
        this.setOnClickListener(this);
    }


    /**
     * The bar spans the width minus 20dp margins on each side, with a corner radius of padding/10,
     * which is 2dp. The two buttons have equal weight. Copy is aligned right and report left, each
     * padded 20dp toward the middle, so both labels sit close together at the bar's center.
     */
    private void setupView() {
        int padding = DensityUtil.dp2px(20);
        int btnHeight = DensityUtil.dp2px(46);
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setBackground(DrawableFactory.createRoundRectDrawable(padding / 10, ColorUtil.withAlpha(Color.BLACK, 0.56f), 0, 0));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = lp.leftMargin = padding;
        lp.gravity = Gravity.CENTER;
        this.addView(mLayout, lp);

        mCopy = new TextView(getContext());
        mCopy.setTextColor(Color.WHITE);
        mCopy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mCopy.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mCopy.setPadding(0, 0, padding, 0);
        mCopy.setText("复制");
        mCopy.setBackground(DrawableFactory.createTransparentPressState());
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0, btnHeight, 1.0f);
        mLayout.addView(mCopy, vlp);

        mReport = new TextView(getContext());
        mReport.setTextColor(Color.WHITE);
        mReport.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mReport.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mReport.setPadding(padding, 0, 0, 0);
        mReport.setText("举报");
        mReport.setBackground(DrawableFactory.createTransparentPressState());
        vlp = new LinearLayout.LayoutParams(0, btnHeight, 1.0f);
        mLayout.addView(mReport, vlp);
    }

    @Override
    public void onClick(View view) {
        if (view == mCopy) {
            // Empty text skips both the copy and the toast, but the overlay is still hidden below.
            if(!StringUtils.isEmpty(mContent)){
                ClipboardUtils.copyText((Activity) getContext(), mContent);
                ToastUtil.showToast("复制到剪切板");
            }
        } else if (view == mReport) {
            // Outside this activity type the tap only hides the overlay. A logged-out user is sent
            // to login instead of the report screen.
            if(getContext() instanceof BMNavigationActivity){
                if (AccountManager.getInstance().isLoggedIn()) {
                    BMBaseRouter.BMReportTypeActivity(mReportObjId, mReportObjType);
                } else {
                    ((BMNavigationActivity) getContext()).gotoLogin();
                }
            }
        }
        hide();
    }

    public final void setReportInfo(String id, String type, String content){
        mReportObjId = id;
        mReportObjType = type;
        mContent = content;
    }

    /**
     * Layout params are set only on the first show, so later calls keep the first height and
     * gravity. TOP pushes the bar 10dp down, and any other gravity uses no top margin. The add is
     * skipped while the overlay is already attached, so repeated shows never add it twice.
     */
    public final void show(ViewGroup parent, int height, int gravity) {
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
            lp.gravity = gravity;
            if (gravity == Gravity.TOP) {
                lp.topMargin = DensityUtil.dp2px(10);
            }else{
                lp.topMargin = 0;
            }
        }
        if (getParent() == null) {
            parent.addView(this);
        }
    }

    /**
     * Does nothing when the overlay has no parent, so renderData can call it before any show.
     */
    public final void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
