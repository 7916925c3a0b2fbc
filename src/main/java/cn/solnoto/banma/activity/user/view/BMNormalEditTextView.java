/*
 * Compound input field that inflates a layout holding an EditText and an action-view container,
 * then forwards content, hint, input-type and single-line calls to the EditText.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.solnoto.banma.home.R;

public class BMNormalEditTextView extends RelativeLayout {
    ViewGroup actionLayout;
    EditText content;

    public BMNormalEditTextView(Context context) {
        this(context, null);
    }

    public BMNormalEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.normal_edit_text_view, this);
        findViews();
    }

    private void findViews() {
        this.content = (EditText) findViewById(R.id.content);
        this.actionLayout = (ViewGroup) findViewById(R.id.action_layout);
    }

    /**
     * Removes any existing children first, so repeated calls keep only the latest view.
     */
    public final void addActionLayout(View view) {
        this.actionLayout.removeAllViews();
        this.actionLayout.addView(view);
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

    /**
     * content must be non-null, because its length places the cursor at the end after setText; an
     * empty string puts the cursor at 0.
     */
    public final void setContent(String content) {
        this.content.setText(content);
        this.content.setSelection(content.length());
    }

    public final void setHint(String hint) {
        this.content.setHint(hint);
    }

    /**
     * Passing true limits input to digits. Passing false sets the visible-password variation
     * rather than restoring the inflated type.
     */
    public final void setOnlyNum(boolean onlyNum) {
        if (onlyNum) {
            this.content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            this.content.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    public void setSingleLine(boolean isSingleLine){
        this.content.setSingleLine(isSingleLine);
    }

    /**
     * Switches between visible text and masked password input, then moves the cursor to the end of
     * the current text.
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
