/*
 * Builds a single-field text editor screen from intent extras and returns the entered text to the
 * caller as the "message" extra with RESULT_OK. The extras set the length limits, line counts,
 * regex, hint, initial text and two player lists whose mobiles count as duplicates. Submission
 * runs checkInput first, either from the title-bar button or, in single-line mode, from the
 * keyboard Done action. A text watcher keeps the remaining-count label current and truncates
 * over-long text, counting plain characters or, with specialCount, weighted widths. onCreate must
 * call initBundle before setupView and initListener because both read the fields it fills.
 */
package cn.solnoto.banma.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.common.StringUtils;
import util.TextCounter;

public class BMInputMessageActivity extends BMBaseActivity implements View.OnClickListener {
    private String title;
    /**
     * Zero, which is also the value when the extra is absent, means no upper limit, and
     * updateLeftSize then does nothing.
     */
    private int maxLength;
    private int minLine;
    private int maxLine;
    private String regex;

    /**
     * When true, lengths come from TextCounter: double-width characters count 2, alphanumeric and
     * other characters count 1 each.
     */
    private boolean specialCount;
    private String hint;
    /**
     * Zero keeps the input type from the layout.
     */
    private int inputType;
    private String message;

    private boolean selectAll;

    private int minLength;
    private boolean singleLine;
    /**
     * When true, the title-bar button skips checkInput entirely, so empty or invalid text is
     * returned as well.
     */
    private boolean canBeNull;

    private EditText editText;
    private TextView leftSize;

    /**
     * A trimmed entry equal to any non-empty mobile in this list or in temporariesList is
     * rejected.
     */
    private ArrayList<BMPlayerInfoModel> playerList;

    private ArrayList<BMPlayerInfoModel> temporariesList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_message_activity);
        initBundle();
        findView();
        setupView();
        initListener();
    }

    private void initBundle() {
        // With no extras every field keeps its default of 0, false or null, which turns off all
        // limits, the regex and the duplicate checks.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            inputType = extras.getInt("inputType");
            title = extras.getString("title");
            message = extras.getString("message");
            maxLength = extras.getInt("maxLength");
            minLength = extras.getInt("minLength");
            singleLine = extras.getBoolean("singleLine");
            minLine = extras.getInt("minLine");
            maxLine = extras.getInt("maxLine");
            regex = extras.getString("regex");
            selectAll = extras.getBoolean("selectAll");
            specialCount = extras.getBoolean("specialCount");
            hint = extras.getString("hint");
            playerList = extras.getParcelableArrayList("playerList");
            temporariesList = extras.getParcelableArrayList("temporariesList");
            canBeNull = extras.getBoolean("canBeNull");
        }

    }

    private void findView() {
        editText = (EditText) findViewById(R.id.edit_text);
        leftSize = (TextView) findViewById(R.id.left_size);
    }

    public void setupView() {
        setRightTitleButton();
        if (inputType != 0) {
            editText.setInputType(inputType);
        }

        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }

        // The Done action submits like the title button, but it always runs checkInput, whatever
        // canBeNull says.
        if (singleLine) {
            editText.setSingleLine(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts either the Done action or a hardware Enter key; any other action
                    // returns false so the default handling goes on.
                    if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                        return false;
                    }
                    if (!checkInput()) {
                        return false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("message", editText.getText().toString());
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                    return true;
                }
            });
        }
        if (minLine > 0) {
            editText.setGravity(Gravity.TOP);
            editText.setMinLines(minLine);
        }

        if (maxLine > 0) {
            editText.setMaxLines(maxLine);
        }

        if (!StringUtils.isEmpty(message)) {
            editText.setText(message);
            // The cursor moves to the end only when the text fits the limit, or when there is no
            // limit. Example: maxLength 10 with a 12-character message skips this, and the call in
            // initListener truncates it later.
            if (message.length() <= maxLength
                    || (maxLength == 0 && message.length() > 0)) {
                editText.setSelection(message.length());
            }
            if (selectAll)
                editText.setSelectAllOnFocus(true);
        }

        if (!StringUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // Shows the soft keyboard through the base-class helper 300 ms after setup.
        editText.postDelayed(() -> {
            onShowSoftKeyBoard(editText);
        }, 300);

    }

    private void initListener() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLeftSize(s, editText);
            }
        });
        // Runs once for the initial text, because setupView called setText before this watcher
        // existed. This sets the counter and truncates an over-long initial message.
        updateLeftSize(editText.getText(), editText);

        // Tapping the div_0 area hides the keyboard; see onClick.
        findViewById(R.id.div_0).setOnClickListener(this);
    }

    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");

        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as canBeNull || checkInput(). Because of the short-circuit, no error or
                // toast is shown when canBeNull is set.
                if (canBeNull ? true : checkInput() ? true : false) {
                    Intent intent = new Intent();
                    if (canBeNull && StringUtils.isEmpty(editText.getText().toString())) {
                        intent.putExtra("message", "");
                    }
                    // The result extra always holds the current text, which is empty when nothing
                    // was typed.
                    intent.putExtra("message", editText.getText().toString());
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
    }

    //检测输入内容是否满足要求
    private boolean checkInput() {
        // Clears the previous error first, so a passing check leaves no stale error on the field.
        editText.setError(null);
        if (StringUtils.isEmpty(editText.getText().toString())) {
            showToast("请输入内容");
            return false;
        }
        String str = editText.getText().toString();
        int length = str.length();
        if (specialCount) {
            length = TextCounter.countDoubleWidth(str) * 2 + TextCounter.countAlphanumeric(str) + TextCounter.countOther(str);
        }
        // A minLength of 0 turns this check off. Length here uses the untrimmed text.
        if (minLength > 0 && length < minLength) {
            editText.setError(Html.fromHtml("<font color=#CC3232>输入长度至少" + minLength + "</font>"));
            return false;
        }

        // matches() needs the whole trimmed text to fit the pattern, not just a part of it.
        if (!StringUtils.isEmpty(regex) && !isMatch(editText.getText().toString().trim(), regex)) {
            editText.setError(Html.fromHtml("<font color=#CC3232>格式不正确</font>"));
            return false;
        }

        // Compares the trimmed text exactly with each player's mobile and skips players whose
        // mobile is empty.
        if (playerList != null && playerList.size() > 0) {
            for (BMPlayerInfoModel playerInfoModel : playerList) {
                if (!StringUtils.isEmpty(playerInfoModel.getMobile()) && playerInfoModel.getMobile().equals(editText.getText().toString().trim())) {
                    showToast("该号码的球员已入驻");
                    return false;
                }
            }
        }

        if (temporariesList != null && temporariesList.size() > 0) {
            for (BMPlayerInfoModel playerInfoModel : temporariesList) {
                if (!StringUtils.isEmpty(playerInfoModel.getMobile()) && playerInfoModel.getMobile().equals(editText.getText().toString().trim())) {
                    showToast("该临时球员已存在");
                    return false;
                }
            }
        }

        return true;
    }

    private boolean isMatch(String str, String regex) {
        return Pattern.compile(regex).matcher(str).matches();
    }

    private void updateLeftSize(Editable s, TextView textView) {
        // With no limit the counter label keeps its layout text.
        if (maxLength > 0) {

            String editable = s.toString();
            String str = editable;
            int lenNum = TextCounter.countDoubleWidth(str);
            int length = s.length();
            if (specialCount) {
                length = lenNum * 2 + TextCounter.countAlphanumeric(str) + TextCounter.countOther(str);
            }
            // Over the limit the text is cut. setText fires afterTextChanged again, and that
            // second pass, now within the limit, updates the counter. Example: maxLength 5, plain
            // counting, "abcdefg" becomes "abcde" and the label shows 0.
            if (maxLength - length < 0) {
                String newText = "";
                if (specialCount) {
                    newText = input(s.toString());
                } else {
                    newText = s.toString().substring(0, maxLength);
                }
                editText.setText(newText);
                if (newText.length() <= maxLength) {
                    editText.setSelection(newText.length());
                }
            } else {
                leftSize.setText((maxLength - length) + "");
            }
        }
    }


    // 按字母数字记1、其他字符记2截取，使总长度不超过maxLength
    private String input(String editable) {
        // Walks the characters and spends 1 of the budget per ASCII letter or digit and 2 per
        // other character. It stops at the first character that drives the budget below zero, so i
        // is the number of characters kept. Example: maxLength 5, "ab中文c": a leaves 4, b 3, 中 1, 文
        // -1, so it breaks with i=3 and returns "ab中".
        String str = editable;
        char one;
        int maxlen = maxLength;
        int i;
        for (i = 0; maxlen >= 0; i++) {
            one = str.charAt(i);
            if ((one >= 'A' && one <= 'Z') || (one >= 'a' && one <= 'z') || (one >= '0' && one <= '9')) {
                maxlen--;
            } else {
                maxlen = maxlen - 2;
            }
            if (maxlen < 0) {
                break;
            }
        }
        str = str.substring(0, i);
        return str;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TalkingData session tracking, paired with the call in onPause.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard using the edit field's window token after the base class has handled
        // back.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.div_0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
