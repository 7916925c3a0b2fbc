/*
 * Compound input field that inflates a layout holding an EditText and a container for an optional
 * action view. It forwards text, hint, input type, focus, IME action and watcher calls to the
 * EditText. addActionLayout replaces whatever the container already holds, and hideActionLayout
 * toggles the container between GONE and VISIBLE. findViews runs in the constructor, so every
 * setter works right after construction.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class BMNewNormalEditTextView extends RelativeLayout {
    ViewGroup actionLayout;
    EditText content;

    public BMNewNormalEditTextView(Context context) {
        this(context, null);
    }

    public BMNewNormalEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.new_normal_edit_text_view, this);
        findViews();
    }

    private void findViews() {
        this.content = (EditText) findViewById(R.id.content);
        this.actionLayout = (ViewGroup) findViewById(R.id.action_layout);
    }

    /**
     * Clears the container first, so it holds at most the one view passed last.
     */
    public final void addActionLayout(View view) {
        this.actionLayout.removeAllViews();
        this.actionLayout.addView(view);
    }

    public final void addTextWatchListener(TextWatcher watcher) {
        this.content.addTextChangedListener(watcher);
    }

    public final String getContent() {
        return this.content.getText().toString();
    }

    public final EditText getContentView() {
        return this.content;
    }

    public final void hideActionLayout(boolean hide) {
        this.actionLayout.setVisibility(hide ? GONE : VISIBLE);
    }

    public final void requireFocus() {
        this.content.requestFocus();
    }

    public final void setContent(String content) {
        this.content.setText(content);
    }

    public final void setContentTextColor(int color) {
        this.content.setTextColor(color);
    }

    public final void setHint(String hint) {
        this.content.setHint(hint);
    }

    public final void setImeOptionsListener(int options, TextView.OnEditorActionListener listener) {
        this.content.setImeOptions(options);
        this.content.setOnEditorActionListener(listener);
    }

    /**
     * Passing true limits input to digits. Passing false switches to the visible-password
     * variation and does not restore the inflated input type.
     */
    public final void setOnlyNum(boolean onlyNum) {
        if (onlyNum) {
            this.content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            this.content.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Passing true shows the text as a visible-password field and false masks it. The cursor is
     * then moved to the end of the current text, so toggling never leaves it mid-text.
     */
    public final void setVisiable(boolean visiable) {
        if (visiable) {
            this.content.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            this.content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        this.content.setSelection(this.content.getText().length());
    }
}
