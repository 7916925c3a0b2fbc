/*
 * Wraps an inflated search layout as a reusable bar made of a text field and a clear icon, with
 * optional callbacks for searching and clearing. Every text change toggles the clear icon and
 * sends the full current text to the search listener. Pressing the keyboard's search action or
 * Enter submits the text again and hides the soft keyboard. Tapping the clear icon empties the
 * field, which fires the text watcher with an empty string before the clear listener runs.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import common.EmptyUtil;

public class BMSearchBar extends FrameLayout {
    /**
     * Clear icon whose visibility follows whether the field holds any text.
     */
    ImageView searchClear;
    public EditText searchEdit;
    private OnSearchListener mListener;
    private onClearListener mCListener;

    public BMSearchBar(Context context) {
        this(context, null);
    }

    private void findViews() {
        searchEdit = this.findViewById(R.id.search_edit);
        searchClear = this.findViewById(R.id.search_clear);
    }

    public BMSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this frame before findViews, because both lookups
        // search this view's own children, and init needs both references to be non-null.
        inflate(context, R.layout.search_bar, this);
        this.findViews();
        this.init();
    }

    private void init() {
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the icon and any other text shows it; this runs after every
                // edit, including programmatic setText calls.
                if (EmptyUtil.isEmpty(s.toString())) {
                    BMSearchBar.this.searchClear.setVisibility(GONE);
                } else {
                    BMSearchBar.this.searchClear.setVisibility(VISIBLE);

                }

                // The listener receives the whole field content, not just the changed span, so
                // typing "ab" produces onSearch("a") and then onSearch("ab").
                if (BMSearchBar.this.mListener != null) {
                    BMSearchBar.this.mListener.onSearch(s.toString());
                }
            }
        });

        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key event; event is
                // null for pure IME actions, hence the null guard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (BMSearchBar.this.mListener != null) {
                        BMSearchBar.this.mListener.onSearch(BMSearchBar.this.searchEdit.getText().toString());
                    }

                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after a submit, and returning true marks the action
                    // as consumed.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        this.searchClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setText("") runs afterTextChanged first, so the search listener sees an empty
                // string before onClear is called.
                BMSearchBar.this.searchEdit.setText("");

                if (BMSearchBar.this.mCListener != null) {
                    BMSearchBar.this.mCListener.onClear();
                }
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.mListener = listener;
    }

    public void setOnClearListener(onClearListener listener) {
        this.mCListener = listener;
    }

    public void setPlaceHolder(String holder) {
        this.searchEdit.setHint(holder);
    }

    public void setBackground() {
        this.searchEdit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.search_new_no_shadow));
    }

    /**
     * Goes through the same text watcher as typing, so the search listener fires with the new
     * text.
     */
    public void setSearchText(String text) {
        this.searchEdit.setText(text);
    }

    /**
     * index must lie within the current text length, as EditText.setSelection requires.
     */
    public void setSelection(int index) {
        this.searchEdit.setSelection(index);
    }

    public final void onGetFocus() {

    }

    public interface OnSearchListener {
        void onSearch(String key);
    }

    public interface onClearListener {
        void onClear();
    }
}
