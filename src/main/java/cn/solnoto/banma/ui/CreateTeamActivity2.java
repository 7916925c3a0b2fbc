/*
 * Builds a form screen, entirely in code, for creating a team and posts it to the server's
 * CreateBMTeam.json endpoint. The form collects a badge, a team type, a name, a sport catalog, a
 * city, a founding date and jersey colors. The badge, colors and city come back from other screens
 * through onActivityResult and are stored in string fields; the founding date comes from a dialog
 * holding a date picker. On submit, checkInput gates onCreateTeam, which sends the fields as a
 * map. On success it saves the chosen area, sends two local broadcasts, opens the new team's page
 * and closes this screen.
 */
package cn.solnoto.banma.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMCreateTeamResultModel;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import app.norvaria.skybase.widget.DatePicker2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A single click listener serves every interactive view, and onClick dispatches by comparing the
 * clicked view to each field.
 */
public class CreateTeamActivity2 extends BMNavigationActivity implements View.OnClickListener {
    private ImageView mBadge;

    private TextView mBadgeHelp;
    private EditText mName;
    private TextView mCatalog;

    private TextView mCity;
    private TextView mEstablishDate;
    private TextView mSubmit;

    private BMTeamTypeBtn mAmateurType;
    private BMTeamTypeBtn mCompanyType;
    private BMTeamTypeBtn mCampusType;
    private BMTeamTypeBtn mYouthType;

    private LinearLayout mColors;

    /**
     * Badge value sent as the "badge" parameter: either the file id from an uploaded image or an
     * entry from AppConfig's team logo URL list.
     */
    private String mBadgeUrl;
    /**
     * Jersey colors as "|"-separated numeric indices, such as "3|5". An empty string means
     * cleared, and "|" is stored when the color screen returns nothing.
     */
    private String mColor;

    private AlertDialog mDialog;
    private DatePicker2 mNumberPicker;
    /**
     * Starts at the current time, so the founding date is never required; it changes only when the
     * picker dialog is confirmed.
     */
    private Calendar mEstablishedDateCalendar = Calendar.getInstance();
    /**
     * "|"-separated area codes from the area screen. onCreateTeam reads part [1], so a value is
     * expected to have at least two parts.
     */
    private String mCodes;
    /**
     * "|"-separated province and city names, kept in step with mCodes and also sent as "location".
     */
    private String mAreas;

    /**
     * Checks the fields in screen order and shows a toast for the first one missing. The catalog
     * check passes by default because mCatalog starts with a preset sport, and the founding date
     * is not checked because its calendar always holds a value.
     */
    private boolean checkInput() {
        if (StringUtils.isEmpty(mBadgeUrl)) {
            ToastUtil.show("请上传队徽");
            return false;
        }
        if (StringUtils.isEmpty(getType())) {
            ToastUtil.show("请选择类型");
            return false;
        }
        if (StringUtils.isEmptyText(mName.getText())) {
            ToastUtil.show("请输入球队名称");
            return false;
        }
        if (StringUtils.isEmptyText(mCatalog.getText())) {
            ToastUtil.show("请选择项目");
            return false;
        }
        if (StringUtils.isEmpty(mAreas)) {
            ToastUtil.show("请选择城市");
            return false;
        }
        if (StringUtils.isEmpty(mColor)) {
            ToastUtil.show("请设置队服颜色");
            return false;
        }
        return true;
    }

    /**
     * The buttons are tested in a fixed order and the first selected one wins, though onClick
     * keeps at most one selected. Returns null before any choice, which checkInput treats as
     * missing.
     */
    private String getType() {
        if (mAmateurType.isSelected()) {
            return "业余";
        }
        if (mCompanyType.isSelected()) {
            return "企业";
        }
        if (mCampusType.isSelected()) {
            return "校园";
        }
        if (mYouthType.isSelected()) {
            return "青训";
        }
        return null;
    }

    /**
     * The root FrameLayout holds the ScrollView and, added after it, the submit button pinned to
     * the bottom, so the button floats over the scrolled form instead of scrolling with it.
     */
    private void initBundle() {
        FrameLayout root = new FrameLayout(this);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("创建球队");
        setStatusBarColor(0xff191919, false);
        setStatusBarTextColor(false);
        setActionBarColor(0xff191919);
        //scroller
        ScrollView scrollView = new ScrollView(this);
        scrollView.setScrollBarSize(0);
        root.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout realRoot = new LinearLayout(this);
        realRoot.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(realRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // A 55dp dark band in the same color as the status bar and action bar, so the header area
        // looks continuous.
        View space = new View(this);
        space.setBackgroundColor(0xff191919);
        realRoot.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(55)));

        // Three children are stacked in the 100dp holder: the badge image, the help text centered
        // over it, and a full-size background view added last, so that view draws on top.
        FrameLayout photoHolder = new FrameLayout(this);
        realRoot.addView(photoHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(100)));
        mBadge = new ImageView(this);
        mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBadge.setImageResource(R.drawable.bm_create_team);
        photoHolder.addView(mBadge, new FrameLayout.LayoutParams(DensityUtil.dip2px(100), DensityUtil.dip2px(100), Gravity.CENTER));

        mBadgeHelp = new TextView(this);
        mBadgeHelp.setText("设置队徽");
        mBadgeHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBadgeHelp.setTextColor(0xff3d3d3d);
        photoHolder.addView(mBadgeHelp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View v = new View(this);
        v.setBackgroundResource(R.drawable.create_team_userphoto_bg);
        photoHolder.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView name = new TextView(this);
        name.setText("队名");
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        name.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams nameLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameLabelParams.leftMargin = DensityUtil.dip2px(31);
        nameLabelParams.topMargin = DensityUtil.dip2px(18);
        realRoot.addView(name, nameLabelParams);

        mName = new EditText(this);
        mName.setBackground(DrawableFactory.createRoundRect(DensityUtil.dip2px(3), 0xfff6f6f6, 0, 0));
        mName.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
        mName.setSingleLine();
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(49));
        nameParams.topMargin = DensityUtil.dip2px(4);
        nameParams.leftMargin = nameParams.rightMargin = DensityUtil.dip2px(24);
        realRoot.addView(mName, nameParams);

        TextView type = new TextView(this);
        type.setText("类型");
        type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        type.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams typeLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        typeLabelParams.leftMargin = DensityUtil.dip2px(31);
        typeLabelParams.topMargin = DensityUtil.dip2px(18);
        realRoot.addView(type, typeLabelParams);

        // Four type buttons with zero width and weight 1 share the row equally, with 5dp Space
        // views between them.
        LinearLayout typeHolder = new LinearLayout(this);
        typeHolder.setPadding(DensityUtil.dip2px(24), 0, DensityUtil.dip2px(24), 0);
        LinearLayout.LayoutParams typeHolderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        typeHolderParams.topMargin = DensityUtil.dip2px(4);
        realRoot.addView(typeHolder, typeHolderParams);

        mAmateurType = new BMTeamTypeBtn(this);
        mAmateurType.renderData("社区业余", R.drawable.bm_tc_1, ColorUtil.withAlpha(0xffffa5a5, 0.8f));
        typeHolder.addView(mAmateurType, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Space hSpace = new Space(this);
        typeHolder.addView(hSpace, new LinearLayout.LayoutParams(DensityUtil.dip2px(5), 0));

        mCompanyType = new BMTeamTypeBtn(this);
        mCompanyType.renderData("企业团体", R.drawable.bm_tc_2, ColorUtil.withAlpha(0xff32abcc, 0.15f));
        typeHolder.addView(mCompanyType, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        hSpace = new Space(this);
        typeHolder.addView(hSpace, new LinearLayout.LayoutParams(DensityUtil.dip2px(5), 0));

        mCampusType = new BMTeamTypeBtn(this);
        mCampusType.renderData("校园高校", R.drawable.bm_tc_3, ColorUtil.withAlpha(0xffd52af3, 0.15f));
        typeHolder.addView(mCampusType, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        hSpace = new Space(this);
        typeHolder.addView(hSpace, new LinearLayout.LayoutParams(DensityUtil.dip2px(5), 0));

        mYouthType = new BMTeamTypeBtn(this);
        mYouthType.renderData("青训儿童", R.drawable.bm_tc_4, ColorUtil.withAlpha(0xff55bc3e, 0.15f));
        typeHolder.addView(mYouthType, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView catalog = new TextView(this);
        catalog.setText("项目");
        catalog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        catalog.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams catalogLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        catalogLabelParams.leftMargin = DensityUtil.dip2px(31);
        catalogLabelParams.topMargin = DensityUtil.dip2px(18);
        realRoot.addView(catalog, catalogLabelParams);

        // The sport catalog is a TextView, not an input. Its text is what checkInput,
        // setClothColor and the request read, and onClick replaces it through the catalog dialog.
        mCatalog = new TextView(this);
        mCatalog.setBackground(DrawableFactory.createFilledRect(0xfff6f6f6, DensityUtil.dip2px(3)));
        mCatalog.setPadding(DensityUtil.dip2px(9), 0, DensityUtil.dip2px(10), 0);
        mCatalog.setGravity(Gravity.CENTER_VERTICAL);
        mCatalog.setText("足球");
        mCatalog.setTextColor(0xff3d3d3d);
        mCatalog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mCatalog.setCompoundDrawablePadding(DensityUtil.dip2px(8));
        mCatalog.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_ct_soccer, 0, R.drawable.bm_arrow_left_2, 0);
        LinearLayout.LayoutParams catalogParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(49));
        catalogParams.topMargin = DensityUtil.dip2px(4);
        catalogParams.leftMargin = catalogParams.rightMargin = DensityUtil.dip2px(24);
        realRoot.addView(mCatalog, catalogParams);

        TextView color = new TextView(this);
        color.setText("队服");
        color.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        color.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams colorLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        colorLabelParams.leftMargin = DensityUtil.dip2px(31);
        colorLabelParams.topMargin = DensityUtil.dip2px(18);
        realRoot.addView(color, colorLabelParams);

        // Jersey color row. Child 0 is the plus icon, and setupColor and onActivityResult remove
        // only the children after it.
        mColors = new LinearLayout(this);
        // With RTL layout direction, the first child (the plus icon) is placed at the start of the
        // row, which is the right side, and later swatches extend leftward.
        mColors.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        mColors.setBackground(DrawableFactory.createFilledRect(0xfff6f6f6, DensityUtil.dip2px(3)));
        mColors.setPadding(DensityUtil.dip2px(9), 0, DensityUtil.dip2px(10), 0);
        mColors.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams colorsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(49));
        colorsParams.topMargin = DensityUtil.dip2px(4);
        colorsParams.leftMargin = colorsParams.rightMargin = DensityUtil.dip2px(24);
        realRoot.addView(mColors, colorsParams);

        ImageView plus = new ImageView(this);
        plus.setImageResource(R.drawable.bm_ct_add);
        mColors.addView(plus, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout mid = new LinearLayout(this);
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        midParams.topMargin = DensityUtil.dip2px(18);
        realRoot.addView(mid, midParams);

        // The city and founding-date fields sit side by side in weighted halves. The city field
        // has only a left margin and the date field only a right margin, so the pair keeps the
        // same 24dp side insets as the full-width fields.
        LinearLayout left = new LinearLayout(this);
        left.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mid.addView(left, leftParams);

        TextView city = new TextView(this);
        city.setText("城市");
        city.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        city.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams cityLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cityLabelParams.leftMargin = DensityUtil.dip2px(31);
        left.addView(city, cityLabelParams);

        mCity = new TextView(this);
        mCity.setBackground(DrawableFactory.createFilledRect(0xfff6f6f6, DensityUtil.dip2px(3)));
        mCity.setPadding(DensityUtil.dip2px(9), 0, DensityUtil.dip2px(10), 0);
        mCity.setGravity(Gravity.CENTER_VERTICAL);
        mCity.setTextColor(0xff3d3d3d);
        mCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_ct_location, 0, R.drawable.bm_arrow_left_2, 0);
        mCity.setCompoundDrawablePadding(DensityUtil.dip2px(4));
        mCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(49));
        cityParams.topMargin = DensityUtil.dip2px(4);
        cityParams.leftMargin = DensityUtil.dip2px(24);
        left.addView(mCity, cityParams);

        // Reuses the View variable from the header band for a 13dp gap between the two halves.
        space = new Space(this);
        mid.addView(space, new LinearLayout.LayoutParams(DensityUtil.dip2px(13), 0));

        LinearLayout right = new LinearLayout(this);
        right.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mid.addView(right, rightParams);

        TextView establishedDate = new TextView(this);
        establishedDate.setText("成立时间");
        establishedDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        establishedDate.setTextColor(0xff3d3d3d);
        LinearLayout.LayoutParams establishedDateLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        establishedDateLabelParams.leftMargin = DensityUtil.dip2px(7);
        right.addView(establishedDate, establishedDateLabelParams);

        mEstablishDate = new TextView(this);
        mEstablishDate.setBackground(DrawableFactory.createFilledRect(0xfff6f6f6, DensityUtil.dip2px(3)));
        mEstablishDate.setPadding(DensityUtil.dip2px(9), 0, DensityUtil.dip2px(10), 0);
        mEstablishDate.setGravity(Gravity.CENTER_VERTICAL);
        mEstablishDate.setTextColor(0xff3d3d3d);
        mEstablishDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_ct_flag, 0, R.drawable.bm_arrow_left_2, 0);
        mEstablishDate.setCompoundDrawablePadding(DensityUtil.dip2px(4));
        mEstablishDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams establishDateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(49));
        establishDateParams.topMargin = DensityUtil.dip2px(4);
        establishDateParams.rightMargin = DensityUtil.dip2px(24);
        right.addView(mEstablishDate, establishDateParams);

        // Added to the root, not to the scrolled column, so it stays visible at the bottom while
        // the form scrolls.
        mSubmit = new TextView(this);
        mSubmit.setText("创建");
        mSubmit.setTextColor(Color.WHITE);
        mSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mSubmit.setGravity(Gravity.CENTER);
        mSubmit.setBackground(DrawableFactory.createFilledRect(0xffcc3232, 1000));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(41));
        param.gravity = Gravity.BOTTOM;
        param.bottomMargin = param.rightMargin = param.leftMargin = DensityUtil.dip2px(25);
        root.addView(mSubmit, param);
    }

    /**
     * The picker starts at the current time and its range ends at now with no lower bound.
     */
    private void initDialog() {
        mNumberPicker = new DatePicker2(this);
        mNumberPicker.setMode(1);
        mNumberPicker.setTime(Calendar.getInstance());
        mNumberPicker.setRange(Calendar.getInstance(), null);
        mNumberPicker.setWheelMode(false);

        // The dialog is built once and reused; onClick resets the picker to the last confirmed
        // date before each show.
        mDialog = new AlertDialog.Builder(this)
                .setTitle("成立时间")
                .setView(mNumberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface ddd, int which) {
                        int year = mNumberPicker.getYear();
                        int month = mNumberPicker.getMonth();
                        // Only a confirm updates the stored calendar, and the cancel button does
                        // nothing, so cancelling keeps the previous date.
                        mEstablishedDateCalendar = mNumberPicker.getTime();
                        mEstablishDate.setText(year + "年" + month + "月");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
    }

    /**
     * Must run after initBundle, because every view it touches is created there; called earlier,
     * it would fail on null fields.
     */
    private void initListener() {
        mSubmit.setOnClickListener(this);
        mAmateurType.setOnClickListener(this);
        mCompanyType.setOnClickListener(this);
        mCampusType.setOnClickListener(this);
        mYouthType.setOnClickListener(this);
        mColors.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mEstablishDate.setOnClickListener(this);
        mCatalog.setOnClickListener(this);
    }

    /**
     * Runs only after checkInput passed and the submit button was disabled. Both callbacks hide
     * the progress dialog that onClick showed.
     */
    private void onCreateTeam() {
        Map<String, String> param = new HashMap<>();
        param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        param.put("badge", mBadgeUrl);
        param.put("name", mName.getText().toString());
        // Takes the second "|"-separated part of the area codes, for example "a|b" gives "b".
        param.put("areaId", mCodes.split("\\|")[1]);
        param.put("type", getType());
        param.put("location", mAreas);
        param.put("catalog", mCatalog.getText().toString());
        // Sent as a calendar date only, so any time of day from the picker or the default "now" is
        // dropped.
        param.put("establishedDate", DateUtils2.format(mEstablishedDateCalendar.getTime(), "yyyy-MM-dd"));
        // checkInput already rejects an empty mColor, so on this path the "|" fallback is taken
        // only if that check is bypassed.
        if (StringUtils.isEmpty(mColor)) {
            param.put("color", "|");
        } else {
            param.put("color", mColor);
        }

        String url = ServerConfig.getInstance(this).getApiBaseUrl() + "CreateBMTeam.json";
        RequestManager.getInstance().request(url, param, BMCreateTeamResultModel.class, new Response.Listener<BMCreateTeamResultModel>() {
            @Override
            public void onResponse(BMCreateTeamResultModel response) {
                hideProgressDialog();

                // Both strings are split on the literal "|", and part [1] of each is read, so each
                // must have at least two parts.
                String[] locations = mAreas.split("\\|");
                String[] codes = mCodes.split("\\|");
                String province = locations[0];
                String city = locations[1];
                String code = codes[1];

                // municipalities use a fixed area id and keep the province name
                if ("北京".equals(province)) {
                    code = "3";
                } else if ("上海".equals(province)) {
                    code = "5643";
                } else if ("天津".equals(province)) {
                    code = "6090";
                } else if ("重庆".equals(province)) {
                    code = "7007";
                } else {
                    // Outside the four listed provinces, the saved area uses the city name, while
                    // the code remains codes[1] from the area screen.
                    province = city;
                }

                Area area = new Area();
                area.setId(code);
                area.setName(province);
                // The same Area object is stored as both the location area and the market area in
                // the shared area manager.
                BMAreaDataManager.getInstance().setDingweiArea(area);
                BMAreaDataManager.getInstance().setMarketArea(area);

                // Listeners are notified of the area change before the team page opens, and a
                // second broadcast follows for the join-team list; then this screen finishes.
                LocalBroadcastHelper.getInstance(CreateTeamActivity2.this).sendBroadcast(new Intent("cn.solnoto.banma.BM_TEAM_AREA_FIRST_SET"));
                // getType() is read again here; the selection is unchanged because the screen is
                // still open.
                BMBaseRouter.BMTeamDynamicDetailActivity(response.getTeamId(), 0, getType(), false, null, null, false);
                LocalBroadcastHelper.getInstance(CreateTeamActivity2.this).sendBroadcast(new Intent("cn.solnoto.banma.WANT_JOIN_TEAM_LIST_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enables submit, which onClick disabled before the request, so the user can
                // retry after the error toast.
                mSubmit.setEnabled(true);
                hideProgressDialog();
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Maps one color index string to a jersey image for the current catalog text, which is read
     * when this runs. Integer.parseInt throws on any non-numeric token.
     */
    private void setClothColor(ImageView imageView, String color) {
        String catalog = mCatalog.getText().toString();
        switch (catalog) {
            case "篮球":
                // Basketball indexes above 8 are shifted down by 16, and then only 1..11 show an
                // image. For example, "20" becomes 4 and shows basketballClothColor[3], "5" shows
                // [4], and "9" becomes -7, so the view keeps no image.
                int index = Integer.parseInt(color);
                if (index > 8) {
                    index -= 16;
                }
                if (index > 11 || index <= 0) {
                } else {
                    imageView.setImageResource(BMSportTypeInfo.basketballClothColor[index - 1]);
                }
                break;
            case "足球":
            default:
                // Football and every other catalog use the index directly, one-based: "3" shows
                // soccerClothColor[2].
                imageView.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(color) - 1]);
                break;
        }
    }

    /**
     * Rebuilds the swatches from mColor, with one ImageView per token, after clearing every child
     * except the plus icon at index 0.
     */
    private void setupColor() {
        if (mColors.getChildCount() > 1) {
            mColors.removeViews(1, mColors.getChildCount() - 1);
        }

        // split drops trailing empty strings, so "3|5" gives two swatches while "|" gives an empty
        // array and no swatches.
        String[] array = mColor.split("\\|");
        for (String color : array) {
            ImageView child = new ImageView(this);
            child.setPadding(0, 0, DensityUtil.dip2px(10), 0);
            setClothColor(child, color);
            mColors.addView(child);
        }
    }

    private void setupView() {
        mBadge.setOnClickListener(this);
        initDialog();
    }

    /**
     * Every branch runs only on RESULT_OK, so a cancelled sub-screen leaves all fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Clears the colors: mColor becomes empty, so checkInput will ask for colors
                // again, and all swatches after the plus icon are removed.
                case 1953:
                    mColor = "";
                    if (mColors.getChildCount() > 1) {
                        mColors.removeViews(1, mColors.getChildCount() - 1);
                    }
                    break;
                // Result of the color screen that onClick starts with request code 2001.
                case 2001:
                    String color = data.getStringExtra("color");
                    if (!StringUtils.isEmpty(color)) {
                        mColor = color;
                    } else {
                        // An empty result is stored as "|". That value passes checkInput's
                        // emptiness test but draws no swatches.
                        mColor = "|";
                    }

                    setupColor();
                    break;
                // Result of the area screen that onClick starts with request code 153. A blank
                // area leaves the earlier choice unchanged.
                case 153:
                    String childArea = data.getStringExtra("childArea");
                    String childCode = data.getStringExtra("childCode");
                    if (childArea == null || childArea.trim().equals("")) {
                        break;
                    } else {
                        // Shows the "|" separators as two spaces, for example "A|B" is displayed
                        // as "A  B", while mAreas keeps the raw form for onCreateTeam.
                        mCity.setText(childArea.replace("|", "  "));
                        mAreas = childArea;
                        mCodes = childCode;
                    }
                    break;
                // Codes 3001 and 3002 both pass the returned data to ImageUploadUtil.cropImage;
                // 3003 then handles the picked image.
                case 3001:
                    ImageUploadUtil.cropImage(data);
                    break;
                case 3002:
                    ImageUploadUtil.cropImage(data);
                    break;
                // The progress dialog is shown before the upload starts, and onSuccess or
                // onFailure hides it.
                case 3003:
                    showProgressDialog("上传中...", false);
                    ImageUploadUtil.handlePickedImage(requestCode, null, false, new ImageUploadUtil.EmptyUploadCallback() {
                        @Override
                        public void onSuccess(String fileId) {
                            hideProgressDialog();
                            // The uploaded file id becomes the badge value, and a URL built from
                            // it loads the preview into the badge view.
                            mBadgeUrl = fileId;
                            String url = ServerConfig.getImageUrl(fileId, 4);
                            ImageLoader2.displayImage(CreateTeamActivity2.this, url, mBadge, 8);
                            mBadgeHelp.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String reason) {
                            hideProgressDialog();
                            ToastUtil.show(reason);
                        }

                        @Override
                        public void onProgress(final double progress) {
                            // Posts to the UI thread so the dialog text is updated there whatever
                            // thread reports progress. The %2.0f format rounds progress*100 to a
                            // whole number padded to two characters, for example 0.456 shows "46"
                            // and 0.05 shows " 5".
                            runOnUiThread(() -> updateProgressDialog(String.format("上传中...(%2.0f%%)", progress * 100)));
                        }
                    }, Bitmap.CompressFormat.PNG);

                    break;
                // Picks a stock logo by position. The badge value comes from the URL list at the
                // same index, defaulting to 0 if the extra is missing.
                case 3005:
                    int pos = data.getIntExtra("index", 0);
                    mBadgeUrl = AppConfig.getInstance().getTeamLogoUrls()[pos];
                    mBadgeHelp.setVisibility(View.GONE);
                    // The drawable names are not contiguous with the position: 12–15 use logo
                    // 17–20 and 16–23 use the second set. The order must match getTeamLogoUrls. A
                    // position outside 0–23 sets the URL but leaves the image unchanged.
                    switch (pos) {
                        case 0:
                            mBadge.setImageResource(R.drawable.team_logo_01);
                            break;
                        case 1:
                            mBadge.setImageResource(R.drawable.team_logo_02);
                            break;
                        case 2:
                            mBadge.setImageResource(R.drawable.team_logo_03);
                            break;
                        case 3:
                            mBadge.setImageResource(R.drawable.team_logo_04);
                            break;
                        case 4:
                            mBadge.setImageResource(R.drawable.team_logo_05);
                            break;
                        case 5:
                            mBadge.setImageResource(R.drawable.team_logo_06);
                            break;
                        case 6:
                            mBadge.setImageResource(R.drawable.team_logo_07);
                            break;
                        case 7:
                            mBadge.setImageResource(R.drawable.team_logo_08);
                            break;
                        case 8:
                            mBadge.setImageResource(R.drawable.team_logo_09);
                            break;
                        case 9:
                            mBadge.setImageResource(R.drawable.team_logo_10);
                            break;
                        case 10:
                            mBadge.setImageResource(R.drawable.team_logo_11);
                            break;
                        case 11:
                            mBadge.setImageResource(R.drawable.team_logo_12);
                            break;
                        case 12:
                            mBadge.setImageResource(R.drawable.team_logo_17);
                            break;
                        case 13:
                            mBadge.setImageResource(R.drawable.team_logo_18);
                            break;
                        case 14:
                            mBadge.setImageResource(R.drawable.team_logo_19);
                            break;
                        case 15:
                            mBadge.setImageResource(R.drawable.team_logo_20);
                            break;
                        case 16:
                            mBadge.setImageResource(R.drawable.team2_logo_01);
                            break;
                        case 17:
                            mBadge.setImageResource(R.drawable.team2_logo_02);
                            break;
                        case 18:
                            mBadge.setImageResource(R.drawable.team2_logo_03);
                            break;
                        case 19:
                            mBadge.setImageResource(R.drawable.team2_logo_04);
                            break;
                        case 20:
                            mBadge.setImageResource(R.drawable.team2_logo_05);
                            break;
                        case 21:
                            mBadge.setImageResource(R.drawable.team2_logo_06);
                            break;
                        case 22:
                            mBadge.setImageResource(R.drawable.team2_logo_07);
                            break;
                        case 23:
                            mBadge.setImageResource(R.drawable.team2_logo_08);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The empty check is on the catalog text, which starts preset and is replaced by the
        // dialog's text, so in practice this guard rarely fires.
        if (v == mColors) {
            if (StringUtils.isEmptyText(mCatalog.getText())) {
                ToastUtil.show("请先选择类型");
                return;
            }

            // Passes the current mColor so the color screen opens with the existing choice; the
            // result comes back under 2001.
            BMBaseRouter.BMTeamClothColor2ActivityForResult(mCatalog.getText().toString(), 5, mColor, 2001);
        } else if (v == mSubmit) {
            if (checkInput()) {
                // Disabled before the request so repeated taps cannot send duplicate create calls;
                // only the error callback re-enables it.
                mSubmit.setEnabled(false);
                showProgressDialog("正在创建球队...", false);
                onCreateTeam();
            }
        } else if (v == mCatalog) {
            // The dialog's callback sets both the catalog text and its left icon, and closes the
            // dialog. Jersey swatches already drawn are not redrawn for the new sport.
            new BMTeamCatalogDialog(this, (dialog, text, id) -> {
                mCatalog.setText(text);
                mCatalog.setCompoundDrawablesWithIntrinsicBounds(id, 0, R.drawable.bm_arrow_left_2, 0);
                dialog.dismiss();
            })
                    .myShow(mCatalog.getText().toString());
        } else if (v == mCity) {
            String location = null;
            String code = null;
            // Passes the current city and codes to the area screen only when codes were set
            // earlier; otherwise it opens with nulls.
            if (mCodes != null && !mCodes.replace("\\|", "").trim().equals("")) {
                code = mCodes;
                location = mAreas;
            }

            BMBaseRouter.AreaActivityForResult(null, location, code, 153);
        } else if (v == mEstablishDate) {
            // Loads the last confirmed date into the reused picker, so any change left unconfirmed
            // in an earlier cancelled showing is discarded.
            mNumberPicker.setTime(mEstablishedDateCalendar);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        } else if (v == mBadge) {
            ImageUploadUtil.showImageSourceDialogWithRecommend("球队图标");
        } else if (v == mAmateurType) {
            // The four type branches keep selection exclusive: the tapped button is selected and
            // the other three are cleared.
            mAmateurType.setSelected(true);
            mCompanyType.setSelected(false);
            mCampusType.setSelected(false);
            mYouthType.setSelected(false);
        } else if (v == mCompanyType) {
            mCompanyType.setSelected(true);
            mAmateurType.setSelected(false);
            mCampusType.setSelected(false);
            mYouthType.setSelected(false);
        } else if (v == mCampusType) {
            mCampusType.setSelected(true);
            mCompanyType.setSelected(false);
            mAmateurType.setSelected(false);
            mYouthType.setSelected(false);
        } else if (v == mYouthType) {
            mYouthType.setSelected(true);
            mCompanyType.setSelected(false);
            mCampusType.setSelected(false);
            mAmateurType.setSelected(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initBundle creates the views, setupView needs mBadge and the
        // founding-date view's parent screen, and initListener needs every view to be non-null.
        initBundle();
        setupView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below so the analytics SDK sees this screen's visible
        // period.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
