/*
 * Edits a match's introduction text and saves it to the server. onCreate reads the matchId extra,
 * binds and styles the views, attaches a watcher that caps the text at 400 characters and updates
 * the counter, then fetches the match so its description fills the editor. Saving starts from the
 * submit button, or from the back-press prompt when the text differs from the loaded description.
 * A successful save closes the screen; a failed one shows the error and keeps the screen open.
 */
package cn.solnoto.banma.activity.match;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;

import cn.solnoto.banma.activity.home.model.BMMatchesModel;
import cn.solnoto.banma.activity.match.model.BMMatchInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

// 赛事简介
public class BMMatchIntroActivity extends BMBaseActivity implements View.OnClickListener{
    private EditText mDescription;
    private TextView mSubmit;
    private TextView mCount;

    /**
     * Set only when the fetch succeeds; onBackPressed compares the editor against its description,
     * and stays null if the fetch fails or has not returned.
     */
    private BMMatchesModel matchInfo;
    /**
     * Sent with both the fetch and the save, so both requests target the same match.
     */
    private String matchId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmmatch_intro);
        // initBundle must run before getMatchInfo, because the URL reads matchId; the listeners
        // are attached before the fetch, so loaded text also passes through the 400-character cap.
        initBundle();
        findView();
        setupView();
        initListener();
        getMatchInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("match_introduction");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("match_introduction");
    }

    private void initBundle() {
        if (getIntent().getExtras() != null) {
            matchId = getIntent().getExtras().getString("matchId");
        }
    }

    private void findView(){
        mDescription = (EditText) findViewById(R.id.description);
        mSubmit = (TextView) findViewById(R.id.submit);
        mCount = (TextView) findViewById(R.id.count);

    }

    private void setupView(){
        // Converts a 2dp corner radius to pixels for the rounded pressed-state background of the
        // submit button.
        int corner = DensityUtil.dip2px(2.0F);
        this.setTitle("赛事简介");
        mSubmit.setBackground(DrawableFactory.createRoundedPressDrawable(this.getResources().getColor(R.color.bkt_blue_3), corner));
    }

    private void initListener(){
        mSubmit.setOnClickListener(this);
        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set by setData and by the truncation in
                // setCountInfo.
                setCountInfo(s, s.length());
            }
        });
    }

    /**
     * For example, pasting up to 405 characters trims the text back to its first 400 and puts the
     * caret at the end. That setText fires afterTextChanged again with length 400, which takes the
     * else branch and shows "400/400".
     */
    private void setCountInfo(Editable editable, int length) {
        if (400 - length < 0) {
            mDescription.setText(editable.subSequence(0, 400));
            mDescription.setSelection(400);
        } else {
            // Updated only when the text fits; an over-long edit gets its counter from the second
            // pass after truncation.
            mCount.setText(String.format("%d/400", length));
        }
    }

    /**
     * Builds contentUrl + "GetBMMatchInfo.json?matchId=<id>". It adds "&passport=<session id>"
     * only when a user is logged in.
     */
    private void getMatchInfo(){
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("GetBMMatchInfo.json?");
        sb.append("matchId=");
        sb.append(matchId);

        if (isUserLogin()){
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().get(sb.toString(), BMMatchInfoModel.class, new Response.Listener<BMMatchInfoModel>() {
            @Override
            public void onResponse(BMMatchInfoModel response) {
                // The response wraps the match model, so matchInfo holds the inner model, not the
                // response object.
                matchInfo = response.getMatchesModel();
                setData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void setData(){
        mDescription.setText(matchInfo.getDescription());
        // Moves the caret to the end of the loaded description.
        mDescription.setSelection(matchInfo.getDescription().length());
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only when the text differs from the description last loaded from the
        // server, or from empty text if none has loaded.
        if (!mDescription.getText().toString().equals(matchInfo == null ? "" : matchInfo.getDescription())) {
            Dialog dialog = new AlertDialog.Builder(this).setTitle("是否保存修改")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog("提交中");
                            updateBMMatch();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create();
            // A tap outside dismisses the prompt without saving or closing, leaving the user on
            // the screen.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Posts passport (only when logged in), matchId and description as form parameters.
     */
    private void updateBMMatch(){
        showProgressDialog("提交中");
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMMatch.json?";
        Map<String, String> ps = new HashMap<>();

        if (isUserLogin()){
            ps.put("passport", AccountManager.getInstance().getSessionValue().getId());
        }

        ps.put("matchId", matchId);
        // An empty description is sent as the literal "|", so the server never receives an empty
        // value for this field.
        if(StringUtils.isEmpty(mDescription.getText().toString())){
            ps.put("description", "|");
        }else{
            ps.put("description", mDescription.getText().toString());
        }

        RequestManager.getInstance().post(url, ps, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The progress dialog is dismissed before finish(), so it is not left showing when
                // the activity closes.
                dismissDialog();
                BMMatchIntroActivity.this.finish();
                AnalyticsTracker.trackEvent("match_introduction_save_done");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the activity stays open with the edited text kept, so the user can
                // retry.
                showToast(error.getMessage());
                dismissDialog();
            }
        });
    }

    /**
     * Only mSubmit registers this listener, so every click here is a save request.
     */
    @Override
    public void onClick(View v) {
        updateBMMatch();
        AnalyticsTracker.trackClick("match_introduction_save");
    }
}
