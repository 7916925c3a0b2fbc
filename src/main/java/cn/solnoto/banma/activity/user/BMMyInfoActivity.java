/*
 * Lets the signed-in user view and edit their own profile on one screen. getData asks
 * AccountManager to refresh the profile and keeps its user, and renderData fills each labelled row
 * from that user. A tap on a row opens a picker dialog or starts an input activity through
 * BMBaseRouter. The chosen value is written into user, and onUpdateUserDate sends the whole user
 * to AccountManager.updateProfile. On success updateUser rebuilds user from the account cache,
 * renders again, and broadcasts that the profile changed. The fields user, areas, codes and
 * numberPicker are shared between click handlers, dialog callbacks and onActivityResult.
 */
package cn.solnoto.banma.activity.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.home.view.BMUserInfoPhotoView;
import cn.solnoto.banma.activity.user.view.BMUserTagView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMNumberPickerDialogView;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageUploadUtil;

import broadcast.LocalBroadcastHelper;

import java.util.Calendar;

import app.common.StringUtils;

public class BMMyInfoActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the sub-screens this activity starts. onClick passes the same numbers as
     * hex literals (0x01 to 0x09), so a result returns to the matching case in onActivityResult.
     * The city picker uses 153 and image picking uses 3001 to 3003, all written inline.
     */
    public static final int NICKNAME_REQUEST_CODE = 1;
    public static final int CONTACTNUMBER_REQUEST_CODE = 2;
    public static final int TAG_REQUEST_CODE = 3;
    public static final int POSITION_REQUEST_CODE = 4;
    public static final int TRUENAME_REQUEST_CODE = 5;
    public static final int IDCARDNUMBER_REQUEST_CODE = 6;
    public static final int IDCARD_PHOTO_REQUEST_CODE = 7;
    public static final int HEAD_PHOTO_REQUEST_CODE = 8;
    public static final int EMAIL_REQUEST_CODE = 9;
    public static final int REMARK_REQUEST_CODE = 10;
    public static final int REMARK_REQUEST_CODE1 = 11;
    public static final int REMARK_REQUEST_CODE2 = 12;
    public static final int CLOTHES_SIZE_REQUEST_CODE = 13;
    /**
     * Last area text from the city picker, or the user's location after getData. Used with codes
     * to preselect the picker the next time it opens.
     */
    private String areas;
    /**
     * Area codes from the last city picker result. They stay null until the picker first returns,
     * and while null the city row falls back to the user's location and passes no code.
     */
    private String codes;

    /**
     * Working copy of the profile. It stays null until the first successful refresh. Edits go into
     * it before each update call, and updateUser replaces it after each successful save.
     */
    private BMUser user;
    private BMUserInfoPhotoView avatar;
    private BMTitleDescView nickName;
    private BMTitleDescView height;
    private BMTitleDescView weight;
    private BMTitleDescView position;
    private BMTitleDescView city;
    private BMTitleDescView sportAge;
    private BMUserTagView feature;
    private BMTitleDescView trueName;
    private BMTitleDescView birthDay;
    private BMTitleDescView sex;
    private BMTitleDescView mobile;
    private BMTitleDescView IDCardNumber;
    private BMTitleDescView idCardPhoto;
    private BMTitleDescView headPhoto;
    private BMTitleDescView email;
    private BMTitleDescView heavyFoot;
    private BMTitleDescView sportType;
    /**
     * Picker shown by whichever choice dialog opened last. Each dialog creates a new one and
     * stores it here, and its confirm callback reads this field when the user taps confirm.
     */
    private BMNumberPickerDialogView numberPicker;

    // 初始化界面
    private void setupView() {
        setTitle("个人信息");
    }

    /**
     * Binds every row field to the layout view with the same id. onCreate must call it before
     * initListener, because initListener dereferences these fields.
     */
    private void findView() {
        avatar = (BMUserInfoPhotoView) findViewById(cn.solnoto.banma.home.R.id.user_avatar);
        nickName = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.nick_name);
        height = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.height);
        weight = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.weight);
        position = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.position);
        city = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.city);
        sportAge = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.sport_age);
        feature = (BMUserTagView) findViewById(cn.solnoto.banma.home.R.id.feature);
        trueName = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.true_name);
        birthDay = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.birthday);
        sex = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.sex);
        mobile = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.mobile);
        IDCardNumber = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.idcard_number);
        idCardPhoto = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.idcard_photo);
        headPhoto = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.head_photo);
        email = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.email);
        heavyFoot = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.heavy_foot);
        sportType = (BMTitleDescView) findViewById(cn.solnoto.banma.home.R.id.sport_type);
    }

    /**
     * Makes the activity the single click handler for every row. onClick then tells rows apart by
     * comparing view identity.
     */
    private void initListener() {
        avatar.setOnClickListener(this);
        nickName.setOnClickListener(this);
        height.setOnClickListener(this);
        weight.setOnClickListener(this);
        IDCardNumber.setOnClickListener(this);
        idCardPhoto.setOnClickListener(this);
        headPhoto.setOnClickListener(this);
        sportAge.setOnClickListener(this);
        sportType.setOnClickListener(this);
        position.setOnClickListener(this);
        city.setOnClickListener(this);
        feature.setOnClickListener(this);
        trueName.setOnClickListener(this);
        sex.setOnClickListener(this);
        mobile.setOnClickListener(this);
        birthDay.setOnClickListener(this);
        email.setOnClickListener(this);
        heavyFoot.setOnClickListener(this);
    }

    /**
     * Copies every displayed value from user into its row, so user must already be set. Computed
     * values get a unit suffix, e.g. high "180" shows as "180 cm" and weight "70" as "70 kg".
     */
    private void renderData() {
        avatar.setupView("头像", this.user.getProfile());
        feature.setView("技术特点", this.user.getTag());
        nickName.setView("昵称", this.user.getNickName());
        height.setView("身高", this.user.getHigh() + " cm");
        // An empty position shows the bench label. showChangeSportTypeWarningDialog later reads
        // that same label to decide whether the user has any sport info.
        if (StringUtils.isEmpty(this.user.getPosition())) {
            position.setView("位置", "板凳");
        } else {
            // Stored positions are separated by "|". For example "A|B|" becomes "A B " and then
            // trim gives "A B".
            position.setView("位置", this.user.getPosition().replace("|", " ").trim());
        }
        // Location parts are separated by "|" and shown with two spaces between them, e.g. "P|C"
        // shows as "P  C".
        city.setView("城市", this.user.getLocation().replace("|", "  "));
        sex.setView("性别", this.user.getGender());
        sportAge.setView("球龄", this.user.getSportAge());
        sportType.setView("主要项目", this.user.getSportType());
        heavyFoot.setView("惯用脚", this.user.getHeavyFoot());
        // Hides the preferred-foot row for basketball. When a sport type is set, hideView below
        // sets this visibility again.
        if ("篮球".equals(this.user.getSportType())) {
            heavyFoot.setVisibility(View.GONE);
        } else {
            heavyFoot.setVisibility(View.VISIBLE);
        }
        mobile.setView("手机号码", this.user.getContactNumber());
        weight.setView("体重", this.user.getWeight() + " kg");
        trueName.setView("真实姓名", this.user.getBmTrueName());
        birthDay.setView("出生日期", DateUtils2.formatIsoTime(this.user.getBmBirthday(), "yyyy-MM-dd"));
        IDCardNumber.setView("身份证号", this.user.getIDCardNumber());
        email.setView("邮箱", this.user.getBmEmail());
        // Reports the ID-card photo as uploaded only when both sides are present. With both
        // present, a pass flag of -1 shows "rejected", a positive flag shows "uploaded", and 0 or
        // any other negative flag shows "pending review".
        if (StringUtils.isEmpty(this.user.getIDCardPhotoA())
                || StringUtils.isEmpty(this.user.getIDCardPhotoB())) {
            idCardPhoto.setView("身份证照片", "未上传");
        } else {
            if (this.user.getIsIDCardPhotoPass() == -1) {
                idCardPhoto.setView("身份证照片", "未通过");
            } else {
                idCardPhoto.setView("身份证照片", this.user.getIsIDCardPhotoPass() > 0 ? "已上传" : "待审核");
            }
        }
        // The head photo uses the same flag rules as the ID-card photos, but only needs the one
        // photo.
        if (StringUtils.isEmpty(this.user.getPhoto())) {
            headPhoto.setView("大头证件照", "未上传");
        } else {
            if (this.user.getIsPhotoPass() == -1) {
                headPhoto.setView("大头证件照", "未通过");
            } else {
                headPhoto.setView("大头证件照", this.user.getIsPhotoPass() > 0 ? "已上传" : "待审核");
            }
        }

        hideView();
    }

    /**
     * Shows or hides the sport-specific rows for the current sport type, and does nothing when the
     * type is empty. Basketball keeps position and tags but hides the foot row. Table tennis and
     * badminton hide all three rows. Football and any unrecognised type (index -1, through
     * default) show all three.
     */
    private void hideView() {
        if (user != null && !StringUtils.isEmpty(this.user.getSportType())) {
            int index = -1;
            switch (user.getSportType()){
                case "篮球":
                    index = 0;
                    break;
                case "乒乓球":
                    index = 1;
                    break;
                case "羽毛球":
                    index = 2;
                    break;
                case "足球":
                    index = 3;
                    break;
            }
            switch (index) {
            case 0:
                heavyFoot.setVisibility(View.GONE);
                feature.setVisibility(View.VISIBLE);
                position.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                heavyFoot.setVisibility(View.GONE);
                feature.setVisibility(View.GONE);
                position.setVisibility(View.GONE);
                break;
            case 3:
            default:
                heavyFoot.setVisibility(View.VISIBLE);
                feature.setVisibility(View.VISIBLE);
                position.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_fragment);
        findView();
        setupView();
        initListener();
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The TalkingData session pause and resume calls are paired with the activity's own pause
        // and resume.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page timing for "mine_profile" begins in onStart and ends in onStop, so the visible
        // period is measured.
        TalkingDataSDK.onPageBegin(this, "mine_profile");
    }

    @Override
    public void onStop() {
        super.onStop();
        TalkingDataSDK.onPageEnd(this, "mine_profile");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case NICKNAME_REQUEST_CODE:
            String nickName = data.getStringExtra("message");
            // Rejects a nickname that contains the given marker text together with one of the
            // listed role words. It shows a toast and returns before user is changed or any update
            // is sent.
            if (nickName.contains("示例应用")
                    && (nickName.contains("秘书") || nickName.contains("秘书")
                            || nickName.contains("球探") || nickName.contains("经理") || nickName.contains("助手"))) {
                showToast("用户名重复, 换个试试");
                return;
            }
            this.user.setNickName(nickName);
            onUpdateUserDate();
            break;
        case CONTACTNUMBER_REQUEST_CODE:
            String phoneNumber = data.getStringExtra("message");
            this.user.setContactNumber(phoneNumber);
            onUpdateUserDate();
            break;
        case TAG_REQUEST_CODE:
            String tag = data.getStringExtra("tag");
            this.user.setTag(tag);
            onUpdateUserDate();
            break;
        case POSITION_REQUEST_CODE:
            String position = data.getStringExtra("position");
            this.user.setPosition(position);
            onUpdateUserDate();
            break;
        case TRUENAME_REQUEST_CODE:
            String trueName = data.getStringExtra("message");
            if (StringUtils.isEmpty(trueName)) {
                // An empty real name is stored as "|" rather than left empty. The ID-card and head
                // photos below use the same "|" value for empty input.
                this.user.setBmTrueName("|");
            } else {
                this.user.setBmTrueName(trueName);
            }
            onUpdateUserDate();
            break;
        case IDCARDNUMBER_REQUEST_CODE:
            // 重置为未验证
            String IDCardNumber = data.getStringExtra("message");
            // The ID-number verification flag is reset to 0 when the new number is empty or
            // differs from the stored one. Re-submitting the same number keeps the current flag.
            if (StringUtils.isEmpty(IDCardNumber)) {
                this.user.setIsIDCardNumberPass(0);
            } else if (!IDCardNumber.equals(this.user.getIDCardNumber())) {
                this.user.setIsIDCardNumberPass(0);
            }
            this.user.setIDCardNumber(IDCardNumber);
            onUpdateUserDate();
            break;
        case EMAIL_REQUEST_CODE:
            String email = data.getStringExtra("message");
            this.user.setBmEmail(email);
            onUpdateUserDate();
            break;
        case IDCARD_PHOTO_REQUEST_CODE:
            String IDPhotoA = data.getStringExtra("photoUrlA");
            String IDPhotoB = data.getStringExtra("photoUrlB");
            // Each side of the ID card is handled on its own. A new or different URL resets the
            // shared pass flag to 0, and a missing URL stores "|" and also resets the flag. Only
            // when both sides come back unchanged does the flag survive.
            if (!StringUtils.isEmpty(IDPhotoA)) {
                if (!IDPhotoA.equals(this.user.getIDCardPhotoA())) {
                    this.user.setIsIDCardPhotoPass(0);
                }
                this.user.setIDCardPhotoA(IDPhotoA);
            } else {
                this.user.setIDCardPhotoA("|");
                this.user.setIsIDCardPhotoPass(0);
            }
            if (!StringUtils.isEmpty(IDPhotoB)) {
                if (!IDPhotoB.equals(this.user.getIDCardPhotoB())) {
                    this.user.setIsIDCardPhotoPass(0);
                }
                this.user.setIDCardPhotoB(IDPhotoB);
            } else {
                this.user.setIDCardPhotoB("|");
                this.user.setIsIDCardPhotoPass(0);
            }
            onUpdateUserDate();
            break;
        case HEAD_PHOTO_REQUEST_CODE:
            String headPhoto = data.getStringExtra("photoUrl");
            // Same rule for the head photo: a changed URL resets its pass flag, and an empty
            // result stores "|" and resets the flag.
            if (!StringUtils.isEmpty(headPhoto)) {
                if (!headPhoto.equals(this.user.getPhoto())) {
                    this.user.setIsPhotoPass(0);
                }
                this.user.setPhoto(headPhoto);
            } else {
                this.user.setPhoto("|");
                this.user.setIsPhotoPass(0);
            }
            onUpdateUserDate();
            break;
        // Result of the area picker started from the city row. Location, areas and codes change
        // only when the returned area text is non-blank, but the profile is saved either way.
        case 153:
            String tempAreas = data.getStringExtra("childArea");
            String tempCodes = data.getStringExtra("childCode");
            if (tempAreas != null && !tempAreas.trim().equals("")) {
                this.user.setLocation(tempAreas);
                this.areas = tempAreas;
                this.codes = tempCodes;
            }
            onUpdateUserDate();
            break;
        case 3001:
        // An image picked from either source (3001 or 3002) is handed on for cropping. That flow
        // comes back here with 3003.
        case 3002:
            ImageUploadUtil.cropImage(data);
            break;
        // Uploads the cropped image. A progress dialog stays open until the callback either
        // reports the error message in a toast or passes the uploaded URL to updateUserProfile.
        case 3003:// 裁切后的图片
            showProgressDialog("上传中...");
            ImageUploadUtil.handleActivityImage(requestCode, null, false, new ImageUploadUtil.EmptyUploadCallback() {
                @Override
                public void onFailure(String runtimeExceptionMessage) {
                    dismissDialog();
                    showToast(runtimeExceptionMessage);
                }

                @Override
                public void onSuccess(String s) {
                    dismissDialog();
                    updateUserProfile(s);
                }

                @Override public void onProgress(final double progress) {
                    // The progress fraction is turned into a percentage for the title on the UI
                    // thread, e.g. 0.42 becomes "上传中...( 42%)", because %2.0f pads to width two.
                    runOnUiThread(() -> changeProgressTitle(String.format("上传中...(%2.0f%%)", progress * 100)));
                }
            });
            break;

        default:
            break;
        }
    }

    /**
     * user stays null until the profile refresh succeeds. Click handlers other than the avatar row
     * ignore taps until this callback has run.
     */
    private void getData() {
        // On success, user, areas and the rows are all set from the refreshed account value. On
        // failure, only a toast is shown.
        AccountManager.getInstance().refreshProfile(new AccountManager.LoginCallback() {
            @Override
            public void onLoginSuccess(boolean success) {
                user = AccountManager.getInstance().getUserValue();
                areas = user.getLocation();
                renderData();
            }

            @Override
            public void onLoginFailure(String erroMsg) {
                showToast(erroMsg);
            }
        });
    }

    @Override
    public final void onClick(View v) {
        // The avatar is handled before the null check because picking an image does not read user.
        // The upload result is applied to user later, in updateUserProfile.
        if (v == this.avatar) {
            ImageUploadUtil.showImageSourceDialog("头像图片");
            TalkingDataSDK.onEvent(this, "user_photo", null);
            AnalyticsTracker.logEvent("thumb");
            return;
        }
        if (this.user == null) {
            return;
        }
        if (v == this.nickName && this.user != null) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "昵称", this.user.getNickName(), null, null, 0, 16, 2, 0, 0, true, false, false, false, 0x01);
            TalkingDataSDK.onEvent(this, "user_nickname", null);
            AnalyticsTracker.logEvent("nick");
            return;
        }
        if (v == this.height) {
            // Height is chosen from 120 to 210 cm, starting at 175 when no height is stored. The
            // final true argument makes the confirm callback write the height rather than the
            // weight.
            showNumberDialog(120, 210, StringUtils.isEmpty(this.user.getHigh()) ? 175 : Integer.valueOf(this.user.getHigh()), "选择身高", true);
            TalkingDataSDK.onEvent(this, "user_high", null);
            AnalyticsTracker.logEvent("height");
            return;
        }
        if (v == this.position) {
            String currentPosition = this.user.getPosition() != null ? this.user.getPosition() : null;
            String sportType = this.user.getPosition() != null ? this.user.getSportType() : null;
            BMBaseRouter.BMNewPositionSelectorActivityForResult(3, sportType, currentPosition, 0x04);
            TalkingDataSDK.onEvent(this, "user_position", null);
            AnalyticsTracker.logEvent("position");
        } else if (v == this.city) {
            String currentArea;
            String currentCode;
            // With no codes from an earlier picker result, the stored location is passed without
            // codes. Otherwise the last picker selection, both areas and codes, is passed back in.
            if (codes == null || "".equals(codes.replace("\\|", ""))) { // 无地址
                currentArea = user.getLocation();
                currentCode = null;
            } else {
                currentCode = codes;
                currentArea = areas;
            }
            // 153 is the request code that onActivityResult handles for the area result.
            BMBaseRouter.AreaActivityForResult(null, currentArea,
                    currentCode, 153);
            TalkingDataSDK.onEvent(this, "user_city", null);
            AnalyticsTracker.logEvent("city");
        } else if (v == this.sex) {
            showGenderDialog();
            TalkingDataSDK.onEvent(this, "user_gentle", null);
            AnalyticsTracker.logEvent("sex");
        } else if (v == this.sportAge) {
            showSportAgeDialog();
            AnalyticsTracker.logEvent("train_years");
        } else if (v == this.sportType) {
            showSportTypeDialog();
        } else if (v == this.heavyFoot) {
            showHeavyFootDialog();
            AnalyticsTracker.logEvent("regular_shoot");
        } else if (v == this.feature) {
            BMBaseRouter.BMUserTagActivityForResult(sportType.getDesc(), null, true, 0x03);
            AnalyticsTracker.logEvent("features");
        } else if (v == this.mobile) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "联系电话", this.user!=null?this.user.getContactNumber():null, null, null, 1, 0, 0, 0, 0, true, false, false, false, 0x02);
            AnalyticsTracker.logEvent("phone");
        } else if (v == this.IDCardNumber) {
            // The pattern accepts 15 digits, 18 digits, or 17 digits followed by a digit, X or x.
            // A result comes back under IDCARDNUMBER_REQUEST_CODE.
            BMBaseRouter.BMInputMessageActivityForResult(null, "身份证号码", this.user.getIDCardNumber(), null, "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)", 0, 18, 2, 0, 0, true, false, false, false, 0x06);
            AnalyticsTracker.logEvent("id_card");
        } else if (v == this.weight) {
            // Weight is chosen from 0 to 120 kg, starting at 65 when no weight is stored. false
            // routes the confirm callback to setWeight.
            showNumberDialog(0, 120, StringUtils.isEmpty(this.user.getWeight()) ? 65 : Integer.valueOf(this.user.getWeight()), "选择体重", false);
            AnalyticsTracker.logEvent("weight");
        } else if (v == this.trueName) {
            BMBaseRouter.BMInputMessageActivityForResult(null, "真实姓名", this.user.getBmTrueName(), null, null, 0, 16, 2, 0, 0, true, false, false, false, 0x05);
            AnalyticsTracker.logEvent("real_name");
        } else if (v == this.birthDay) {
            showDateDialog();
            AnalyticsTracker.logEvent("birth");
        } else if (v == this.idCardPhoto) {
            BMBaseRouter.BMUserIDPhotoActivityForResult(0x07);
            AnalyticsTracker.logEvent("id_card_status");
        } else if (v == this.email) {
            // An empty stored email is passed as null rather than as the empty value. The pattern
            // checks for word characters, an @, and a domain that ends in one to three groups of a
            // dot and two or three characters.
            BMBaseRouter.BMInputMessageActivityForResult(null, "邮箱", StringUtils.isEmpty(this.user.getBmEmail()) ? null : this.user.getBmEmail(), null, "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", 33, 0, 0, 0, 0, true, false, false, false, 0x09);
            AnalyticsTracker.logEvent("email");
        } else if (v == this.headPhoto) {
            BMBaseRouter.BMUserHeadPhotoActivityForResult(0x08);
            AnalyticsTracker.logEvent("thumb_status");
        }
    }

    /**
     * The stored gender is preselected only when user and its gender are both present. Confirming
     * writes the picked value and saves at once, and cancelling or tapping outside changes
     * nothing.
     */
    private void showGenderDialog() {
        this.numberPicker = new BMNumberPickerDialogView(this);
        if (this.user!= null && this.user.getGender() != null) {
            numberPicker.setSelectOptions(this.user.getGender(), new String[]{
                    "男", "女"
            });
        }
        Dialog dialog = new AlertDialog.Builder(BMMyInfoActivity.this).setTitle("请选择你的性别")
                .setView(this.numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dlg, int which) {
                        user.setGender(numberPicker.getSelectValue());
                        onUpdateUserDate();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showHeavyFootDialog() {
        this.numberPicker = new BMNumberPickerDialogView(this);
        // Right foot is the default choice when no preferred foot is stored. The stored value must
        // match one of the three options to be preselected.
        String type = "右脚";
        if (user != null && !StringUtils.isEmpty(this.user.getHeavyFoot())) {
            type = this.user.getHeavyFoot();
        }
        this.numberPicker.setSelectOptions(type, new String[]{
                "左脚", "右脚", "左右脚"
        });
        Dialog dialog = new AlertDialog.Builder(BMMyInfoActivity.this).setTitle("请选择你的惯用脚")
                .setView(this.numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dlg, int which) {
                        user.setHeavyFoot(
                                numberPicker.getSelectValue());
                        onUpdateUserDate();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showSportTypeDialog() {
        this.numberPicker = new BMNumberPickerDialogView(this);
        // The current sport-type row text is preselected from the shared sport list. Confirming
        // does not save directly: it broadcasts a home update and then hands the choice to
        // showChangeSportTypeWarningDialog, which decides whether to warn first.
        this.numberPicker.setSelectOptions(sportType.getDesc(), BMSportTypeInfo.sports);
        Dialog dialog = new AlertDialog.Builder(BMMyInfoActivity.this).setTitle("请选择主要项目")
                .setView(this.numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dlg, int which) {
                        Intent intent = new Intent("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE");
                        LocalBroadcastHelper.getInstance(BMMyInfoActivity.this).sendBroadcast(intent);
                        showChangeSportTypeWarningDialog(numberPicker.getSelectValue());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showSportAgeDialog() {
        // Offers nine fixed sport-age ranges. Confirming stores the chosen label as the sport age
        // and saves.
        this.numberPicker = new BMNumberPickerDialogView(this);
        this.numberPicker.setSelectOptions(this.user.getGender(), new String[]{
                "小于1年", "1~2年", "3~5年", "6~10年", "11~20年", "21~30年", "31~40年", "41~50年", "50年+"
        });
        Dialog dialog = new AlertDialog.Builder(BMMyInfoActivity.this).setTitle("请选择你的球龄")
                .setView(this.numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dlg, int which) {
                        user.setSportAge(
                                numberPicker.getSelectValue());
                        onUpdateUserDate();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shared by the height and weight rows. min, max and value set the picker range and start
     * position, and isHeight picks which field gets the confirmed number, stored as a string, e.g.
     * 178 becomes "178".
     */
    private void showNumberDialog(int min, int max, int value, String title, final boolean isHeight) {
        this.numberPicker = new BMNumberPickerDialogView(this);
        NumberPicker numberPickerView = this.numberPicker.getNumberPicker();
        numberPickerView.setMinValue(min);
        numberPickerView.setMaxValue(max);
        numberPickerView.setValue(value);
        Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(this.numberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dlg, int which) {
                        if (isHeight) {
                            user.setHigh(String.valueOf(numberPicker
                                    .getNumberPicker().getValue()));
                        } else {
                            user.setWeight(String.valueOf(numberPicker
                                    .getNumberPicker().getValue()));
                        }
                        onUpdateUserDate();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showDateDialog() {
        // Starts the picker at today's date, or at the stored birthday when one exists.
        final Calendar c = Calendar.getInstance();
        if (!StringUtils.isEmpty(this.user.getBmBirthday())) {
            c.setTime(DateUtils2.parseIsoTime(this.user.getBmBirthday()));
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // DatePicker gives a zero-based month, the same base as Calendar.MONTH, so it
                    // is set without adjustment. The date is then written with the ISO pattern
                    // that renderData reads back through formatIsoTime.
                    public void onDateSet(DatePicker datePicker, int year, int month,
                            int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        user.setBmBirthday(DateUtils2.formatDate(calendar.getTime(),
                                "yyyy-MM-dd'T'HH:mm:ssZ"));
                        onUpdateUserDate();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Called after an avatar upload succeeds. The same URL is used for both the full profile image
     * and its thumbnail, and then the profile is saved.
     */
    public void updateUserProfile(String url) {
        if (this.user != null) {
            this.user.setProfile(url);
            this.user.setProfileThumb(url);
        }
        onUpdateUserDate();
    }

    /**
     * Every edit path ends here and sends the whole user object, not just the changed field. If
     * the update fails, only a toast is shown: user keeps the edited values but the rows are not
     * rendered again.
     */
    private void onUpdateUserDate() {
        AccountManager.getInstance().updateProfile(user, new AccountManager.UpdateCallback() {
            @Override
            public void onUpdateSuccess() {
                updateUser();
            }

            @Override
            public void onUpdateFailure(String erroMsg) {
                showToast(erroMsg);
            }
        });
    }

    private void updateUser() {
        // Builds a new BMUser and copies the listed fields from the account cache one by one.
        // Later edits to user therefore go into this new object and not into the cached one. A
        // field not copied here is absent from user until the next getData.
        this.user = new BMUser();
        BMUser tempUser = AccountManager.getInstance().getUserValue();
        this.user.setNickName(tempUser.getNickName());
        this.user.setProfile(tempUser.getProfile());
        this.user.setProfileThumb(tempUser.getProfileThumb());
        this.user.setLocation(tempUser.getLocation());
        this.user.setId(tempUser.getId());
        this.user.setPosition(tempUser.getPosition());
        this.user.setBmBirthday(tempUser.getBmBirthday());
        this.user.setGender(tempUser.getGender());
        this.user.setHigh(tempUser.getHigh());
        this.user.setContactNumber(tempUser.getContactNumber());
        this.user.setTag(tempUser.getTag());
        this.user.setSportAge(tempUser.getSportAge());
        this.user.setSportType(tempUser.getSportType());
        this.user.setWeight(tempUser.getWeight());
        this.user.setHeavyFoot(tempUser.getHeavyFoot());
        this.user.setIDCardNumber(tempUser.getIDCardNumber());
        this.user.setIDCardPhotoA(tempUser.getIDCardPhotoA());
        this.user.setIDCardPhotoB(tempUser.getIDCardPhotoB());
        this.user.setPhoto(tempUser.getPhoto());
        this.user.setBmTrueName(tempUser.getBmTrueName());
        this.user.setBmEmail(tempUser.getBmEmail());
        this.user.setIsIDCardPhotoPass(tempUser.getIsIDCardPhotoPass());
        this.user.setIsPhotoPass(tempUser.getIsPhotoPass());
        this.user.setIsIDCardNumberPass(tempUser.getIsIDCardNumberPass());
        renderData();
        // After the rows are rendered again, other screens are told through a local broadcast, and
        // RESULT_OK lets the caller know the profile changed.
        Intent intent = new Intent("cn.solnoto.banma.USER_INFO_UPDATE");
        LocalBroadcastHelper.getInstance(BMMyInfoActivity.this).sendBroadcast(intent);
        setResult(RESULT_OK);
    }

    private void showChangeSportTypeWarningDialog(final String selectValue) {
        // Switches without a warning when the user has no sport info (sport age text empty, no
        // tags, and position showing the bench placeholder), or when the chosen sport equals the
        // current one. In those cases only the sport type is saved.
        if ((StringUtils.isEmpty(this.sportAge.getDesc()) && this.feature.getDescViewCount() <= 0 && "板凳".equals(this.position.getDesc()))
                || selectValue.equals(this.user.getSportType())) {
            this.user.setSportType(selectValue);
            onUpdateUserDate();
            return;
        }

        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage("切换主要项目将清空“球龄”、“技术特点”等运动信息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    // After confirming the warning, position, sport age and tags are all set to
                    // "|" together with the new sport type. All four go to the server in one
                    // update.
                    public void onClick(DialogInterface dlg, int which) {
                        user.setSportType(selectValue);
                        user.setPosition("|");
                        user.setSportAge("|");
                        user.setTag("|");
                        onUpdateUserDate();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
