/*
 * Lets a user compose a new "seeking a team" market posting or edit an existing one, then submits
 * it to the content server. onCreate reads the marketId and cityId extras, binds the form rows and
 * calls setupView. setupView picks create mode when marketId is empty and edit mode otherwise;
 * edit mode fills the form from a server detail request. Tapping a row opens a picker dialog or
 * another screen, and those results come back through onActivityResult into the rows and the
 * shared tags and positionTag fields. The publish button validates with onCheckLocal and posts
 * through onPlayerSend, while picked photos upload one at a time through MultiUploadListener using
 * the shared uploadIndex, uploadCount and tempList.
 */
package cn.solnoto.banma.activity.square.market.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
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
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.user.view.BMUserTagView;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so a single onClick serves every form row and tells them
 * apart by view id.
 */
public class BMMarketUserInfoActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Put as the "requestCode" extra of the RESULT_OK intent after a successful submit (0xFF is
     * 255).
     */
    public static final int SEEK_TEAM_REQUEST_CODE = 0xFF;

    private BMSquarePhotoItemView photoLayout;
    private BMUserTagView feature;
    private BMTitleDescView duration;
    private BMTitleDescView position;
    private BMTitleDescView area;
    private BMTitleDescView contactNumber;
    private BMTitleDescView sportType;
    private EditText title;
    private EditText remark;
    private TitleView rightButton = null;
    /**
     * In create mode this is the account's user object itself; in edit mode it is a separate
     * object made by a Gson to-JSON and from-JSON round trip. It supplies the default contact
     * number.
     */
    private BMUser user;

    /**
     * Space-separated tag text, starting empty so the trim and replace in onPlayerSend work even
     * when no tag was picked; it is cleared when the sport type changes.
     */
    private String tags = "";

    /**
     * Last position returned by the position screen; onSetUpView reapplies it when it is
     * non-empty.
     */
    private String positionTag;
    private String marketId;
    /**
     * Comes from the intent or else from the cached market area; the value "-1" makes onPlayerSend
     * send cachedOpenId as favorCity instead.
     */
    private String cityId;

    /**
     * Index in tempList of the photo being uploaded now; it is reset to 0 with uploadCount when a
     * batch ends or fails.
     */
    private int uploadIndex = 0;
    private int uploadCount = 0;

    /**
     * Created in the constructor so it is non-null before any photo result arrives; it holds the
     * selected paths of the current upload batch.
     */
    private List<String> tempList;

    private BMNumberPickerDialogView numberPicker;

    public BMMarketUserInfoActivity() {
        super();
        tempList = new ArrayList<>();
    }


    /**
     * The publish button disables the clicked view before sending so a second tap cannot post
     * twice; the error listener in onPlayerSend enables rightButton again.
     */
    private void addTitleRightBtn() {
        rightButton = new TitleView(this);
        rightButton.setTitle("发布");
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckLocal()) {
                    v.setEnabled(false);
                    onPlayerSend();
                }
            }
        });
    }

    private void findView() {
        title = (EditText) findViewById(R.id.title_view);
        duration = (BMTitleDescView) findViewById(R.id.duration);
        position = (BMTitleDescView) findViewById(R.id.position);
        feature = (BMUserTagView) findViewById(R.id.feature);
        area = (BMTitleDescView) findViewById(R.id.area);
        contactNumber = (BMTitleDescView) findViewById(R.id.contact_number);
        remark = (EditText) findViewById(R.id.remark);
        photoLayout = (BMSquarePhotoItemView) findViewById(R.id.photo_layout);
        sportType = (BMTitleDescView) findViewById(R.id.sport_type);
    }

    /**
     * Must run before setupView because the create or edit choice depends on marketId; with no
     * extras both ids stay null.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            marketId = bundle.getString("marketId");
            cityId = bundle.getString("cityId");
        }
    }

    private void initListener() {
        duration.setOnClickListener(this);
        position.setOnClickListener(this);
        feature.setOnClickListener(this);
        area.setOnClickListener(this);
        contactNumber.setOnClickListener(this);
        title.setOnClickListener(this);
        sportType.setOnClickListener(this);
    }

    /**
     * Checks the fields in this order and toasts only the first that is missing. The technique row
     * is judged by its view count, not by the tags string, and sport type and photos are not
     * checked.
     */
    private boolean onCheckLocal() {
        if (StringUtils.isEmptyText(title.getText())) {
            showToast("请输入 主题");
            return false;
        }
        if (StringUtils.isEmpty(duration.getDesc())) {
            showToast("请输入 球龄");
            return false;
        }

        if (StringUtils.isEmpty(position.getDesc())) {
            showToast("请输入 擅长位置");
            return false;
        }
        if (feature.getDescViewCount() == 0) {
            showToast("请输入 技术特点");
            return false;
        }
        if (StringUtils.isEmpty(contactNumber.getDesc())) {
            showToast("请输入 联系电话");
            return false;
        }
        if (StringUtils.isEmptyText(remark.getText())) {
            showToast("请输入 描述");
            return false;
        }
        if (StringUtils.isEmpty(area.getDesc())) {
            showToast("请输入 期望活动的区域");
            return false;
        }
        return true;
    }

    /**
     * An empty marketId posts to the create endpoint; otherwise it posts to the update endpoint
     * with marketId added. The progress dialog opened here is dismissed by both listeners.
     */
    private void onPlayerSend() {
        showProgressDialog("正在提交...");
        Map<String, String> params = new HashMap<>();

        String url;
        if (StringUtils.isEmpty(marketId)) {
            url = ServerConfig.getInstance(this).getContentUrl() + "BMPlayerSendResume.json?";
            TalkingDataSDK.onEvent(this, "transfer_publish", null);
            AnalyticsTracker.trackEventStart("transfer_create", "type", "apply");
        } else {
            url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMPlayerResume.json?";
            params.put("marketId", marketId);
            TalkingDataSDK.onEvent(this, "transfer_edit", null);
            AnalyticsTracker.trackEventStart("transfer_edit", "type", "apply");
        }

        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("title", title.getText().toString());
        params.put("description", remark.getText().toString());
        // With cityId "-1" the cached open id takes the city's place; either way favorCity ends
        // with "|", e.g. cityId "12" gives "12|".
        if ("-1".equals(cityId)) {
            params.put("favorCity", AccountManager.getInstance().cachedOpenId + "|");
        } else {
            params.put("favorCity", cityId + "|");
        }
        // Rows hold multiple values separated by spaces and the server takes "|" separators, so "A
        // B" is sent as "A|B"; onsetupView2 does the reverse.
        params.put("favorArea", area.getDesc().trim().replace(" ", "|"));
        params.put("position", position.getDesc().trim().replace(" ", "|"));
        params.put("tag", tags.trim().replace(" ", "|"));
        params.put("sportAge", duration.getDesc());
        params.put("contactNumber", contactNumber.getDesc());
        // Both keys get the same string from getImageUrls.
        params.put("images", photoLayout.getImageUrls());
        params.put("photoMD5s", photoLayout.getImageUrls());
        params.put("sportType", sportType.getDesc());

        // On success it broadcasts MARKET_LIST_ADD in create mode or MARKET_LIST_UPDATE in edit
        // mode, finishes the matching analytics event, returns RESULT_OK to the caller and closes.
        RequestManager.getInstance().postRequest(url,
                params,
                JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        dismissDialog();
                        showToast("提交成功");
                        LocalBroadcastHelper broadcastManager = LocalBroadcastHelper.getInstance(BMMarketUserInfoActivity.this);
                        if (StringUtils.isEmpty(marketId)) {
                            AnalyticsTracker.trackEventSuccess("transfer_create", "type", "apply");
                            broadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.MARKET_LIST_ADD"));
                        } else {
                            AnalyticsTracker.trackEventSuccess("transfer_edit", "type", "apply");
                            broadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.MARKET_LIST_UPDATE"));
                        }
                        Intent intent = new Intent();
                        intent.putExtra("requestCode", SEEK_TEAM_REQUEST_CODE);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    // On failure the button becomes usable again so the user can retry, and the
                    // Volley error message is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        rightButton.setEnabled(true);
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                }
        );
    }

    /**
     * Create-mode filling. Contact number comes from user, the photo grid is reset when
     * getImageUrls returns just "|", the technique row shows the current tags, and the sport age
     * row is blanked.
     */
    private void onSetUpView() {
        contactNumber.setDesc(user.getContactNumber());
        if (photoLayout.getImageUrls().equals("|")) {
            photoLayout.onSetupView(new ArrayList<>());
        }
        feature.setView("技术特点", tags);
        if (area != null) {
            area.setDesc(area.getDesc());
        }
        duration.setDesc("");
        if (!StringUtils.isEmpty(positionTag)) {
            position.setDesc(positionTag);
        }
        if (photoLayout.getImageUrls().equals("|")) {
            photoLayout.onSetupView(new ArrayList<>());
        }
    }

    /**
     * Edit-mode filling. It fetches the posting by id with the session passport and loads every
     * form row from the returned market model.
     */
    private void onsetupView2() {
        String getResumeUrl = ServerConfig.getInstance(this).getContentUrl() + "GetBMMarketDetail.json?id=" + marketId;
        getResumeUrl += "&passport=" + AccountManager.getInstance().getSessionValue().getId();
        RequestManager.getInstance().getRequest(getResumeUrl,
                BMMarketDetailModel.class,
                new Response.Listener<BMMarketDetailModel>() {
                    @Override
                    public void onResponse(BMMarketDetailModel bmMarketModel) {
                        BMMarketItemModel model = bmMarketModel.getMarket();
                        title.setText(model.getTitle());
                        duration.setDesc("" + model.getSportAge());
                        // Turns the server's "|" separators back into spaces, e.g. "A|B" becomes
                        // "A B", so the row text is in the form onPlayerSend expects.
                        position.setDesc(model.getPosition().trim().replace("|", " "));
                        tags = model.getTag().trim();
                        feature.setView("技术特点", tags);
                        area.setDesc(model.getFavorArea().trim().replace("|", " "));
                        remark.setText(model.getDescription());
                        sportType.setDesc(model.getSportType());
                        contactNumber.setDesc(model.getContactNumber());
                        photoLayout.onSetupView(model.getImage());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only a toast appears and the form keeps its empty labels.
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Sets up the title and the publish button, picks the mode, labels the rows, resolves cityId,
     * and only then fills the form. The sport type starts from the account user in both modes;
     * edit mode later replaces it with the server value.
     */
    private void setupView() {
        setTitle("寻找球队");
        addTitleRightBtn();
        if (StringUtils.isEmpty(marketId)) {
            user = AccountManager.getInstance().getUserValue();
            AnalyticsTracker.trackPageStart("transfer_create");
        } else {
            AnalyticsTracker.trackPageStart("transfer_edit");
            // A Gson round trip produces a separate BMUser, so later use of user in edit mode does
            // not act on the account's own object.
            user = BMBaseActivity.BMGson.fromJson(BMBaseActivity.BMGson.toJson(AccountManager.getInstance().getUserValue()), BMUser.class);
        }

        duration.setView("踢球多少年", "");
        position.setView("擅长位置", "");
        area.setView("期望活动的区域", "");
        contactNumber.setView("联系电话", "");
        contactNumber.setHint("方便球队联系你");
        sportType.setView("运动类型", AccountManager.getInstance().getUserValue().getSportType());
        remark.setGravity(Gravity.START);

        // Without a cityId from the intent, the cached market area's id is used; if none is
        // cached, cityId stays empty.
        if (StringUtils.isEmpty(cityId)) {
            Area cachedArea = BMAreaDataManager.getInstance().getMarketArea();
            if (cachedArea != null) {
                cityId = cachedArea.getId();
            }
        }

        // The keyboard's Next action or an Enter key moves input to the remark field; returning
        // true consumes the event so focus does not also move by default.
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onShowSoftKeyBoard(remark);
                    return true;
                }
                return false;
            }
        });

        if (!StringUtils.isEmpty(marketId)) {
            onsetupView2();
        } else {
            onSetUpView();
        }
    }

    /**
     * Builds a new picker each time and stores it in numberPicker, which the OK callback reads.
     * The current sport age is not preselected, and cancel leaves the row as it was.
     */
    private void showSportAgeDialog() {
        numberPicker = new BMNumberPickerDialogView(this);
        numberPicker.setValues("", new String[]{"小于1年", "1~2年", "3~5年", "6~10年", "11~20年", "21~30年", "31~40年", "41~50年", "50年+"});
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择你的球龄")
                .setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        duration.setDesc(numberPicker.getSelectValue());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The picker starts at the current sport type. When the user confirms a different type, the
     * tags, position and technique rows are cleared, because the position and tag screens are
     * opened with the sport type in onClick.
     */
    private void showSportTypeDialog() {
        numberPicker = new BMNumberPickerDialogView(this);
        numberPicker.setValues(sportType.getDesc(), BMSportTypeInfo.sports);
        Dialog dialog = new AlertDialog.Builder(this).setTitle("请选择主要项目")
                .setView(numberPicker).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectValue = numberPicker.getSelectValue();
                        if (!selectValue.equals(sportType.getDesc())) {
                            tags = "";
                            position.setDesc("");
                            feature.setView("技术特点", "");
                        }
                        sportType.setDesc(numberPicker.getSelectValue());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Only RESULT_OK results are handled, and data is used without a null check. Codes 153, 2, 3
     * and 4 match the launches in onClick for area, contact number, tags and position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 153:
                    String areaStr = data.getStringExtra("childArea");
                    // A null or blank area result leaves the previous area in place.
                    if (areaStr != null && !areaStr.trim().equals("")) {
                        area.setDesc(areaStr);
                    }
                    break;

                case 2:
                    String contactNumberStr = data.getStringExtra("message");
                    contactNumber.setDesc(contactNumberStr);
                    break;

                // tags is replaced entirely by the returned string, which onPlayerSend later joins
                // with "|".
                case 3:
                    tags = data.getStringExtra("tag");
                    feature.setView("技术特点", tags);
                    break;

                case 4:
                    positionTag = data.getStringExtra("position");
                    position.setDesc(positionTag);
                    break;

                case 1492:
                    ArrayList photos = data.getParcelableArrayListExtra("photoList");
                    if (photos != null) {
                        photoLayout.onSetupView(photos);
                    }
                    break;

                // Starts a sequential upload batch. Only the first photo is sent here and each
                // later one is started from MultiUploadListener.onSuccess, so one progress dialog
                // covers the whole batch.
                case 3005:
                    tempList = data.getStringArrayListExtra("select_result");
                    if (tempList.size() > 0) {
                        uploadIndex = 0;
                        uploadCount = tempList.size();
                        // The selected path string is passed as the Intent's action to
                        // ImageUploadUtil.
                        Intent intent = new Intent(tempList.get(uploadIndex));
                        showProgressDialog("上传中...");
                        ImageUploadUtil.uploadImage(requestCode, intent, false, new MultiUploadListener());
                    }
                    break;
            }
        }
    }

    /**
     * Router calls pass each row's current value, and for position and tags also the sport type;
     * the last argument is the request code that onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.duration) {
            showSportAgeDialog();
        } else if (id == R.id.position) {
            BMBaseRouter.BMPositionCheckboxActivityForResult(false, 0, 0, position.getDesc(), null, sportType.getDesc(), false, null, false, 4);
        } else if (id == R.id.feature) {
            BMBaseRouter.BMUserTagActivityForResult(sportType.getDesc(), tags, false, 3);
        } else if (id == R.id.area) {
            BMBaseRouter.BMAreaCheckboxActivityForResult(area.getDesc(), cityId, 153);
        } else if (id == R.id.contact_number) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "联系号码", user.getContactNumber(), null, null, 1, 0, 0, 0, 0, true, false, false, false, 2);
        } else if (id == R.id.sport_type) {
            showSportTypeDialog();
        }
    }

    /**
     * The order matters: extras must be read and views found before setupView uses them, and
     * listeners are attached once the rows are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_user_info);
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

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    /**
     * Ends the same page name that setupView started, chosen again from marketId.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (StringUtils.isEmpty(marketId)) {
            AnalyticsTracker.trackPageEnd("transfer_create");
        } else {
            AnalyticsTracker.trackPageEnd("transfer_edit");
        }

    }

    /**
     * Shared callback for every upload in a batch; each success adds a photo and starts the next
     * path, so uploads never overlap.
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {

        private MultiUploadListener() {
        }

        /**
         * Posts to the UI thread before changing the dialog title. For example, progress 0.42
         * while on the second of three photos shows "上传中...(42%)_2/3".
         */
        @Override
        public void onProgress(final double progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String status = String.format("上传中...(%2.0f%%)", progress * 100);
                    status = status + "_" + (uploadIndex + 1) + "/" + uploadCount;
                    changeProgressTitle(status);
                }
            });
        }

        /**
         * The returned url serves as both id and url of the new photo. With uploadCount 3,
         * successes at index 0 and 1 start the next upload, and the success at index 2 ends the
         * batch.
         */
        @Override
        public void onSuccess(String url) {
            BMTeamPhotoModel teamPhotoModel = new BMTeamPhotoModel();
            teamPhotoModel.setId(url);
            teamPhotoModel.setUrl(url);
            photoLayout.onAddPhoto(teamPhotoModel);

            if (uploadIndex < uploadCount - 1) {       //只有当上传完成后，才可以进行下一张上传
                uploadIndex++;
                Intent intent = new Intent(tempList.get(uploadIndex));
                ImageUploadUtil.uploadImage(3005, intent, false, MultiUploadListener.this);
            } else {
                dismissDialog();
                tempList.clear();
                uploadIndex = uploadCount = 0;
                showToast("上传成功!");
            }
        }

        /**
         * Any failure stops the whole batch and resets its state; photos already uploaded stay in
         * the grid.
         */
        @Override
        public void onFailure(String msg) {
            dismissDialog();
            tempList.clear();
            uploadIndex = uploadCount = 0;
            showToast( msg);
        }
    }
}
