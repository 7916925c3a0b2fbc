/*
 * Shows one vote loaded from the server and lets the user tick options to vote, add an option,
 * share a link and, as the creator, edit or delete the vote. onCreate runs findViews first, which
 * reads voteId and the team extras, then init, which builds the popup, starts onGetVote and
 * registers for the local VOTE_DETAIL_UPDATE broadcast so that other screens can force a reload.
 * Each successful onGetVote stores the vote and hands the response to setUpView, which rebuilds
 * every option row. Each check change on a row goes through CusCheckChangeListener to onVote,
 * which posts the ticked ids and then reloads. The isLoading flag is shared by onGetVote and
 * onVote, and onVote drops any call made while it is set.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.BMVoteDetailModel;
import cn.solnoto.banma.activity.team.model.VoteModel;
import cn.solnoto.banma.activity.team.model.VoteOptionModel;
import cn.solnoto.banma.activity.team.view.BMVoteDetailItemView;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.HashMap;
import java.util.Map;

import app.common.StringUtils;
import app.common.DensityUtil;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;

public class BMVoteDetailActivity extends BMRefreshListActivity {
    TextView title;
    LinearLayout optionLayout;
    View addBtn;
    BMTitleDescView remark;
    /**
     * Last vote received from GetVoteDetail. It is null until the first response arrives, so the
     * share button checks it before use.
     */
    VoteModel vote;
    String voteId;
    /**
     * Check box of the option currently chosen. setUpView seeds it from the user's saved choices,
     * and single-choice votes use it to untick the previous option.
     */
    CheckBox curCheckBox;
    PopupWindow popupWindow;
    /**
     * Set while a detail or vote request is in flight. onVote returns at once while it is true.
     */
    private boolean isLoading = false;
    private CusCheckChangeListener changeListener;
    private EditText newOption;
    private TextView tvEdit;
    /**
     * Only written when the vote has an end time. For a vote without one it keeps its earlier
     * value, which starts as false.
     */
    private boolean isEnd;
    private BMTitleDescView tvEndDate;
    private LocalBroadcastManager lbm;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered in init only for this action, so any broadcast that
            // matches reloads the vote.
            if (intent.getAction().equals("cn.solnoto.banma.VOTE_DETAIL_UPDATE")) {
                onGetVote();
            }
        }
    };
    private BMShareUtil shareUtil;
    private String teamIconUrl;
    private String teamName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        setTitle("投票");
        // Order matters: init starts the request that reads voteId, and setUpView writes into the
        // views, so findViews must run first.
        findViews();
        init();
        addShareButton();

    }

    /**
     * setUpView calls this after each load in which the signed-in user created the vote. The
     * button opens the edit/delete popup built in initPopupWindow.
     */
    private void addReviseRightButton() {
        getTitleBar().addButton("1002", R.drawable.title_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
                // The popup drops below the title bar, shifted right by the bar width minus 126dp
                // so that it sits near the right edge, and 2dp down.
                popupWindow.showAsDropDown(getTitleBar(), getTitleBar().getWidth() - DensityUtil.dp2px(126), DensityUtil.dp2px(2));
            }
        });
    }

    private void addShareButton() {
        getTitleBar().addButton("1001", R.drawable.title_icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vote != null) {
                    // Link to the web vote page for this voteId, built on the H5 base URL from
                    // ServerConfig.
                    String shareUrl = ServerConfig.getInstance(BMVoteDetailActivity.this).getBMH5BaseUrl() + "/index.html?redirect=vote-detail&voteId=" + voteId;
                    // Any "&passport" text in the built link is rewritten, so the shared URL does
                    // not carry a parameter by that name.
                    shareUrl = shareUrl.replace("&passport", "&temp_not");

                    // The sharer id is appended only when a user value exists, e.g.
                    // "...&voteId=7&sharer=42".
                    if (AccountManager.getInstance().getUserValue() != null) {
                        shareUrl += "&sharer=" + AccountManager.getInstance().getUserValue().getId();
                    }

                    if (StringUtils.isEmpty(teamIconUrl)) {
                        // Because of precedence, the trailing space goes only on the description.
                        // With an empty description the text is the team name alone; otherwise it
                        // is e.g. "Lunch? ". Without a team icon URL the app's own drawable is
                        // used.
                        shareUtil.shareContent("[投票] " + vote.getName(), StringUtils.isEmpty(vote.getDescription()) ? teamName : vote.getDescription() + " ", shareUrl, R.drawable.icon_144);
                    } else {

                        shareUtil.shareContent("[投票] " + vote.getName(), StringUtils.isEmpty(vote.getDescription()) ? teamName : vote.getDescription() + " ", shareUrl, teamIconUrl);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of init.
        lbm.unregisterReceiver(mReceiver);
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.title);
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
        addBtn = findViewById(R.id.btn_add);
        remark = (BMTitleDescView) findViewById(R.id.remark);
        tvEndDate=(BMTitleDescView)findViewById(R.id.tv_end_date);
        contentView= (FrameLayout) findViewById(R.id.content_view);
        // With no extras, voteId, teamIconUrl and teamName stay null.
        Bundle B = this.getIntent().getExtras();
        if (B != null) {
            voteId = B.getString("voteId");
            teamIconUrl = B.getString("teamIconUrl");
            teamName=B.getString("teamName");

        }
    }


    /**
     * Builds the creator's edit/delete popup once; the null check makes later calls do nothing.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            LayoutInflater inflater = getLayoutInflater();
            View popupView = inflater.inflate(R.layout.edit_delete_popup_view, null);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.4f background set when the popup was shown.
                    setPopupWindowBackground(popupWindow, null, 1f);
                }
            });
            tvEdit = (TextView) popupView.findViewById(R.id.tv_edit);
            TextView tvDelete = (TextView) popupView.findViewById(R.id.tv_delete);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Opens the create-vote screen with this voteId, so the existing vote is
                    // edited.
                    BMBaseRouter.BMCreateVoteActivity(null, voteId);
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showProgressDialog("请稍等...");
                    // Deletion is a GET with the session passport and the voteId in the query
                    // string.
                    String url = ServerConfig.getInstance(BMVoteDetailActivity.this).getContentUrl() + "DeleteVote.json?passport=" + AccountManager.getInstance().getSessionValue().getId();
                    url += "&voteId=" + voteId;
                    RequestManager.getInstance().get(url, Object.class, new Response.Listener() {
                        @Override
                        public void onResponse(Object o) {
                            dismissDialog();
                            TalkingDataSDK.onEvent(BMVoteDetailActivity.this,"voteform_delete",null);
                            // Tells any listener for TEAM_DETAIL_UPDATE that the vote is gone
                            // before this screen closes.
                            lbm.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            // On failure the screen stays open and the dialog is closed.
                            showToast(error.getMessage());
                        }
                    });
                }
            });
        }
    }

    @Override
    public void init() {
        // The loading view stays until onGetVote gets its first response or error.
        showLoadingView();
        shareUtil = new BMShareUtil(this);
        changeListener = new CusCheckChangeListener();
        // Must run before setUpView, which toggles tvEdit inside the popup.
        initPopupWindow();
        onGetVote();
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.VOTE_DETAIL_UPDATE");
        lbm = LocalBroadcastManager.getInstance(this);
        // Registered after the first request starts; from then on a VOTE_DETAIL_UPDATE broadcast
        // calls onGetVote again.
        lbm.registerReceiver(mReceiver, filter);
    }

    /**
     * Fetches the vote and the user's own choices for voteId and redraws the screen. It clears
     * isLoading on both success and error.
     */
    private void onGetVote() {
        isLoading = true;
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetVoteDetail.json?";
        url += "voteId=" + voteId;
        url += "&passport=" + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().get(url, BMVoteDetailModel.class, new Response.Listener<BMVoteDetailModel>() {
            @Override
            public void onResponse(BMVoteDetailModel response) {
                dismissLoadingView();
                // The field is set before setUpView because setUpView reads vote, not
                // data.getVote().
                vote = response.getVote();
                setUpView(response);
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingView();
                isLoading = false;
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Rebuilds the header, the end-date row, the add and edit controls, and every option row from
     * the vote field and the user's own options in data. It runs again on each reload.
     */
    private void setUpView(BMVoteDetailModel data) {
        boolean noEndTime = StringUtils.isEmpty(vote.getEndTime());
        if (noEndTime) {
            tvEndDate.setVisibility(View.GONE);
        } else {
            tvEndDate.setVisibility(View.VISIBLE);
            long t = DateUtils2.parseIsoTime(vote.getEndTime()).getTime() - System.currentTimeMillis();
            // t is the time left in ms. An end time one minute ago gives about -60000, so isEnd is
            // true and voting controls are hidden.
            isEnd = t < 0;
        }
        if (isEnd) {
            tvEndDate.setDesc("已截止");
            tvEdit.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
        } else {
            // With no end time the row is already GONE, so the empty text is never seen.
            tvEndDate.setDesc(noEndTime ? "" : DateUtils2.formatIsoTime(vote.getEndTime(), "yyyy-MM-dd HH:mm"));
            tvEdit.setVisibility(View.VISIBLE);
            // Adding options is allowed only when allowAddOption is positive and the vote has not
            // ended.
            if (vote.getAllowAddOption() > 0) {
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getLayoutInflater().inflate(R.layout
                                .apply_alert_dialog_view, null);
                        newOption = (EditText) view.findViewById(R.id.content);
                        // A new option name is capped at 50 characters.
                        newOption.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        view.findViewById(R.id.title).setVisibility(View.GONE);
                        AlertDialog alertDialog = new AlertDialog.Builder(BMVoteDetailActivity.this)
                                .setView(view)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String url = ServerConfig.getInstance(BMVoteDetailActivity.this).getContentUrl() + "AddVoteOptions.json?";
                                        Map<String, String> map = new HashMap<>();
                                        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
                                        // The typed text goes as one value of optionNames. On
                                        // success the vote is reloaded so that the new row
                                        // appears.
                                        map.put("optionNames", newOption.getText().toString());
                                        map.put("voteId", voteId);
                                        RequestManager.getInstance().post(url, map, Object.class, new Response.Listener() {
                                            @Override
                                            public void onResponse(Object response) {
                                                onGetVote();
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                showToast(error.getMessage());
                                            }
                                        });

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // Any view in this window gives a usable token; remark is
                                        // used to hide the keyboard.
                                        imm.hideSoftInputFromWindow(remark.getWindowToken(), 0); //强制隐藏键盘
                                        newOption = null;
                                    }
                                })
                                .create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    }
                });
            } else {
                addBtn.setVisibility(View.GONE);
            }
        }


        //判断投票是否是自己发起
        if (AccountManager.getInstance().getUserValue().getId().equals(vote.getCreateUser())) {
            addReviseRightButton();
        }
        // Sum over all options, passed to every row. Counts of 3 and 1 give 4 for each row.
        int totalVoted = 0;
        for (VoteOptionModel votedModel : vote.getVoteOptions()) {
            totalVoted += votedModel.getVotedCount();
        }
        // Rows are rebuilt from scratch on every load, so the first child is always the divider
        // added next.
        optionLayout.removeAllViews();
        TextView line = new TextView(this);
        line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
        // A 1px-high, full-width (-1 is MATCH_PARENT) grey divider as child 0. onVote skips it by
        // starting at index 1.
        optionLayout.addView(line, -1, 1);
        for (VoteOptionModel option : vote.getVoteOptions()) {
            BMVoteDetailItemView view = new BMVoteDetailItemView(this);
            view.setUpView(option, totalVoted, vote.getIsRecordVoter());
            if (!isEnd) {
                view.setCheckBoxVisible(View.VISIBLE);
                // Ticks the rows the user already chose. The change listener is attached only
                // after this loop, so these checks do not start onVote.
                for (VoteOptionModel voteOptionModel : data.getMyOptions()) {
                    if (option.getId().equals(voteOptionModel.getId())) {
                        curCheckBox = view.setOptionChecked(true);
                    }
                }
                // A positive allowMultiVote shows square check boxes; otherwise radio-style ones.
                if (vote.getAllowMultiVote() > 0) {
                    view.setCheckBoxStyle(R.drawable.check_bg);
                } else {
                    view.setCheckBoxStyle(R.drawable.check_radio_bg);
                }
                view.setChangeListener(changeListener);
            } else {
                view.setCheckBoxVisible(View.GONE);
            }
            optionLayout.addView(view);
        }
        //投票头部
        title.setText(vote.getName());
        // Shows the description row only when the vote has one.
        remark.setGravity(Gravity.START);
        if (StringUtils.isEmpty(vote.getDescription())) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setDesc(vote.getDescription());
            remark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the full set of ticked options as the user's vote, then reloads. Calls made while
     * isLoading is set are dropped.
     */
    private void onVote() {
        if (isLoading)
            return;
        isLoading = true;
        showProgressDialog("请稍候...");
        // Ticked ids are joined with a trailing '|': ticking ids a and c gives "a|c|", and ticking
        // none sends an empty string.
        String optionIds = "";
        String options = "";
        // Starts at 1 to skip the divider at child 0. Every other child is a BMVoteDetailItemView.
        for (int i = 1; i < optionLayout.getChildCount(); i++) {
            BMVoteDetailItemView view = (BMVoteDetailItemView) optionLayout.getChildAt(i);
            if (view.isChecked()) {
                optionIds += view.getOptionId() + "|";
                options += view.getOptionName() + "|";
            }
        }
        String url = ServerConfig.getInstance(this).getContentUrl() + "StartVote.json?";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("voteId", voteId);
        map.put("optionIds", optionIds);
        RequestManager.getInstance().post(url, map, Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                // onGetVote sets isLoading again; the line after then clears it while the reload
                // is still running.
                onGetVote();
                isLoading = false;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
                isLoading = false;
            }
        });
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

    /**
     * Shared by every option row. Any change, including an untick, sends the current selection
     * through onVote.
     */
    public final class CusCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Only the enclosing activity creates it, once, in init.
         */
        private CusCheckChangeListener() {}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // In single-choice mode a new tick clears the previously remembered box and becomes
            // the remembered one.
            if (isChecked && vote.getAllowMultiVote() <= 0) {
                if (curCheckBox != null)
                    curCheckBox.setChecked(false);
                curCheckBox = (CheckBox) buttonView;
            }
            onVote();
        }
    }
}
