/*
 * Collects a new team's badge, name, type, city, founding month, summary and kit colours, then
 * posts them to the server to create the team. Most fields are filled in onActivityResult from
 * picker screens that onClick launches, matched by request code, while the founding month comes
 * from an in-page date dialog. Pressing submit runs checkInput and then onCreateTeam. On success
 * the chosen city becomes the default area, two local broadcasts go out, the team detail screen
 * opens and this screen finishes. onCreate must run findView before setupView and initListener,
 * because both of those use the looked-up views.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.BMCreateTeamResultModel;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.norvaria.skybase.widget.DatePicker2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import app.common.DensityUtil;
import app.common.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CreateTeamActivity extends BMBaseActivity implements View.OnClickListener {
    public static final int INPUT_TEAM_NAME_REQUEST_CODE = 1001;
    public static final int INPUT_TEAM_SIGN_REQUEST_CODE = 1002;
    /**
     * A result for this code clears the kit colours, because setClothColor reads colour codes
     * differently for each gameType.
     */
    public static final int INPUT_TEAM_TYPE_REQUEST_CODE = 1953;
    public static final int TEAM_CLOTH_COLOR_CODE = 2001;

    /**
     * Appended to the ServerConfig content URL in onCreateTeam.
     */
    private static final String CREATE_BM_TEAM = "CreateBMTeam.json?";

    private BMTitleDescView teamName, city, catalog, time;
    private EditText summary;
    private ImageView photoBtn;
    private TextView submitBtn;
    private LinearLayout clothContent;
    /**
     * Both hold "|"-joined values from the area picker, and index 1 is used as the city. Both stay
     * null until a non-blank area result arrives.
     */
    private String areas, codes;
    /**
     * Set by an upload or a preset pick. checkInput refuses to submit while it is empty.
     */
    private String teamLogoUrl = "";
    private String teamType = "";
    private String gameType = "";
    /**
     * The colour string holds "|"-separated kit colour codes. It is emptied when the team type
     * changes and set to "|" when the colour picker returns nothing.
     */
    private String teamId, color;
    private DatePicker2 numberPicker;
    private AlertDialog dialog;
    /**
     * Set to now in setupView and replaced on each dialog confirm. It is sent as yyyy-MM-dd on
     * submit.
     */
    private Calendar establishedDate;

    /**
     * Preset logos (local drawables) are shown at 75dp and uploaded logos at 100dp. The size is
     * changed on the existing layout params object.
     */
    private void changePhotoMode(boolean isLocalImage) {
        ViewGroup.LayoutParams layoutParams = photoBtn.getLayoutParams();

        if (isLocalImage) {
            layoutParams.width = DensityUtil.dp2px(75);
            layoutParams.height = DensityUtil.dp2px(75);
        } else {
            layoutParams.width = DensityUtil.dp2px(100);
            layoutParams.height = DensityUtil.dp2px(100);
        }
    }

    /**
     * Checks run in a fixed order: badge, name, type, city, colour. The first missing field shows
     * its toast and stops the rest. Summary and founding date are never checked.
     */
    private boolean checkInput() {
        if(StringUtils.isEmpty(teamLogoUrl)){
            showToast("请上传队徽");
            return false;
        }
        if (StringUtils.isEmpty(teamName.getDesc())) {
            showToast("输入球队名称");
            return false;
        } else if(StringUtils.isEmpty(catalog.getDesc())){
            showToast("输入球队类型");
            return false;
        }else if(StringUtils.isEmpty(areas)){
            showToast("选择城市");
            return false;
        } else if(StringUtils.isEmpty(color)) {
            showToast("设置队服颜色");
            return false;
        }
        return true;
    }

    private void findView() {
        teamName = (BMTitleDescView) findViewById(R.id.name);
        city = (BMTitleDescView) findViewById(R.id.city);
        catalog = (BMTitleDescView) findViewById(R.id.catalog);
        summary = (EditText) findViewById(R.id.summary);
        photoBtn = (ImageView) findViewById(R.id.photo_btn);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        time = (BMTitleDescView) findViewById(R.id.time);
        clothContent = (LinearLayout)findViewById(R.id.cloth_content);
    }

    /**
     * The picker starts at the current time and its range ends at now, so the founding month is
     * bounded by the moment the dialog is built.
     */
    private void initDialog() {
        numberPicker = new DatePicker2(this);
        numberPicker.setMode(1);
        numberPicker.setTime(Calendar.getInstance());
        numberPicker.setRange(Calendar.getInstance(),null);
        numberPicker.setWheelMode(false);

        dialog = new AlertDialog.Builder(this).setTitle("成立时间")
                .setView(numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = numberPicker.getYear();
                        int month = numberPicker.getMonth();
                        // The whole picker time is stored, so the next showSportAgeDialog reopens
                        // at the last confirmed month.
                        establishedDate = numberPicker.getTime();
                        time.setDesc(year+"年"+month+"月");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
    }

    private void initListener() {
        teamName.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        city.setOnClickListener(this);
        summary.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        catalog.setOnClickListener(this);
        time.setOnClickListener(this);
        findViewById(R.id.cloth).setOnClickListener(this);
    }

    /**
     * 创建球队
     */
    private void onCreateTeam() {
        Map<String, String> params = new HashMap<>();
        // Needs a logged-in session, because the passport is the session id.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("badge", teamLogoUrl);
        params.put("name", teamName.getDesc());
        // Takes the second code segment: codes "1|42" sends "42". Only areas is validated, so this
        // relies on case 153 setting codes together with areas.
        params.put("areaId", codes.split("\\|")[1]);
        params.put("type", teamType);
        params.put("location", areas);
        params.put("catalog",gameType);
        params.put("summary", summary.getText().toString());
        params.put("establishedDate", DateUtils2.formatDate(establishedDate.getTime(),"yyyy-MM-dd"));
        // checkInput already requires a colour, so the "|" fallback applies only if this method is
        // reached some other way.
        if (StringUtils.isEmpty(color)){
            params.put("color", "|");
        } else {
            params.put("color", color);
        }

        String url = ServerConfig.getInstance(this).getContentUrl() + CREATE_BM_TEAM;
        // Both callbacks dismiss the progress dialog shown in onClick before doing anything else.
        RequestManager.getInstance().sendRequest(url, params, BMCreateTeamResultModel.class, new Response.Listener<BMCreateTeamResultModel>() {
            @Override
            public void onResponse(BMCreateTeamResultModel result) {
                //设置默认城市 直辖市使用其名称和固定编码，其他使用城市名
                dismissDialog();
                // For areas "北京|朝阳" the area stays 北京 and the code becomes the fixed "3". For any
                // other first segment, the name becomes the second segment and the code stays the
                // second segment of codes.
                String area = areas.split("\\|")[0];
                String city = areas.split("\\|")[1];
                String cityCode = codes.split("\\|")[1];
                if ("北京".equals(area)){
                    cityCode = "3";
                } else if ("上海".equals(area)) {
                    cityCode = "5643";
                } else if ("天津".equals(area)) {
                    cityCode = "6090";
                } else if ("重庆".equals(area)) {
                    cityCode = "7007";
                } else {
                    area = city;
                }
                Area sysDefaultArea = new Area();
                sysDefaultArea.setId(cityCode);
                sysDefaultArea.setName(area);
                // The same Area instance is stored as both the located area and the market area.
                BMAreaDataManager.getInstance().setDingweiArea(sysDefaultArea);
                BMAreaDataManager.getInstance().setMarketArea(sysDefaultArea);
                LocalBroadcastHelper.getInstance(CreateTeamActivity.this)
                        .sendBroadcast(new Intent("cn.solnoto.banma.BM_TEAM_AREA_FIRST_SET"));
                teamId = result.getTeamId();
                // The detail screen is opened before finish() so the user lands on the new team.
                BMBaseRouter.BMTeamDynamicDetailActivity(teamId, 0, gameType, false, null, null,false);
                LocalBroadcastHelper.getInstance(CreateTeamActivity.this)
                        .sendBroadcast(new Intent("cn.solnoto.banma.WANT_JOIN_TEAM_LIST_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enables the submit button that onClick disabled, so the user can retry after
                // an error.
                submitBtn.setEnabled(true);
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 上传队标
     */
    private void onUpLoadTeamLogo() {
        ImageUploadUtil.showImageSourceDialogWithRecommend("球队图标");
    }

    private void setClothColor(ImageView imageView, String code) {
        switch (gameType){
            case "篮球":
                // Basketball codes above 8 are shifted down by 16: "17" becomes 1 and maps to
                // index 0, while "5" stays 5 and maps to index 4. A result outside 1..11, for
                // example "12", which becomes -4, leaves the image unset.
                int co = Integer.parseInt(code);
                if (co > 8) {
                    co = co - 16;
                }
                if (co <= 11 && co > 0) {
                    imageView.setImageResource(BMSportTypeInfo.basketballClothColor[co-1]);
                }
                break;
            default:
                // Other sports use the 1-based code directly as an index, so "1" maps to index 0.
                imageView.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(code) - 1]);
                break;

        }
    }

    private void setupColor() {
        clothContent.removeAllViews();
        // Java's split drops trailing empty strings, so "|" yields no entries and no images, while
        // "1|3" yields two images.
        String[] splitsColor = color.split("\\|");
        for (String c:splitsColor){
            ImageView imageView = new ImageView(this);
            imageView.setPadding(DensityUtil.dp2px(10),0,0,0);
            setClothColor(imageView, c);
            clothContent.addView(imageView);
        }

    }

    private void setupView() {
        setTitle("创建球队");
        teamName.setTitle("名称");
        teamName.setLineMode(0);
        catalog.setView("类型","");
        catalog.setLineMode(0);
        city.setTitle("城市");
        city.setLineMode(0);
        // The date starts at the current month; MONTH is zero-based, hence the +1 in the label.
        establishedDate = Calendar.getInstance();
        String dateString = establishedDate.get(Calendar.YEAR)+"年"+String.valueOf(establishedDate.get(Calendar.MONTH) + 1)+"月";
        time.setView("成立时间",dateString);
        time.setLineMode(0);

        // Built after the view lookups because the dialog's confirm handler writes to the time
        // view.
        initDialog();
    }

    private void showSportAgeDialog() {
        // Resets the wheel to the last confirmed date each time the dialog opens, discarding any
        // unconfirmed scrolling.
        numberPicker.setTime(establishedDate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave all fields unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 153 is the request code that onClick passes to the area picker. A blank city result
            // is ignored, so the previous selection stays.
            case 153:
                String city = data.getStringExtra("childArea");
                String code = data.getStringExtra("childCode");
                if (city != null && !city.trim().equals("")) {
                    // Shows the "|" separator as two spaces but stores the raw joined string.
                    this.city.setDesc(city.replace("|", "  "));
                    areas = city;
                    codes = code;
                }
                break;
            case INPUT_TEAM_NAME_REQUEST_CODE:
                String name = data.getStringExtra("message");
                this.teamName.setDesc(name);
                break;
            case 3001:
                ImageUploadUtil.cropImage(data);
                break;
            case 3002:
                ImageUploadUtil.cropImage(data);
                break;
            case 3003:
                showProgressDialog("上传中...");
                // Progress may arrive off the main thread, so title updates are posted with
                // runOnUiThread. A progress of 0.5 shows "上传中...(50%)".
                ImageUploadUtil.handlePickedImage(requestCode, null, false, new ImageUploadUtil.UploadCallback() {
                    @Override
                    public void onProgress(double progress) {
                        runOnUiThread(() -> CreateTeamActivity.this.changeProgressTitle(String.format("上传中...(%2.0f%%)", progress * 100)));
                    }

                    @Override
                    public void onSuccess(String url) {
                        dismissDialog();
                        teamLogoUrl = url;
                        changePhotoMode(false);
                        // The raw url is kept for submission, and only a resized variant is loaded
                        // into the view.
                        String urlPath = ServerConfig.getSizedImageUrlMode1(url, 1);
                        ImageLoader2.displayImage(CreateTeamActivity.this, urlPath, photoBtn, 8);
                    }

                    @Override
                    public void onFailure(String errmsg) {
                        dismissDialog();
                        showToast(errmsg);
                    }
                }, Bitmap.CompressFormat.PNG);
                break;
            case INPUT_TEAM_SIGN_REQUEST_CODE:
                String sign = data.getStringExtra("message");
                this.summary.setText(sign);
                break;
            case INPUT_TEAM_TYPE_REQUEST_CODE:
                // Clears the colours and their images, because codes picked for the old gameType
                // may not be valid for the new one.
                color = "";
                clothContent.removeAllViews();
                teamType = data.getStringExtra("teamType");
                gameType = data.getStringExtra("gameType");
                catalog.setDesc(teamType + " " + gameType);
                break;
            case TEAM_CLOTH_COLOR_CODE:
                String c = data.getStringExtra("color");
                if (!StringUtils.isEmpty(c)) {
                    color = c;
                }else {
                    // An empty picker result becomes "|", which passes checkInput but renders no
                    // kit images.
                    color = "|";
                }
                setupColor();
                break;
            case 3005:
                // The index picks both the URL from AppConfig and a bundled drawable. It defaults
                // to 0 when the extra is missing. Indices above 23 update the URL but leave the
                // previous image.
                int index = data.getIntExtra("index", 0);
                teamLogoUrl = AppConfig.getInstance().getTeamLogoUrls()[index];
                changePhotoMode(true);
                switch (index) {
                    case 0:
                        photoBtn.setImageResource(R.drawable.team_logo_01);
                        break;
                    case 1:
                        photoBtn.setImageResource(R.drawable.team_logo_02);
                        break;
                    case 2:
                        photoBtn.setImageResource(R.drawable.team_logo_03);
                        break;
                    case 3:
                        photoBtn.setImageResource(R.drawable.team_logo_04);
                        break;
                    case 4:
                        photoBtn.setImageResource(R.drawable.team_logo_05);
                        break;
                    case 5:
                        photoBtn.setImageResource(R.drawable.team_logo_06);
                        break;
                    case 6:
                        photoBtn.setImageResource(R.drawable.team_logo_07);
                        break;
                    case 7:
                        photoBtn.setImageResource(R.drawable.team_logo_08);
                        break;
                    case 8:
                        photoBtn.setImageResource(R.drawable.team_logo_09);
                        break;
                    case 9:
                        photoBtn.setImageResource(R.drawable.team_logo_10);
                        break;
                    case 10:
                        photoBtn.setImageResource(R.drawable.team_logo_11);
                        break;
                    case 11:
                        photoBtn.setImageResource(R.drawable.team_logo_12);
                        break;
                    case 12:
                        photoBtn.setImageResource(R.drawable.team_logo_17);
                        break;
                    case 13:
                        photoBtn.setImageResource(R.drawable.team_logo_18);
                        break;
                    case 14:
                        photoBtn.setImageResource(R.drawable.team_logo_19);
                        break;
                    case 15:
                        photoBtn.setImageResource(R.drawable.team_logo_20);
                        break;

                    case 16:
                        photoBtn.setImageResource(R.drawable.team2_logo_01);
                        break;
                    case 17:
                        photoBtn.setImageResource(R.drawable.team2_logo_02);
                        break;
                    case 18:
                        photoBtn.setImageResource(R.drawable.team2_logo_03);
                        break;
                    case 19:
                        photoBtn.setImageResource(R.drawable.team2_logo_04);
                        break;
                    case 20:
                        photoBtn.setImageResource(R.drawable.team2_logo_05);
                        break;
                    case 21:
                        photoBtn.setImageResource(R.drawable.team2_logo_06);
                        break;
                    case 22:
                        photoBtn.setImageResource(R.drawable.team2_logo_07);
                        break;
                    case 23:
                        photoBtn.setImageResource(R.drawable.team2_logo_08);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_btn) {
            onUpLoadTeamLogo();
        } else if (id == R.id.city) {
            String city = null;
            String cityCode = null;
            // Pre-fills the area picker with the current selection only after a city has been
            // chosen.
            if (codes != null && !codes.replace("\\|", "").trim().equals("")) {
                city = areas;
                cityCode = codes;
            }
            BMBaseRouter.AreaActivityForResult(null, city, cityCode, 153);
        } else if (id == R.id.name) {
            BMBaseRouter.BMInputMessageActivityForResult(
                    null, "球队名称", this.teamName.getDesc(), null,
                    null, 0, 30,
                    2, 0,0,true,false,false,false,
                    INPUT_TEAM_NAME_REQUEST_CODE
            );
        } else if (id == R.id.submit_btn) {
            if(checkInput()) {
                // Disabled to block duplicate submissions. An error re-enables it, and success
                // finishes the screen.
                v.setEnabled(false);
                showProgressDialog("正在创建球队...");
                onCreateTeam();
            }
        } else if (id == R.id.catalog) {
            BMBaseRouter.BMTeamTypeActivityForResult(teamType,gameType,false,INPUT_TEAM_TYPE_REQUEST_CODE);
        }else if (id == R.id.time) {
            showSportAgeDialog();
        } else if (id == R.id.cloth) {
            // The colour picker needs gameType, so it opens only after a type has been chosen.
            if(!StringUtils.isEmpty(catalog.getDesc())){
                BMBaseRouter.BMTeamClothColor2ActivityForResult(gameType,5,color,TEAM_CLOTH_COLOR_CODE);
            }else {
                showToast("请先选择类型");
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create_team);
        findView();
        setupView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so TalkingData can track time spent on this screen.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

}
