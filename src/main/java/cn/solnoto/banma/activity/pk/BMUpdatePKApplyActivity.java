/*
 * Screen for reviewing one challenge application against a PK subject. onCreate inflates the
 * layout, findViews binds views and reads subjectId and applyId from the intent extras, and init
 * fetches the subject and the application in one request. The response fills the subject details
 * and home team first, then the applying away team and the accept/reject buttons according to the
 * application's PKStatus. Accepting or rejecting sends UpdateBMPKAcceptStatus with status 1 or -1,
 * then refetches the details and broadcasts a list-update intent. Clicks are ignored until both
 * subject and apply have loaded.
 */
package cn.solnoto.banma.activity.pk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.pk.model.BMApplyPKModel;
import cn.solnoto.banma.activity.pk.model.BMPKSubject;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import broadcast.LocalBroadcastHelper;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.util.Date;

public class BMUpdatePKApplyActivity extends BMBaseActivity implements View.OnClickListener {




    ImageView homeTeamLogo;
    ImageView awayTeamLogo;
    TextView homeTeamName;
    TextView awayTeamName;
    TextView type;
    TextView time;
    TextView location;
    TextView costDesc;
    TextView remark;
    TextView  btn1;
    TextView  btn2;
    TextView  name;
    View statusView;
    private TextView contact;

    /**
     * Read from the intent extras and appended to both the detail and update URLs.
     */
    String subjectId;
    String applyId;

    /**
     * Stay null until the first detail response arrives; onClick checks both before doing
     * anything.
     */
    BMPKSubject subject;
    BMApplyPKModel apply;
    LocalBroadcastHelper localBroadcastManager;
    private void findViews() {
        name = (TextView) findViewById(R.id.name);
        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        type = (TextView) findViewById(R.id.type);
        time = (TextView) findViewById(R.id.time);
        location = (TextView) findViewById(R.id.location);
        costDesc = (TextView) findViewById(R.id.cost_desc);
        remark = (TextView) findViewById(R.id.remark);
        btn1 = (TextView) findViewById(R.id.btn_1);
        btn2 = (TextView) findViewById(R.id.btn_2);
        statusView = findViewById(R.id.status);
        contact = (TextView) findViewById(R.id.contact_captain);
        // The ids are read here, so findViews must run before init starts the detail request.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            subjectId = extras.getString("subjectId");
            applyId = extras.getString("applyId");
        }
        findViewById(R.id.away_team_btn).setOnClickListener(this);
        btn1.setOnClickListener( this);
        btn2.setOnClickListener(this);
        findViewById(R.id.home_team_info).setOnClickListener(this);
        findViewById(R.id.away_team_info).setOnClickListener(this);
        contact.setOnClickListener(this);
    }
    private void init(){
        // The request is queued before localBroadcastManager is assigned; the manager is only used
        // in the update success callback.
        onGetSubjectDetail();
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
    }
    /**
    // 获取发起火源详情
     */
    private void onGetSubjectDetail(){
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetBMPKSubjectDetail.json?subjectId=" + subjectId + "&applyId=" + applyId;
        RequestManager.getRequester().request(url, JsonObject.class,new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The subject is parsed and shown before apply, because onSetupApplyInfo reads the
                // subject's PKStatus and creator.
                subject = BMGson.fromJson(response.get("subject"), BMPKSubject.class);
                onSetupSubjectView(subject);
                apply = BMGson.fromJson(response.get("apply"),BMApplyPKModel.class);
                onSetupApplyInfo(apply);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });

    }

    /**
    // 设置申请信息
     * @param apply
     */
    private void onSetupApplyInfo(BMApplyPKModel apply) {
        // 设置联系号码
        if(!StringUtils.isEmpty(apply.getAwayTeamMobile())){
            // The contact button only appears when the away team has a mobile number, which the
            // dial dialog uses.
            contact.setVisibility(View.VISIBLE);
        }else {
            contact.setVisibility(View.GONE);
        }

        // 判断 PKstatus 的状态
        if(apply.getPKStatus() == 1){
            // Status 1: btn1 becomes a disabled grey label, its margins are zeroed since btn2 is
            // hidden, and the away team badge and name are filled.
            btn1.setText("已同意");
            btn1.setEnabled(false);
            btn1.setBackgroundResource(R.drawable.all_xs_radius_gray_bg);
            btn1.setTextColor(getResources().getColor(R.color.text_action_btn_disable));
            ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) btn1.getLayoutParams();
            lp.setMargins(0,0,0,0);
            btn1.setLayoutParams(lp);
            btn2.setVisibility(View.GONE);
            String imgUrl= ServerConfig.getSizedImageUrlMode1(apply.getAwayTeam().getBadge(),4);
            ImageLoader2.loadWithPlaceholder(this,imgUrl,awayTeamLogo, R.drawable.default_team,4);
            awayTeamName.setText(apply.getAwayTeam().getName());
        }
        else if(apply.getPKStatus() == 0){
            // Status 0: both buttons stay active. statusView is hidden when the subject's own
            // PKStatus is 1 or -1; other subject statuses leave it as laid out.
            if(subject.getPKStatus() == 1){
                statusView.setVisibility(View.GONE);
            }else if(subject.getPKStatus() == -1){
                statusView.setVisibility(View.GONE);
            }
        }
        else{
            // Any other status hides btn1 and turns btn2 into a disabled label. The subject's
            // creator sees 已拒绝 and other users see 被拒绝.
            btn1.setVisibility(View.GONE);
            if(subject.getCreateUser().equals(AccountManager.getInstance().getUserValue().getId()))
                btn2.setText("已拒绝");
            else
                btn2.setText("被拒绝");

            btn2.setEnabled(false);
            btn2.setBackgroundResource(R.drawable.all_xs_radius_gray_bg);
            btn2.setTextColor(getResources().getColor(R.color.text_action_btn_disable));
        }
        // Runs in every branch, so the away team name is always shown.
        name.setText(apply.getAwayTeam().getName());

    }

    /**
     * 设置火源的基本信息
    // */
    private void onSetupSubjectView(BMPKSubject subject) {
        //运动类型、 日期、 时间、 时长、 主队名称、 主队logo、地点、费用、 备注
        type.setText("类型: "+subject.getSportType()+ " ("  +subject.getGameType() + ")");
        // 设置时间
        String expDate = DateUtils2.formatIsoTime(subject.getBeginDate(), "'XX'   HH:mm-'HH:mm'   '('yyyy'/'MM'/'dd')'");
        Date newTime = DateUtils2.parseIsoTime(subject.getBeginDate());
        // Duration is in minutes: 90 adds 90*60*1000 = 5,400,000 ms, so a 19:00 start ends at
        // 20:30.
        newTime.setTime(newTime.getTime() + subject.getDuration() * 60 * 1000);
        // Replaces the literal HH:mm placeholder with the end time, e.g. "XX   19:00-20:30
        // (yyyy/MM/dd date)".
        expDate = expDate.replace("HH:mm", DateUtils2.formatDate(newTime, "HH:mm"));
        time.setText("时间: "+expDate);
        // 设置场馆
        String loc = subject.getVenueName();
        // Venue name and address are joined by a newline only when both exist; venue "A" and
        // address "B" give "A\nB".
        if (!StringUtils.isEmpty(subject.getLocation())) {
            if (!StringUtils.isEmpty(loc))
                loc = loc + "\n";
            loc = loc + subject.getLocation();
        }
        location.setText(loc);
        // 设置费用
        if (StringUtils.isEmpty(subject.getCostDesc())) {
            costDesc.setVisibility(View.GONE);
        } else {
            costDesc.setText("费用: "+subject.getCostDesc() );
        }
        // 设置 备注
        if (StringUtils.isEmpty(subject.getHomeTeamRemark())) {
            // The remark and its label are shown or hidden together.
            remark.setVisibility(View.GONE);
            findViewById(R.id.remark_name).setVisibility(View.GONE);
        } else {
            remark.setText(subject.getHomeTeamRemark());
            remark.setVisibility(View.VISIBLE);
            findViewById(R.id.remark_name).setVisibility(View.VISIBLE);
        }
        // 设置头像
        String imgUrl;
        imgUrl = ServerConfig.getSizedImageUrlMode1(subject.getHomeTeam().getBadge(), 4);
        ImageLoader2.loadWithPlaceholder(this, imgUrl, homeTeamLogo, R.drawable.default_team, 4);

        // 设置名字
        homeTeamName.setText(subject.getHomeTeam().getName());
    }

    /**
     * Shows a progress dialog and disables both buttons while the update is pending; both
     * callbacks re-enable them.
     */
    private void onUpdatePKAcceptStatus(final int status){
        showProgressDialog("请稍候...");
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        // The passport parameter carries the current session id.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "UpdateBMPKAcceptStatus.json?");
        sb.append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&PKStatus=").append(status)
                .append("&applyId=").append(applyId)
                .append("&subjectId=").append(subjectId);
        RequestManager.getRequester().request(sb.toString(), Object.class, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {

                dismissDialog();
                btn1.setEnabled(true);
                btn2.setEnabled(true);
                // The refetch redraws the buttons for the new PKStatus, which can disable them
                // again.
                onGetSubjectDetail();
                showToast("提交成功");
                // Lets other screens holding the PK subject list know they should reload.
                localBroadcastManager.send(new Intent("cn.solnoto.banma.PKSUBJECT_LIST_UPDATE"));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
                btn1.setEnabled(true);
                btn2.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Every branch dereferences subject or apply.
        if(subject==null || apply==null){
            return;
        }
        int id = view.getId();
        // Both away team areas open the away team's detail page.
        if(id == R.id.away_team_btn||id == R.id.away_team_info){
            BMBaseRouter.BMTeamDynamicDetailActivity(apply.getAwayTeam().getId(),0,null,false,null,null,false);
        }
        else if(id == R.id.btn_1)
        {
            // Only the confirm button sends status 1; 放弃 just closes the dialog.
            AlertDialog actionDialog = new AlertDialog.Builder(BMUpdatePKApplyActivity.this).setTitle("同意申请?").setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onUpdatePKAcceptStatus(1);
                }
            }).setNegativeButton("放弃",null).create();
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.show();
        }
        else if(id == R.id.btn_2)
        {
            AlertDialog actionDialog = new AlertDialog.Builder(BMUpdatePKApplyActivity.this).setTitle("拒绝申请?").setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // -1 marks the application as rejected.
                    onUpdatePKAcceptStatus(-1);
                }
            }).setNegativeButton("放弃",null).create();
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.show();
        }
        else if(id == R.id.home_team_info){
            BMBaseRouter.BMTeamDynamicDetailActivity(subject.getHomeTeamId(),0,null,false,null,null,false);
        }
        else if(id == R.id.contact_captain){
            final AlertDialog actionDialog = new AlertDialog.Builder(BMUpdatePKApplyActivity.this).setTitle("拨打电话").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + apply.getAwayTeamMobile());
                    intent.setData(data);
                    startActivity(intent);
                }
            }).setNegativeButton("取消",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create();
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews looks up views, and findViews must run before
        // init so the ids are read.
        setContentView(R.layout.activity_update_pk_apply);
        setTitle("应战申请");
        findViews();
        init();
    }
}
