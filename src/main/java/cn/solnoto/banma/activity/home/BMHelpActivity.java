/*
 * Help screen with two rows that each open a web page and log an analytics event. TalkingData
 * session tracking is opened in onResume and closed in onPause, so each visible period is counted.
 */
package cn.solnoto.banma.activity.home;

import android.os.Bundle;
import android.view.View;

import app.util.BMBaseRouter;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Date;

public class BMHelpActivity extends BMBaseActivity implements View.OnClickListener {
    private BMTitleDescView questionHelp;
    BMTitleDescView helpView;

    /**
     * Relies on setContentView having already run in onCreate, or the lookups would return null.
     */
    private void findViews() {
        questionHelp = (BMTitleDescView) findViewById(R.id.question_help);
        helpView = (BMTitleDescView) findViewById(R.id.help_view);
        questionHelp.setOnClickListener(this);
        helpView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        findViews();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    public void init() {
        setTitle("意见和帮助");
        // Each row gets a title and an empty description.
        questionHelp.setView("问题帮助", "");
        helpView.setView("新手引导", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_help) {
            // Today's date as yyyyMMdd is appended as the t parameter, so the FAQ URL's query
            // string changes once per day.
            String date = DateUtils2.formatDate(new Date(), "yyyyMMdd");
            BMBaseRouter.BMWebViewDetailActivity("http://www.ballapp.example/m/app/faq/index.html?t=" + date, null, null);
            TalkingDataSDK.onEvent(BMHelpActivity.this, "profile_QandA", null);
        } else if (id == R.id.feedback_view) {
        } else if (id == R.id.help_view) {
            // Unlike the FAQ row, this row passes a page title and a fixed URL with no date
            // parameter.
            BMBaseRouter.BMWebViewDetailActivity("http://www.ballapp.example/m/app/versions/2.9/guide.html", "新手引导", null);
            TalkingDataSDK.onEvent(BMHelpActivity.this, "profile_beginner", null);
        }
    }
}
