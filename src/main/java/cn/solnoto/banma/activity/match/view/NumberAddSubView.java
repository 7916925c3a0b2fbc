/*
 * Counter control inflated from a layout with a minus button, an editable number field and a plus
 * button. Clicks hide the cursor and soft keyboard, then change the text. Every non-empty text
 * change, typed or from a button, reaches MatchRuleTextWatch. The watcher reports the parsed value
 * to the optional TextChangedListener and switches the minus icon to its disabled drawable at "0".
 * Touching the field shows the cursor again.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.StringUtils;

import cn.solnoto.banma.home.R;

public class NumberAddSubView extends RelativeLayout implements View.OnClickListener{

    private EditText number;
    private ImageView plus, minus;
    private TextChangedListener textChangedListener;

    public interface TextChangedListener {
        void onTextChanged(int num);
    }

    public NumberAddSubView(Context context) {
        this(context, null);
    }

    public NumberAddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.number_add_sub_view, this);
        findViews();
        init();
    }

    private void findViews() {
        minus = findViewById(R.id.iv_minus);
        number = findViewById(R.id.tv_number);
        plus = findViewById(R.id.iv_plus);
    }

    private void init() {
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        number.addTextChangedListener(new MatchRuleTextWatch(minus, number));
        // Returning false leaves the touch to the field's normal handling, so focus and typing
        // still work.
        number.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                number.setCursorVisible(true);
            }
            return false;
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException when the field is empty or not an integer.
     */
    public int getNumber() {
        return Integer.parseInt(number.getText().toString());
    }

    public void setNumber(String str) {
        number.setText(str);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    public void onClick(View v) {
        number.setCursorVisible(false);
        onHideSoftKeyBoard(number);
        int id = v.getId();
        if (id == R.id.iv_minus){
            setEdittextMinus(number, minus);
        }else if (id == R.id.iv_plus){
            setEdittextPlus(number,minus);
        }
    }

    /**
     * 减
     */
    private void setEdittextMinus(EditText editText, ImageView imageView2) {
        // Empty text becomes "1" and returns early; "1" or "0" becomes "0", so the count stops at
        // zero; otherwise it drops by one, "5" to "4".
        if (StringUtils.isEmpty(editText.getText().toString())) {
            //空
            editText.setText("1");
            return;
        } else if ("1".equals(editText.getText().toString()) || "0".equals(editText.getText().toString())) {
            editText.setText("0");
        }else{
            int n = Integer.parseInt(editText.getText().toString());
            if (n != 0){
                n --;
                editText.setText(""+n);
            }
        }
        // Also reached through the watcher, since setText fires afterTextChanged.
        setMinusColor(imageView2, editText.getText().toString());
    }

    /**
     * 加
     */
    private void setEdittextPlus(EditText editText, ImageView imageView2) {
        // Empty text or "0" becomes "1"; otherwise one is added, "9" to "10". At Integer.MAX_VALUE
        // the addition wraps to a negative number.
        if (StringUtils.isEmpty(editText.getText().toString())) {
            //空
            editText.setText("1");
            return;
        } else if (StringUtils.isEmpty(editText.getText().toString()) || "0".equals(editText.getText().toString())) {
            editText.setText("1");
        } else {
            editText.setText("" + (Integer.parseInt(editText.getText().toString()) + 1));
        }
        setMinusColor(imageView2, editText.getText().toString());
    }

    /**
     * Only the exact string "0" disables the minus icon; "00" does not.
     */
    private void setMinusColor(ImageView imageView2, String number) {
        if ("0".equals(number)) {
            imageView2.setImageDrawable(getResources().getDrawable(R.drawable.subtract_icon_disable));
        } else {
            imageView2.setImageDrawable(getResources().getDrawable(R.drawable.subtract_icon));
        }
    }

    public class MatchRuleTextWatch implements TextWatcher {
        private EditText mEditText;
        private ImageView mimageView;

        public MatchRuleTextWatch(ImageView mimageView, EditText mEditText) {
            this.mimageView = mimageView;
            this.mEditText = mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is skipped, so clearing the field neither notifies the listener nor
            // changes the icon. Any other text is parsed and throws if it is not an integer.
            if (!StringUtils.isEmpty(s.toString())) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(Integer.parseInt(s.toString()));
                }
                setMinusColor(mimageView, s.toString());
            }
        }
    }

    private final void onHideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
