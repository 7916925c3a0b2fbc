/*
 * Lets the user write a comment and returns it to the calling activity as the "message" extra with
 * RESULT_OK. The title bar gets a send button whose handler checks the text, sets the result and
 * leaves through onBackPressed, so leaving by back or by send both hide the soft keyboard.
 */
package cn.solnoto.banma.activity.square.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import app.common.StringUtils;

/**
 * 评论页
 */
public class BMSquareCommentActivity extends BMBaseActivity {
    /**
     * Comment input, looked up in findViews; onBackPressed and the send handler both read it, so
     * they rely on onCreate having run.
     */
    EditText commentPage;

    @Override
    public void onBackPressed() {
        // Default back handling runs first; the keyboard is then hidden with the input's window
        // token so it does not stay open over the previous page.
        super.onBackPressed();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentPage.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_comment_view);
        findViews();
        init();
    }

    private void findViews() {
        commentPage = (EditText) findViewById(R.id.comment_page);
    }

    private void init() {
        setTitle("写评论");
        addTitleRightBtn("发送");
    }

    private void addTitleRightBtn(String text) {
        TitleView rightParams = new TitleView(this);
        rightParams.setTitle(text);
        // The send button goes to the right side of the title bar; its handler closes the page
        // only when there is text.
        getTitleBar().addRightButton(rightParams, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmptyText(commentPage.getText())) {
                    // Empty input only shows a toast and keeps the page open.
                    showToast("内容不能为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("message", commentPage.getText().toString());
                // The result is set before leaving so the caller's onActivityResult receives the
                // message.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }
        });
    }
}
