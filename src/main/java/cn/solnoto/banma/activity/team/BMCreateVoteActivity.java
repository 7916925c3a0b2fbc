/*
 * Android screen that creates a new team vote or edits an existing one, chosen by whether a voteId
 * extra was passed in. onCreate inflates the layout, findViews binds the widgets and reads the
 * extras, and init either adds two blank option rows or fetches the vote and fills the form
 * through setUpView. The title-bar button runs onCheckLocal and then onCreateVote, which posts
 * either a create or an update request and broadcasts the result locally before closing. Option
 * rows share voteOptionLists and the bmVoteOptionItemView field with the image flow:
 * CusClickListener records the target row, onActivityResult uploads the picked image, and
 * MultiUploadListener sets the thumbnail on that row.
 */
package cn.solnoto.banma.activity.team;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMVoteDetailModel;
import cn.solnoto.banma.activity.team.model.VoteModel;
import cn.solnoto.banma.activity.team.model.VoteOptionModel;
import cn.solnoto.banma.activity.team.view.BMVoteOptionItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageUploadUtil;
import util.PermissionManager;
import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BMCreateVoteActivity extends BMBaseActivity implements View.OnClickListener {
    LinearLayout optionLayout;
    EditText title;
    SwitchButton allowAddOption;
    SwitchButton allowMultiVote;
    SwitchButton isRecordVoter;
    BMTitleDescView remark;
    private BMTitleDescView endDateView;
    String teamId;
    String voteId;
    VoteModel vote;
    LocalBroadcastHelper lbm;
    private CusClickListener listener = null;
    /**
     * Set to true in onCheckLocal when any scanned row has a photo URL, and never reset, so it
     * stays true for later checks on this screen.
     */
    private boolean hasUploadPhoto;

    private static final int END_DATE_REQUEST_CODE = 1;

    /**
     * Holds the paths returned by the image picker under request code 3005; only the first entry
     * is uploaded.
     */
    private ArrayList<String> photoUris = new ArrayList<>();
    /**
     * The option row waiting for an image upload result; CusClickListener sets it before the
     * picker opens, and MultiUploadListener writes the thumbnail into it.
     */
    private BMVoteOptionItemView bmVoteOptionItemView;
    /**
     * Option rows in the order they were added; CusClickListener indexes it with a 1-based tag, so
     * rows must be appended here in the same order they are added to optionLayout.
     */
    private ArrayList<BMVoteOptionItemView> voteOptionLists = new ArrayList<>();
    private TitleView rightButton;

    private void addRightTitleBtn() {
        rightButton = new TitleView(this);
        rightButton.setTitle("完成");
        getTitleBar().addRightButton(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVoteInfo();
                // The button is disabled only after validation passes, so a failed check leaves it
                // usable; onCreateVote's error path enables it again.
                if (onCheckLocal()) {
                    v.setEnabled(false);
                    onCreateVote();
                }
            }
        });
    }

    private void findViews() {
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
        title = (EditText) findViewById(R.id.title);
        allowAddOption = (SwitchButton) findViewById(R.id.allow_add_option);
        allowMultiVote = (SwitchButton) findViewById(R.id.allow_multi_vote);
        isRecordVoter = (SwitchButton) findViewById(R.id.is_record_voter);
        remark = (BMTitleDescView) findViewById(R.id.remark);
        endDateView = (BMTitleDescView) findViewById(R.id.end_date);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            voteId = bundle.getString("voteId");
            teamId = bundle.getString("teamId");
        }

        findViewById(R.id.rl_btn_add).setOnClickListener(this);
        remark.setOnClickListener(this);
        endDateView.setOnClickListener(this);
    }


    private String getOptions() {
        JSONArray optionArray = new JSONArray();
        int count = optionLayout.getChildCount();
        String optionStr = "";
        // Child 0 of optionLayout is not an option row, so the scan starts at index 1, and every
        // later child is cast to BMVoteOptionItemView.
        for (int i = 1; i < count; i++) {
            BMVoteOptionItemView vi = (BMVoteOptionItemView) optionLayout.getChildAt(i);

            // A row is skipped only when both its text and its image are empty, so an image-only
            // option is still sent.
            if (StringUtils.isEmpty(vi.getContent()) && StringUtils.isEmpty(vi.getPhotoUrl())) {
                // name是空的
            } else {
                optionStr += vi.getContent() + "|";
                JSONObject object = new JSONObject();
                try {
                    if(!StringUtils.isEmpty(vi.getOptionId())){
                        object.put("id", vi.getOptionId());
                    }else{
                        // New options carry an empty id so the server can tell them from existing
                        // ones.
                        object.put("id", "");
                    }
                    object.put("name", vi.getContent());
                    object.put("image", vi.getPhotoUrl());
                    optionArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return optionArray.toString();
    }

    public void init() {

        // Falls back to the account's current team when the caller passed no teamId.
        if (StringUtils.isEmpty(teamId) && AccountManager.getInstance().getTeamInfo() != null) {
            teamId = AccountManager.getInstance().getTeamInfo().getId();
        }

        listener = new CusClickListener();
        if (StringUtils.isEmpty(voteId)) {

            // Creates exactly two blank rows numbered "1" and "2" for a new vote.
            for (int i = 1; i < 3; i++) {
                BMVoteOptionItemView item = new BMVoteOptionItemView(BMCreateVoteActivity.this);
                voteOptionLists.add(item);
                item.setAddListener(listener);
                item.setSeq(String.valueOf(i));
                optionLayout.addView(item, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            setTitle("创建投票");
            Calendar c = Calendar.getInstance();
            // The default deadline is two days from now; for example, opening the screen at 09:15
            // shows 09:15 two days later, in "yyyy-MM-dd HH:mm" form.
            c.add(Calendar.DATE, 2);
            endDateView.setDesc(DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm"));
        } else {
            setTitle("编辑投票");
            onGetVote();
        }

        addRightTitleBtn();
        this.lbm = LocalBroadcastHelper.getInstance(this);
    }

    private void onGetVote() {
        String url = ServerConfig.getInstance(this).getContentUrl();
        url += "GetVoteDetail.json?";
        // The passport value comes from the current session and is sent as a query parameter
        // alongside the voteId.
        url += "voteId=" + voteId + "&passport=" + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().get(url, BMVoteDetailModel.class, new Response.Listener<BMVoteDetailModel>() {
            @Override
            public void onResponse(BMVoteDetailModel response) {
                vote = response.getVote();
                setUpView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    private void setUpView() {
        title.setText(vote.getName());
        endDateView.setDesc(DateUtils2.formatIsoTime(vote.getEndTime(), "yyyy-MM-dd HH:mm"));
        for (VoteOptionModel model : vote.getVoteOptions()) {

            BMVoteOptionItemView item = new BMVoteOptionItemView(BMCreateVoteActivity.this);
            // The sequence number is the child count before this row is added, so with the single
            // leading child the first loaded option gets "1", the second "2", and so on.
            item.setSeq(String.valueOf(optionLayout.getChildCount()));
            // Marks the row as an option that already exists on the server.
            item.isOld = true;
            item.setContent(model.getName(), model.getId(), model.getImage());
            item.setAddListener(listener);
            voteOptionLists.add(item);
            optionLayout.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        remark.setDesc(vote.getDescription());

        // The server flags are integers, and any positive value turns the switch on.
        allowMultiVote.setChecked(vote.getAllowMultiVote() > 0);
        allowAddOption.setChecked(vote.getAllowAddOption() > 0);
        isRecordVoter.setChecked(vote.getIsRecordVoter() > 0);

        // After at least one person has voted, the two settings sections are hidden so they cannot
        // be changed.
        if (vote.getVotedPerson() > 0) {
            findViewById(R.id.layout_1).setVisibility(View.GONE);
            findViewById(R.id.layout_2).setVisibility(View.GONE);
        }

    }

    private void onCreateVote() {

        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl();

        Map<String, String> params = new HashMap<>();
        // An empty voteId means create mode; the create and update URLs and parameter sets differ
        // only in the voteId field and how the options are built.
        if (StringUtils.isEmpty(voteId)) {
            url += "CreateVoteV2.json?";
            params.put("objId", teamId);
            params.put("objType", "bm_team");
            params.put("options", getOptions());
            TalkingDataSDK.onEvent(this, "voteform_create", null);
        } else {
            url += "UpdateVoteV2.json?";

            JSONArray optionArray = new JSONArray();
            int count = optionLayout.getChildCount();
            for (int i = 1; i < count; i++) {
                JSONObject object = new JSONObject();
                BMVoteOptionItemView vi = (BMVoteOptionItemView) optionLayout.getChildAt(i);
                if (StringUtils.isEmpty(vi.getContent()) && StringUtils.isEmpty(vi.getPhotoUrl())) {
                    // name是空的
                } else {
                    try {
                        // The option id is passed as is; with org.json, putting a null value
                        // removes the key, so rows without an id are sent with no id field.
                        object.put("id", vi.getOptionId());
                        object.put("name", vi.getContent());
                        object.put("image", vi.getPhotoUrl());
                        optionArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            params.put("voteId", voteId);
            params.put("objId", teamId);
            params.put("objType", "bm_team");
            params.put("options", optionArray.toString());
        }
        // The displayed end time is parsed back into a Date and sent as an ISO-style timestamp
        // with a numeric zone offset such as +0800.
        params.put("endTime", DateUtils2.formatDate(DateUtils2.parseDateTime(endDateView.getDesc()), "yyyy-MM-dd'T'HH:mm:ssZ"));
        // Each switch is sent as "1" when checked and "0" otherwise.
        params.put("isRecordVoter", isRecordVoter.isChecked() ? "1" : "0");
        params.put("allowMultiVote", allowMultiVote.isChecked() ? "1" : "0");
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        // The description is sent only when the remark field has text.
        if (!StringUtils.isEmpty(remark.getDesc())) {
            params.put("description", remark.getDesc());
        }
        params.put("allowAddOption", allowAddOption.isChecked() ? "1" : "0");
        params.put("name", title.getText().toString());
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                // In edit mode listeners are told only to refresh, while in create mode the
                // server's "feed" object is parsed, given the current user, and sent as the
                // "newFeed" extra so the team page can insert it directly.
                if (!StringUtils.isEmpty(voteId)) {
                    lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                } else {
                    Intent intent = new Intent("cn.solnoto.banma.TEAM_DETAIL_ADD");
                    BMFeedModel newFeedModel = BMGson.fromJson(response.get("feed"), BMFeedModel.class);
                    newFeedModel.setUserInfo(AccountManager.getInstance().getUserValue());
                    intent.putExtra("newFeed", newFeedModel);
                    lbm.sendBroadcast(intent);
                }
                finish();
                AnalyticsTracker.onEvent("team_vote_create_done");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                rightButton.setEnabled(true);
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_btn_add) {
            final BMVoteOptionItemView nowItem = new BMVoteOptionItemView(BMCreateVoteActivity.this);
            // The sequence number is the child count before the add, which keeps numbering
            // continuous with the rows already shown.
            nowItem.setSeq(String.valueOf(optionLayout.getChildCount()));
            nowItem.setAddListener(listener);
            voteOptionLists.add(nowItem);
            optionLayout.addView(nowItem, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focus is requested 150 ms later, after the new row has been added to the layout.
            nowItem.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nowItem.onBMGetFoucus();
                }
            }, 150);
        } else if (vId == R.id.remark) {
            // The result comes back in onActivityResult under request code 1008 as the "message"
            // extra.
            BMBaseRouter.BMInputMessageActivityForResult(null, "描述", remark.getDesc(), null, null,
                    0, 140, 0, 6, 11, false, false, false, false, 1008);
        } else if (vId == R.id.end_date) {


            Calendar now = Calendar.getInstance();
            // The picker's earliest allowed time is 30 minutes from now, unless the current
            // deadline is not later than that, in which case the current deadline becomes the
            // start.
            now.add(Calendar.MINUTE, 30);
            String startDate;
            String endDate;
            if (StringUtils.isEmpty(endDateView.getDesc())) {
                startDate = DateUtils2.formatDate(now.getTime(), "yyyy-MM-dd HH:mm:ss");
                endDate = startDate;
            } else {
                // For example, at 10:00 the start is 10:30, so a current deadline of 12:00 keeps
                // start 10:30 and end 12:00, while a deadline of 10:15 makes both start and end
                // 10:15.
                Date compare = DateUtils2.parseDate(endDateView.getDesc(), "yyyy-MM-dd HH:mm");
                if (compare.getTime() > now.getTimeInMillis()) {
                    startDate = DateUtils2.formatDate(now.getTime(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    startDate = endDateView.getDesc();
                }
                endDate = endDateView.getDesc();
            }
            BMBaseRouter.BMChooseGameTimeActivityForResult(null, null, null, startDate, endDate,
                    END_DATE_REQUEST_CODE);
        }
        // The soft keyboard is hidden after every click handled here, whichever branch ran.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_vote_create");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_vote_create");
    }

    /**
     * Returns true only when there is an option, a title and an end date, in that order, and shows
     * a toast for the first one that is missing.
     */
    private boolean onCheckLocal() {
        int count = optionLayout.getChildCount();
        boolean hasOption = false;
        for (int i = 1; i < count; i++) {
            BMVoteOptionItemView vi = (BMVoteOptionItemView) optionLayout.getChildAt(i);
            if (!StringUtils.isEmpty(vi.getPhotoUrl())) {
                hasUploadPhoto = true;
            }
            // The loop stops at the first row with non-blank text, so rows after it are not
            // checked for photos; that does not matter because an option has already been found.
            if (StringUtils.isEmpty(vi.getContent().trim())) {
                // name是空的
            } else {
                hasOption = true;
                break;
            }
        }
        if (!hasOption && !hasUploadPhoto) {
            showToast("请设置选项");
            return false;
        }
        if (StringUtils.isTextEmpty(title.getText())) {
            showToast("请设置标题");
            return false;
        }

        if (StringUtils.isEmpty(endDateView.getDesc())) {
            showToast("请设置截止时间");
            return false;
        }
        return true;
    }

    private void updateVoteInfo() {
    }

    /**
     * Opens the album for the row whose tag was clicked, but only after the storage-read
     * permission is granted.
     */
    public final class CusClickListener implements View.OnClickListener {
        private CusClickListener() {
        }

        @Override
        public void onClick(final View v) {
            PermissionManager.getInstance().requestPermission(BMCreateVoteActivity.this, new PermissionManager.PermissionCallback() {
                @Override
                public void agreePermission() {
                    // The tag must be a numeric string; it is read as a 1-based position, so tag
                    // "2" selects voteOptionLists index 1.
                    int tag = Integer.valueOf((String) v.getTag());
                    bmVoteOptionItemView = voteOptionLists.get(tag - 1);
                    ImageUploadUtil.pickSingleAlbumImage();
                }

                @Override
                public void disagreePermission() {
                    PermissionManager.getInstance().showSettingsTip("\n在设置>应用>示例应用>权限中开启，以正常使用该功能。");
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vote);
        findViews();
        init();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the launched screen returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == END_DATE_REQUEST_CODE) {
                String endDate = data.getStringExtra("date");
                endDateView.setDesc(endDate);
            } else if (requestCode == 3005) {

                photoUris = data
                        .getStringArrayListExtra("select_result");

                if (photoUris.size() > 0) {
                    // The first selected path becomes the action string of a new Intent, which is
                    // the form handed to the upload helper.
                    Intent i = new Intent(photoUris.get(0));
                    showProgressDialog("上传中...");
                    ImageUploadUtil.handleActivityImage(requestCode, i,
                            false, new MultiUploadListener());
                }
            } else if (requestCode == 1008) {//描述
                String remarkDesc = data.getStringExtra("message");
                remark.setDesc(remarkDesc);
            }
        }
    }

    /**
     * Receives the upload result for the row stored in bmVoteOptionItemView and closes the
     * progress dialog on success or failure.
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {
        private MultiUploadListener() {
        }

        @Override
        public void onSuccess(final String url) {
            bmVoteOptionItemView.setThumbNail(url);
            dismissDialog();
        }

        @Override
        public void onFailure(String msg) {
            dismissDialog();
            // A failed upload clears the selected paths and shows the error message.
            photoUris.clear();
            showToast(msg);
        }

        @Override
        public void onProgress(final double uploadProgress) {
            // Progress arrives as a fraction and is updated on the UI thread; 0.456 is shown as
            // 46%.
            runOnUiThread(() -> changeProgressTitle(
                    String.format("上传中...(%2.0f%%)", uploadProgress * 100)));
        }
    }
}
