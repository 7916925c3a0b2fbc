/*
 * A bottom overlay for one user message, with a dimmed background, a row of action buttons and a
 * hidden comment box. show(model) stores the message and fades the background in, and hide() fades
 * the background, action row and comment box out, then detaches this view from its parent. One
 * ValueAnimator serves both directions: isShow picks the direction and isAnim blocks new show or
 * hide calls until a run ends. Button clicks go to a MessageQuickClickListener, which receives the
 * stored model.
 */
package cn.solnoto.banma.activity.message.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.common.StringUtils;
import app.util.AccountManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUserMsgModel;

public class BMMessageQuickView extends FrameLayout implements View.OnClickListener {


    /**
     * One animator, built in findViews, runs a value up to 1 over 200 ms for both showing and
     * hiding.
     */
    private ValueAnimator mAnimator;

    private View mBackGround;
    /**
     * True from show() on, false from hide() on; the update listener reads it to pick the fade
     * direction.
     */
    private boolean isShow;
    /**
     * Set when a show or hide starts and cleared by the update listener at the final frame; while
     * true, show() and hide() return at once.
     */
    private boolean isAnim;
    private View actionView;
    private EditText content;
    private ViewGroup contentView;

    /**
     * Message given to the last show(); btn_1, btn_2 and submit_btn use it, so show() must come
     * before any click.
     */
    private BMUserMsgModel model;

    private MessageQuickClickListener clickListener;

    public MessageQuickClickListener getL() {
        return clickListener;
    }

    public void setOnMessaegQuickClickListerner(MessageQuickClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BMMessageQuickView(Context context) {
        this(context, null);
    }

    public BMMessageQuickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.message_quick_view, this);
        findViews();
    }

    private void findViews() {
        // layout_2 is the background: it fades and, when tapped, hides the overlay; layout_1 is
        // the action row.
        mBackGround = findViewById(R.id.layout_2);
        actionView = findViewById(R.id.layout_1);
        content = (EditText)findViewById(R.id.content);
        contentView = (ViewGroup)findViewById(R.id.content_view);
        mBackGround.setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        mAnimator = ValueAnimator.ofFloat(1);
        mAnimator.setDuration(200);
        mAnimator.setTarget(BMMessageQuickView.this);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                // when hiding, the animation runs from opaque to transparent
                if (!isShow) {
                    // When hiding, the value is reversed, so a run from 0 to 1 fades from opaque
                    // to transparent.
                    alpha = 1 - alpha;
                }
                if (alpha > 1 || alpha < 0) {
                    return;
                }
                mBackGround.setAlpha(alpha);
                if (isShow) {
                    // The final frame gives exactly 1 (or 0 after reversal), so these equality
                    // checks are what end isAnim.
                    if (alpha == 1) {
                        isAnim = false;
                    }
                } else {
                    // Only hiding fades these two; show() sets the action row to full alpha before
                    // starting.
                    actionView.setAlpha(alpha);
                    contentView.setAlpha(alpha);
                    if (alpha == 0) {
                        isAnim = false;
                        // Detaches the whole overlay when fully faded.
                        if (getParent() != null) {
                            ((ViewGroup)getParent()).removeView(BMMessageQuickView.this);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_1) {
            // Swaps the action row for the comment box and sets the hint to "@" plus the remark
            // name for the message's user, falling back to its nickname as given.
            actionView.setVisibility(GONE);
            contentView.setAlpha(1);
            contentView.setVisibility(VISIBLE);
            content.setHint("@" + AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()));
        } else if (id == R.id.btn_2) {
            if (clickListener != null) {
                clickListener.onClickBtn2(model);
            }
            hide();
        } else if (id == R.id.btn_cancel) {
            hide();
        } else if (id == R.id.layout_2) {
            hide();
        } else if (id == R.id.submit_btn) {
            if (clickListener != null) {
                // An empty comment gets a toast instead of a send; the overlay is hidden either
                // way, and with no listener nothing is sent.
                if (StringUtils.isEmpty(content.getText().toString())) {
                    Toast.makeText(getContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    clickListener.onSendComment(model, content.getText().toString());
                }
            }
            hide();
        }
    }


    public final void show(BMUserMsgModel model) {
        if (isAnim) {
            return;
        }
        this.model = model;
        isAnim = true;
        isShow = true;
        actionView.setAlpha(1);
        actionView.setVisibility(VISIBLE);
        // Resets the comment box left open by btn_1 in an earlier showing.
        contentView.setVisibility(GONE);
        mAnimator.start();
    }

    public final void hide() {
        if (isAnim) {
            return;
        }
        isAnim = true;
        isShow = false;
        mAnimator.start();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard that the comment box may have opened.
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    public interface MessageQuickClickListener {
        void onSendComment(BMUserMsgModel model, String msg);

        void onClickBtn2(BMUserMsgModel id);
    }
}
