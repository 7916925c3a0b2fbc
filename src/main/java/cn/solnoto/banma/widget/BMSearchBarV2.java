/*
 * Provides a search bar with a clear icon, a cancel text button, and a helper that dims the
 * current activity window behind a popup. The search listener receives text only on a keyboard
 * submit. While the user types, it is told nothing except onClearAll when the field becomes empty.
 * Tapping the clear icon empties the field, which fires onClearAll before the clear listener's
 * onClear. The cancel button forwards its clicks straight to the cancel listener.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.ActivityHolder;

import cn.solnoto.banma.home.R;

import common.EmptyUtil;

public class BMSearchBarV2 extends FrameLayout {
    ImageView searchClear;
    public EditText searchEdit;


    /**
     * Receives both submit (onSearch) and field-emptied (onClearAll) events.
     */
    private OnSearchListener mListener;
    private OnCancelListener mCancelListener;
    private OnClearListener mCListener;

    /**
     * Bound to tv_cancel; its clicks go to the cancel listener, not the clear listener.
     */
    private TextView clearBtn;

    public BMSearchBarV2(Context context) {
        this(context, null);
    }

    private void findViews() {
        searchEdit = findViewById(R.id.search_edit);
        searchClear = findViewById(R.id.search_clear);
        clearBtn = findViewById(R.id.tv_cancel);
    }

    public BMSearchBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before findViews so the three lookups find their children, and init
        // relies on all three being non-null.
        inflate(context, R.layout.search_bar_v2, this);
        this.findViews();
        this.init();
    }

    private void init() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (EmptyUtil.isEmpty(s.toString())) {
                    searchClear.setVisibility(GONE);
                } else {
                    searchClear.setVisibility(VISIBLE);

                }

                // Only the empty case notifies, so non-empty edits update the icon and send
                // nothing; any path to empty text, including setSearchText(""), triggers
                // onClearAll.
                if (EmptyUtil.isEmpty(s.toString())) {
                    if (BMSearchBarV2.this.mListener != null) {
                        BMSearchBarV2.this.mListener.onClearAll();
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key event; event is null for
                // pure IME actions, hence the null guard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (BMSearchBarV2.this.mListener != null) {
                        BMSearchBarV2.this.mListener.onSearch(BMSearchBarV2.this.searchEdit.getText().toString());
                    }

                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after submitting, and returning true consumes the
                    // action.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        searchClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged, so onClearAll runs (when a search listener
                // is set) before onClear.
                searchEdit.setText("");

                if (mCListener != null) {
                    mCListener.onClear();
                }
            }
        });
        clearBtn.setOnClickListener(v -> {
            if (mCancelListener != null)
                mCancelListener.onCancle();

        });
    }


    public void setOnSearchListener(OnSearchListener listener) {
        this.mListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.mCancelListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.mCListener = listener;
    }

    public void setPlaceHolder(String holder) {
        this.searchEdit.setHint(holder);
    }

    public void setBackground() {
        this.searchEdit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.search_new_no_shadow));
    }

    /**
     * Non-empty text only toggles the clear icon; empty text also fires onClearAll.
     */
    public void setSearchText(String text) {
        this.searchEdit.setText(text);
    }

    public void setSelection(int index) {
        this.searchEdit.setSelection(index);
    }

    public final void onGetFocus() {

    }


    public interface OnSearchListener {
        void onSearch(String key);

        void onClearAll();
    }

    public interface OnCancelListener {
        void onCancle();
    }

    public interface OnClearListener {
        void onClear();
    }


    /**
     * 设置popupWindow的背景，并调整当前界面窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setPopupWindowBackground(PopupWindow popupWindow, Drawable drawable, float bgAlpha) {
        // A null drawable leaves the popup's background as it is, and only the window alpha and
        // dim flag change.
        if (drawable != null)
            popupWindow.setBackgroundDrawable(drawable);
        // Targets the activity returned by ActivityHolder rather than this view's own context; the
        // attribute changes take effect only through the setAttributes call at the end.
        WindowManager.LayoutParams lp = ActivityHolder.getInstance().getCurrentActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Exactly 1 clears FLAG_DIM_BEHIND to restore the normal window; any other value, such as
        // 0.4, sets the flag along with the lowered window alpha.
        if (bgAlpha == 1) {
            ActivityHolder.getInstance().getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ActivityHolder.getInstance().getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ActivityHolder.getInstance().getCurrentActivity().getWindow().setAttributes(lp);
    }
}
