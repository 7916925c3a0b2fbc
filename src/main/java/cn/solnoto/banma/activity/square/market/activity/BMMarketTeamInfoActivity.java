/*
 * A screen for creating or editing a team's recruitment post in the market. onCreate reads
 * marketId, cityId and teamId from the intent, binds the views and prefills them. A non-empty
 * teamId loads the team's name and type; otherwise a non-empty marketId loads the existing post.
 * Pickers started from onClick return through onActivityResult, which updates the shared fields
 * teamId and teamType and the view texts, while chosen images upload one after another through
 * MultiUploadListener. The publish button validates the form, then posts to a create or update
 * endpoint depending on marketId, and on success broadcasts a list refresh and finishes with
 * RESULT_OK.
 */
package cn.solnoto.banma.activity.square.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.square.market.model.BMMarketDetailModel;
import cn.solnoto.banma.activity.square.market.view.BMSquarePhotoItemView;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * teamId and teamType are written by the network callbacks and by picker results. teamType decides
 * whether the position row is visible, and that visibility decides whether needStrengthenPosition
 * is sent.
 */
public class BMMarketTeamInfoActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Put in the result intent's "requestCode" extra on a successful post, so the caller can tell
     * which screen returned.
     */
    public static final int RECRUIT_PEOPLE_REQUEST_CODE = 256;

    private EditText title;
    private BMTitleDescView team;
    private BMTitleDescView establishedDate;
    private BMTitleDescView position;
    private BMTitleDescView area;
    private EditText remark;
    private BMSquarePhotoItemView photoLayout;
    private String marketId;
    private String cityId;
    private String teamId;
    private String teamType;

    /**
     * Kept as a field so the post's error listener can re-enable it after a failed submit.
     */
    private TitleView rightButton = null;

    /**
     * Publish only runs after onCheckLocal passes. The clicked view is disabled to block a second
     * submit while the request is in flight. It is re-enabled only by onTeamHriing's error
     * listener, because success finishes the activity.
     */
    private void addTitleRightBtn() {
        rightButton = new TitleView(this);
        rightButton.setTitle("发布");
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckLocal()) {
                    v.setEnabled(false);
                    onTeamHriing();
                }
            }
        });
    }

    private void findView() {
        title = (EditText) findViewById(R.id.title_view);
        team = (BMTitleDescView) findViewById(R.id.team);
        establishedDate = (BMTitleDescView) findViewById(R.id.establishedDate);
        position = (BMTitleDescView) findViewById(R.id.position);
        area = (BMTitleDescView) findViewById(R.id.area);
        remark = (EditText) findViewById(R.id.remark);
        photoLayout = (BMSquarePhotoItemView) findViewById(R.id.photo_layout);
    }

    /**
     * With no extras, all three ids stay null, and setupView then starts from an empty form.
     */
    private void initBundle() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            marketId = b.getString("marketId");
            cityId = b.getString("cityId");
            teamId = b.getString("teamId");
        }
    }

    /**
     * onClick routes by view id, and only position, area and team open pickers.
     */
    private void initListener() {
        establishedDate.setOnClickListener(this);
        position.setOnClickListener(this);
        team.setOnClickListener(this);
        area.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    /**
     * Checks run in screen order and stop at the first empty field, so only one toast is shown.
     * The position row is required only when teamType is the football catalog, even though picker
     * results also show that row for other types.
     */
    private boolean onCheckLocal() {
        if (StringUtils.isEmptyText(title.getText())) {
            showToast("请输入 主题");
            return false;
        }

        if (StringUtils.isEmpty(team.getDesc())) {
            showToast("请输入 球队");
            return false;
        }
        // establishedDate is hidden in setupView and is filled only by the team picker
        // (TEAM_REQUEST_CODE). When no teamId is known, validation stops here until a team is picked.
        if (StringUtils.isEmpty(teamId) && StringUtils.isEmpty(establishedDate.getDesc())) {
            showToast("请输入 成立时间");
            return false;
        }
        if ("足球".equals(teamType)) { // 只有足球队显示位置信息
            if (StringUtils.isEmpty(position.getDesc())) {
                showToast("请输入 需要增强的位置");
                return false;
            }
        }
        if (StringUtils.isEmpty(area.getDesc())) {
            showToast("请输入 经常活动的区域");
            return false;
        }
        if (StringUtils.isEmptyText(remark.getText())) {
            showToast("请输入 描述");
            return false;
        }
        return true;
    }

    /**
     * Prefills the form from an existing post. Multi-value fields arrive pipe-separated and are
     * shown space-separated, and onTeamHriing converts them back before sending.
     */
    private void onSetUpView() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(
                this).getContentUrl());
        url.append("GetBMMarketDetail.json?");
        url.append("id=").append(marketId);
        url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().get(url.toString(), BMMarketDetailModel.class, new Response.Listener<BMMarketDetailModel>() {
            @Override
            public void onResponse(BMMarketDetailModel response) {
                BMMarketItemModel item = response.getMarket();
                title.setText(item.getTitle());
                team.setDesc(item.getTeamInfo().getName());
                teamType=item.getTeamInfo().getCatalog();
                if ("足球".equals(item.getTeamInfo().getCatalog())) {
                    position.setVisibility(View.VISIBLE);
                    // For example, a stored position "A|B" is shown as "A B".
                    position.setDesc(item.getNeedStrengthenPosition().trim().replace("|", " "));
                } else {
                    position.setVisibility(View.GONE);
                }
                // The post's own teamId replaces whatever came from the intent, so an update is
                // sent for the post's team.
                teamId = item.getTeamId();
                // Concatenating with an empty string turns the date value into display text.
                establishedDate.setDesc("" + item.getEstablishedDate());
                area.setDesc(item.getFavorArea().trim().replace("|", " "));
                remark.setText(item.getDescription());
                photoLayout.onSetupView(item.getImage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Loads the chosen team's name and catalog only. It toggles the position row but leaves its
     * text, and the other fields, empty.
     */
    private void onSetUpViewByTeam() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(
                this).getContentUrl());
        url.append("GetBMTeamDetailV2.json?");
        url.append("teamId=").append(teamId);
        url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().get(url.toString(), BMTeamDetailModel.class, new Response.Listener<BMTeamDetailModel>() {
            @Override
            public void onResponse(BMTeamDetailModel response) {
                BMTeamInfoModel item = response.getCurrentTeamInfo();
                team.setDesc(item.getName());
                teamType=item.getCatalog();
                if ("足球".equals(item.getCatalog())) {
                    position.setVisibility(View.VISIBLE);
                } else {
                    position.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * An empty marketId selects the create endpoint. Otherwise the update endpoint is used and
     * marketId is added to the params. The analytics begin event opened here is closed by the
     * matching success event in the response listener.
     */
    private void onTeamHriing() {
        showProgressDialog("正在提交...");
        String url;
        Map<String, Object> params = new HashMap<String, Object>();
        if (StringUtils.isEmpty(marketId)) {
            url = ServerConfig.getInstance(
                    this).getContentUrl()
                    + "BMTeamHiringBMPlayer.json?";
            TalkingDataSDK.onEvent(this, "transfer_publish", null);
            AnalyticsTracker.onEventBegin("transfer_create", "type", "recruit");
        } else {
            url = ServerConfig.getInstance(
                    this).getContentUrl()
                    + "UpdateBMTeamHiringBMPlayer.json?";
            params.put("marketId", marketId);
            TalkingDataSDK.onEvent(this, "transfer_edit", null);
            AnalyticsTracker.onEventBegin("transfer_edit", "type", "recruit");
        }
        params.put("passport", AccountManager.getInstance().getSessionValue()
                .getId());
        params.put("teamId", teamId);
        params.put("title", title.getText().toString());
        params.put("description", remark.getText().toString());
        // This reverses the prefill's pipe-to-space conversion, for example "A B" becomes "A|B".
        params.put("favorArea", area.getDesc().trim().replace(" ", "|"));
        // A cityId of "-1" is replaced by the account's cachedOpenId. Both branches add a trailing
        // pipe, so cityId "12" is sent as "12|".
        if ("-1".equals(cityId)) {
            params.put("favorCity", AccountManager.getInstance().cachedOpenId + "|");
        } else {
            params.put("favorCity", cityId + "|");
        }
        // Only a visible position row is sent, so a stale value left in a hidden row is not
        // posted.
        if (position.getVisibility() == View.VISIBLE)
            params.put("needStrengthenPosition", position.getDesc().trim().replace(" ", "|"));
        params.put("images", photoLayout.getImageUrls());
        params.put("photoMD5s", photoLayout.getImageUrls());
        RequestManager.getInstance().post(url, params, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        dismissDialog();
                        showToast("提交成功");
                        if (StringUtils.isEmpty(marketId)) {
                            AnalyticsTracker.onEventSuccess("transfer_create", "type", "recruit");
                        } else {
                            AnalyticsTracker.onEventSuccess("transfer_edit", "type", "recruit");
                        }
                        // Sent before finishing so that any screen listening for this action can
                        // refresh its list.
                        LocalBroadcastHelper.getInstance(BMMarketTeamInfoActivity.this)
                                .sendBroadcast(new Intent("cn.solnoto.banma.MARKET_LIST_UPDATE"));
                        Intent intent = new Intent();
                        intent.putExtra("requestCode", RECRUIT_PEOPLE_REQUEST_CODE);
                        setResult(RESULT_OK, intent);
                        BMMarketTeamInfoActivity.this.finish();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Re-enables the button that addTitleRightBtn disabled, so the user can
                        // retry.
                        rightButton.setEnabled(true);
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * Must run after initBundle and findView, because it reads the ids and uses the bound views.
     */
    private void setupView() {
        setTitle("球队招人");
        addTitleRightBtn();
        position.setView("需要增强的位置", "");
        area.setView("经常活动的区域", "");
        team.setView("球队", "");
        establishedDate.setVisibility(View.GONE);
        remark.setGravity(Gravity.START);
        photoLayout.onSetupView(new ArrayList<>());
        photoLayout.setDesc("添加新球队照片，找到新球员概率提升50%");
        // teamId is checked first, so when both ids are present only the team detail loads and the
        // post itself is not prefilled.
        if (!StringUtils.isEmpty(teamId)) {
            AnalyticsTracker.onPageStart("transfer_edit");
            onSetUpViewByTeam();
        } else if (!StringUtils.isEmpty(marketId)) {
            AnalyticsTracker.onPageStart("transfer_create");
            onSetUpView();
        }
        // This fallback runs after the requests start. That is harmless because only onTeamHriing
        // reads cityId.
        if (StringUtils.isEmpty(cityId)) {
            Area area = BMAreaDataManager.getInstance().getMarketArea();
            if (area != null) {
                cityId = area.getId();
            }
        }
        // IME "next" or an Enter key moves input to the remark field, and the event is consumed.
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onShowSoftKeyBoard(remark);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Passed to the team picker in onClick and matched in onActivityResult.
     */
    public final static int TEAM_REQUEST_CODE = 1507;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves every field
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 153:// 父城市返回的子城市的地区名
                    String cidName = data.getStringExtra("childArea");
                    // A null or blank area name keeps the previous selection.
                    if (cidName != null && !cidName.trim().equals("")) {
                        area.setDesc(cidName);
                    }
                    break;
                case TEAM_REQUEST_CODE:
                    String teamName = data.getStringExtra("teamName");
                    String establishDateTime = data
                            .getStringExtra("establishDateTime");
                    teamType = data.getStringExtra("teamType");
                    // Football, basketball and any unlisted catalog show the position row, while
                    // table tennis and badminton hide it.
                    switch (teamType) {
                        case "足球":
                            position.setVisibility(View.VISIBLE);
                            break;
                        case "篮球":
                            position.setVisibility(View.VISIBLE);
                            break;
                        case "乒乓球":
                            position.setVisibility(View.GONE);
                            break;
                        case "羽毛球":
                            position.setVisibility(View.GONE);
                            break;
                        default:
                            position.setVisibility(View.VISIBLE);
                            break;
                    }
                    // The picked team replaces any teamId taken from the intent or the loaded
                    // post.
                    teamId = data.getStringExtra("teamId");
                    establishedDate.setDesc(establishDateTime);
                    team.setDesc(teamName);
                    break;
                case 1492:
                    // The returned list replaces the whole photo layout rather than appending to
                    // it.
                    ArrayList list = data.getParcelableArrayListExtra("photoList");
                    if (list != null) {
                        photoLayout.onSetupView(list);
                    }
                    break;
                case 3005:
                    // Starts a chained upload of the selected paths. Each path travels as the
                    // Intent's action string. Only the first upload starts here, and
                    // MultiUploadListener.onSuccess starts each following one.
                    tempList = data.getStringArrayListExtra("select_result");
                    if (tempList.size() > 0) {
                        uploadIndex = 0;
                        uploadTotal = tempList.size();
                        Intent intentData = new Intent(tempList.get(0));
                        showProgressDialog("上传中...");
                        ImageUploadUtil.handleActivityImage(requestCode, intentData, false, new MultiUploadListener());
                    }
                    break;
                case 4:
                    String pos = data.getStringExtra("position");
                    // Converts the picker's pipe-separated result to the space-separated form used
                    // for display.
                    position.setDesc(pos.replace("|", " ").trim());
                    break;
            }
        }
    }

    /**
     * The last argument of each router call is the request code that onActivityResult matches: 4
     * for position, 153 for area, and TEAM_REQUEST_CODE for team. The current text is passed along
     * with the position and area requests.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.position) {
            BMBaseRouter.BMPositionCheckboxActivityForResult(false, 0, 0, position.getDesc(), null, teamType, false, null, false, 4);
        } else if (id == R.id.area) {
            BMBaseRouter.BMAreaCheckboxActivityForResult(area.getDesc(), null, 153);
        } else if (id == R.id.team) {
            BMBaseRouter.BMUserTeamListActivityForResult(null, null, false, true, null, AccountManager.getInstance().getUserValue().getId(), TEAM_REQUEST_CODE);
        }
    }

    /**
     * The call order matters: the ids are read before setupView uses them, and the views are bound
     * before setupView and initListener touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_team_info);
        initBundle();
        findView();
        setupView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    /**
     * A zero-based index of the image being uploaded. Together with uploadTotal and tempList it is
     * reset to zero or empty when a batch ends or fails.
     */
    private int uploadIndex = 0;// 多张图片上传时

    private int uploadTotal = 0;
    private List<String> tempList = new ArrayList<String>();

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    /**
     * The page-end name is chosen from whether teamId is set when the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (StringUtils.isEmpty(teamId)) {
            AnalyticsTracker.onPageEnd("transfer_create");
        } else {
            AnalyticsTracker.onPageEnd("transfer_edit");
        }
    }

    /**
     * Uploads images one at a time. Each success adds the photo to the layout and then starts the
     * next path with this same listener, so only one upload is ever in flight.
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {

        private MultiUploadListener() {
        }

        @Override
        public void onFailure(String message) {
            dismissDialog();
            tempList.clear();
            // The batch state is cleared so that the next selection starts from index 0.
            uploadIndex = uploadTotal = 0;
            showToast(message);
        }

        @Override
        public void onProgress(final double progress) {
            runOnUiThread(() -> {
                // For example, progress 0.456 while uploading the second of three images gives the
                // title "上传中...( 46%)_2/3".
                String title = String.format("上传中...(%2.0f%%)", progress * 100);
                title = title + "_" + (uploadIndex + 1) + "/"
                        + uploadTotal;
                changeProgressTitle(title);
            });
        }

        @Override
        public void onSuccess(String pathInServer) {
            BMTeamPhotoModel photoModel = new BMTeamPhotoModel();
            photoModel.setId(pathInServer);
            photoModel.setUrl(pathInServer);
            photoLayout.onAddPhoto(photoModel);
            // With a total of 3, the indices 0 and 1 start another upload, and index 2 ends the
            // batch.
            if (uploadIndex < uploadTotal - 1) {
                uploadIndex++;
                ImageUploadUtil.handleActivityImage(
                        3005, new Intent(tempList.get(uploadIndex)), false,
                        MultiUploadListener.this);
            } else {
                dismissDialog();
                tempList.clear();
                uploadIndex = uploadTotal = 0;
                showToast("上传成功!");
            }
        }
    }
}
