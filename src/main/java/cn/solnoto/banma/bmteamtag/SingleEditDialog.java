/*
 * Builds a dialog in code on a RelativeLayout: a title row with a close icon, a centred title and
 * a finish button, then a thin divider and one text field. Subclasses supply onFinish. Tapping
 * finish passes the non-empty field text to onFinish and then dismisses the dialog. setContent can
 * overwrite the title, field text and hint before show, and show raises the soft keyboard on the
 * field once the dialog is visible.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norvaria.skybase.ui.SkyBaseActivity;
import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import util.ToastUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract, so each use must say what happens with the entered text; the callers in this package
 * create one anonymous subclass per dialog.
 */
abstract class SingleEditDialog extends PositionDialog {

    private TextView mTitle;
    private TextView mFinish;
    private ImageView mClose;
    private EditText mEdit;

    public SingleEditDialog(@NonNull final Context context) {
        super(context);

        // setupView must run before initListener, because the listeners are attached to the views
        // it creates and those fields are null until then.
        this.setupView();

        this.initListener();

        this.setPosition(6, 0, 0);
    }

    private void initListener() {
        this.mClose.setOnClickListener(v -> this.dismiss());

        this.mFinish.setOnClickListener(v -> {
            final String text = this.mEdit.getText().toString();

            // Only a zero-length string is rejected, so whitespace-only text passes. On rejection
            // the field gets focus back, a warning toast is shown and the dialog stays open.
            if (text.length() == 0) {
                this.mEdit.requestFocus();
                ToastUtil.showWarning("请输入标签名");
                return;
            }

            // onFinish runs before dismiss, and dismiss does not wait for anything onFinish
            // starts. The asynchronous service calls made by the subclasses therefore complete
            // after the dialog is gone.
            this.onFinish(text);

            this.dismiss();
        });
    }

    private void setupView() {
        // Every size here is built from one dp in pixels by shifts. On a screen where 1 dp is 3
        // px, << 3 gives 24 px (8 dp), << 4 gives 48 px (16 dp) and >> 1 gives 1 px.
        final int oneDp = DensityUtil.dp2px(1);

        final RelativeLayout container = new RelativeLayout(this.getContext());
        container.setBackground(DrawableFactory.createRoundedSolidDrawable(oneDp << 3, Color.WHITE, 0, Color.TRANSPARENT));
        // The content is 80% of the screen width, truncated to int, and only as tall as its
        // children need. For example, a 1080 px screen gives 864 px.
        this.setContentView(container, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        this.mTitle = new TextView(this.getContext());
        // The title needs a generated id because the finish button, the close icon and the divider
        // all position themselves against it.
        this.mTitle.setId(View.generateViewId());
        this.mTitle.setText("新建标签");
        this.mTitle.setTextSize(18);
        this.mTitle.setTextColor(0xff191919);
        this.mTitle.setPadding(0, oneDp << 4, 0, oneDp << 4);
        RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lP.topMargin = oneDp << 2;
        lP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(this.mTitle, lP);

        this.mFinish = new TextView(this.getContext());
        this.mFinish.setText("完成");
        this.mFinish.setTextSize(16);
        this.mFinish.setTextColor(0xff333333);
        this.mFinish.setBackground(DrawableFactory.createTransparentPressState());
        this.mFinish.setPadding(oneDp << 4, oneDp << 4, oneDp << 4, oneDp << 4);
        lP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lP.bottomMargin = oneDp;
        lP.topMargin = oneDp;
        lP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Aligning top and bottom to the title makes the finish button exactly as tall as the
        // title row, so its press highlight covers that whole band.
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mTitle.getId());
        lP.addRule(RelativeLayout.ALIGN_BOTTOM, this.mTitle.getId());
        container.addView(this.mFinish, lP);

        this.mClose = new ImageView(this.getContext());
        this.mClose.setImageResource(R.drawable.bm_tag_close);
        this.mClose.setBackground(DrawableFactory.createTransparentPressState());
        this.mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.mClose.setPadding(oneDp << 4, oneDp << 4, oneDp << 4, oneDp << 4);
        lP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lP.addRule(RelativeLayout.ALIGN_TOP, this.mTitle.getId());
        lP.addRule(RelativeLayout.ALIGN_BOTTOM, this.mTitle.getId());
        lP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        container.addView(this.mClose, lP);

        final View line = new View(this.getContext());
        // The divider gets an id only so the text field can be placed below it; the finish and
        // close views are never referenced by id.
        line.setId(View.generateViewId());
        line.setBackgroundColor(0xffeeeeee);
        lP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, oneDp >> 1);
        lP.bottomMargin = 0;
        lP.topMargin = 0;
        lP.addRule(RelativeLayout.BELOW, this.mTitle.getId());
        container.addView(line, lP);

        this.mEdit = new EditText(this.getContext());
        this.mEdit.setHint("请输入");
        this.mEdit.setHintTextColor(0xffcccccc);
        this.mEdit.setTextSize(17);
        this.mEdit.setBackground(DrawableFactory.createRoundedSolidDrawable(0, Color.WHITE, 1, 0xffe5e5e5));
        this.mEdit.setPadding(oneDp * 12, oneDp * 12, oneDp * 12, oneDp * 12);
        lP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lP.bottomMargin = oneDp << 4;
        lP.topMargin = oneDp << 4;
        lP.rightMargin = oneDp << 4;
        lP.leftMargin = oneDp << 4;
        lP.addRule(RelativeLayout.BELOW, line.getId());
        container.addView(this.mEdit, lP);
    }

    @Override
    public void show() {
        // The keyboard is requested after super.show so the field is already in a visible window.
        // If the context does not resolve to a SkyBaseActivity, no keyboard is requested.
        super.show();

        final SkyBaseActivity act = BMTeamTagActivity.getSkyBaseAct(this.getContext());

        if (act != null) {
            act.showSoftKeyBoard(this.mEdit);
        }
    }

    public abstract void onFinish(final String name);

    /**
     * Each null argument leaves the current value unchanged, whether that is the default from
     * setupView or an earlier call. An empty string does replace it. Callers in this package set
     * content before show.
     */
    public void setContent(@Nullable final String title, @Nullable final String editContent, @Nullable final String hint) {
        if (title != null) {
            this.mTitle.setText(title);
        }

        if (editContent != null) {
            this.mEdit.setText(editContent);
        }

        if (hint != null) {
            this.mEdit.setHint(hint);
        }
    }
}
