/*
 * Loads the rule settings of one match from the server and shows them in three blocks: basic
 * requirements, a sport-specific detail view, and a summary of registration terms. onCreate reads
 * matchId, finds and titles the views, attaches click listeners and starts the request. On success
 * the model is stored and renderData fills all three blocks. Tapping a block opens its editor for
 * a result with request code 1, and a RESULT_OK return reloads the rule. For that reason each
 * render method replaces or resets what an earlier render left.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;
import cn.solnoto.banma.activity.match.view.BMBadmintonTableRuleDetailView;
import cn.solnoto.banma.activity.match.view.BMBasketballRuleDetailView;
import cn.solnoto.banma.activity.match.view.BMIceHockeyRuleDetailView;
import cn.solnoto.banma.activity.match.view.BMSoccerRuleDetailView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.widget.BMRequireRuleItemView;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

public class BMMatchRuleHomeActivity extends BMNavigationActivity implements View.OnClickListener {

    private LinearLayout mRequireLayout;
    private FrameLayout mOther;
    private TextView mSignup;
    /**
     * These are the rows of the requirement block. Their titles are set once in setupView, and
     * their values are set on each render.
     */
    private BMRequireRuleItemView mTeamCount, mGameType, mType, mRuleType, mRoundCount, mKnockoutTeamCount, mKnockoutRoundCount
            , mTeamScoreOrderRule;
    /**
     * mHelp's selected state comes from the change flag that renderRequire computes.
     */
    private ImageView mHelp;

    /**
     * Null until the first successful response. A failed reload keeps the previous model.
     */
    private BMMatchRuleModel matchRuleModel;
    private String matchId;

    @Override
    public void onCreate(@Nullable Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        setContentView(R.layout.activity_bmmatch_home_rule);
        initBundle();
        findView();
        setupView();
        initListener();
        // The rule fields stay null until this request succeeds. Until then onClick ignores
        // taps on the rule detail block.
        getBMMatchRule();
    }

    private void findView() {
        mRequireLayout = (LinearLayout) findViewById(R.id.requireLayout);
        mOther = (FrameLayout) findViewById(R.id.other);
        mSignup = (TextView) findViewById(R.id.signup);

        mTeamCount = (BMRequireRuleItemView) findViewById(R.id.teamCount);
        mGameType = (BMRequireRuleItemView) findViewById(R.id.gameType);
        mType = (BMRequireRuleItemView) findViewById(R.id.type);
        mRuleType = (BMRequireRuleItemView) findViewById(R.id.ruleType);
        mRoundCount = (BMRequireRuleItemView) findViewById(R.id.roundCount);
        mKnockoutTeamCount = (BMRequireRuleItemView) findViewById(R.id.knockoutTeamCount);
        mKnockoutRoundCount = (BMRequireRuleItemView) findViewById(R.id.knockoutRoundCount);
        mTeamScoreOrderRule = (BMRequireRuleItemView) findViewById(R.id.teamScoreOrderRule);

        mHelp = (ImageView) findViewById(R.id.help);
    }

    private void getBMMatchRule() {

        // The URL is the content base URL followed by GetBMMatchRule.json?matchId=<id>, with
        // matchId appended as it is. The response is parsed into BMMatchRuleModel.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        sb.append("GetBMMatchRule.json?");
        sb.append("matchId=").append(matchId);

        RequestManager.getInstance().get(sb.toString(), BMMatchRuleModel.class, new Response.Listener<BMMatchRuleModel>() {
            @Override
            public void onResponse(BMMatchRuleModel model) {
                // The model is stored before rendering because every render method and onClick
                // read matchRuleModel.
                matchRuleModel = model;
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows the message; nothing is rendered.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void initBundle(){
        Bundle extras = getIntent().getExtras();
        // The screen must be started with extras that carry matchId; a missing bundle throws here.
        matchId = extras.getString("matchId");//赛事id
    }

    private void initListener(){
        mRequireLayout.setOnClickListener(this);
        mOther.setOnClickListener(this);
        mSignup.setOnClickListener(this);
    }

    /**
     * The three calls can run in any order, since each reads only matchRuleModel and its own
     * views.
     */
    private void renderData(){
        renderRequire();
        renderOther();
        renderSingup();
    }

    private void renderOther(){

        // The frame is cleared first because renderData runs again after every successful reload;
        // without this, detail views would pile up.
        if (mOther.getChildCount() > 0) {
            mOther.removeAllViews();
        }

        int sportType = -1;
        String mSportType =  matchRuleModel.getSportType();//赛事种类
        // Sport names map to 0–4. An unknown name leaves -1, which falls to the default soccer
        // detail view, just as 4 (football) does. Badminton and table tennis share one view.
        switch (mSportType){
            case "篮球": sportType = 0; break;
            case "羽毛球": sportType = 1; break;
            case "乒乓球": sportType = 2; break;
            case "冰球": sportType = 3; break;
            case "足球": sportType = 4; break;
        }

        switch (sportType){
            case 0:
                BMBasketballRuleDetailView basketballRuleDetailView = new BMBasketballRuleDetailView(this);
                basketballRuleDetailView.setupView(matchRuleModel);
                mOther.addView(basketballRuleDetailView);
                break;
            case 1:
            case 2:
                BMBadmintonTableRuleDetailView badmintonTableRuleDetailView = new BMBadmintonTableRuleDetailView(this);
                badmintonTableRuleDetailView.setupView(matchRuleModel);
                mOther.addView(badmintonTableRuleDetailView);
                break;
            case 3:
                BMIceHockeyRuleDetailView iceHockeyRuleDetailView = new BMIceHockeyRuleDetailView(this);
                iceHockeyRuleDetailView.setupView(matchRuleModel);
                mOther.addView(iceHockeyRuleDetailView);
                break;
            default:
                BMSoccerRuleDetailView soccerRuleDetailView = new BMSoccerRuleDetailView(this);
                soccerRuleDetailView.setupView(matchRuleModel);
                mOther.addView(soccerRuleDetailView);
                break;
        }
    }

    private void renderRequire() {
        boolean change = false;

        int teamCount = matchRuleModel.getTeamCount();
        // isHas is true when the team count is zero or negative. It is folded into the change flag
        // below.
        boolean isHas = teamCount <= 0;

        //球队数单位：羽毛球、乒乓球为人，其余为队
        String unit = "队";

        int gType = -1;
        final String sportType =  matchRuleModel.getSportType();//赛事种类
        switch (sportType){
            case "篮球": gType = 0; break;
            case "羽毛球": gType = 1; break;
            case "乒乓球": gType = 2; break;
            case "冰球": gType = 3; break;
            case "足球": gType = 4; break;
        }

        switch (gType){
            case 0: mTeamCount.setDesc(teamCount > 0 ? teamCount + "队" : ""); break;

            case 1:
            // Badminton and table tennis count people, so unit becomes 人 and is reused later for
            // the knockout team count. For example, teamCount 16 shows "16人", while 0 shows an
            // empty value.
            case 2: unit = "人"; mTeamCount.setDesc(teamCount > 0 ? teamCount + "人" : ""); break;

            case 3: mTeamCount.setDesc(teamCount > 0 ? teamCount + "队" : ""); break;
            default: mTeamCount.setDesc(teamCount > 0 ? teamCount + "队" : ""); break;
        }

        // change collects isHas and the boolean returned by each setDesc call, then sets mHelp's
        // selected state.
        change |= isHas;

        change |= mRuleType.setDesc(matchRuleModel.getRuleType());
        change |= mGameType.setDesc(matchRuleModel.getGameType());
        // getTeamScoreOrderRule is used as an index into the sport's tie-break names, so it must
        // lie within that array's bounds.
        change |= mTeamScoreOrderRule.setDesc(BMSportTypeInfo.getSameMarkRuleString(matchRuleModel.getSportType())
                [matchRuleModel.getTeamScoreOrderRule()]);
        change |= mRoundCount.setDesc(matchRuleModel.getRoundRobinRoundCount() > 0 ?
                matchRuleModel.getRoundRobinRoundCount() + "轮" : "");

        // Visibility is reset to the league layout before branching, because a reload may change
        // the match type.
        mRoundCount.setVisibility(View.VISIBLE);
        mKnockoutTeamCount.setVisibility(View.GONE);
        mKnockoutRoundCount.setVisibility(View.GONE);

        String type = matchRuleModel.getType();
        // In a cup, the round-count row becomes the group-stage count. With no rule type, that row
        // is hidden and both knockout rows stay hidden. A rule type containing 小组 shows all three
        // rows. Any other rule type hides the group row and shows both knockout rows, but sets
        // only the knockout round count.
        if ("cup".equals(type)) {
            change |= mType.setDesc("杯赛");
            mRoundCount.setTitle("小组赛轮数: ");
            if (StringUtils.isEmpty(matchRuleModel.getRuleType())){
                mRoundCount.setVisibility(View.GONE);
            }else {
                if (matchRuleModel.getRuleType().contains("小组")) {
                    mKnockoutRoundCount.setVisibility(View.VISIBLE);
                    mKnockoutTeamCount.setVisibility(View.VISIBLE);
                    change |= mKnockoutTeamCount.setDesc(matchRuleModel.getKnockoutTeamCount() > 0 ?
                            matchRuleModel.getKnockoutTeamCount() + unit : "");
                    change |= mKnockoutRoundCount.setDesc(matchRuleModel.getKnockoutRoundCount() > 0 ?
                            matchRuleModel.getKnockoutRoundCount() + "轮" : "");
                } else {
                    mRoundCount.setVisibility(View.GONE);
                    mKnockoutRoundCount.setVisibility(View.VISIBLE);
                    mKnockoutTeamCount.setVisibility(View.VISIBLE);
                    change |= mKnockoutRoundCount.setDesc(matchRuleModel.getKnockoutRoundCount() > 0 ?
                            matchRuleModel.getKnockoutRoundCount() + "轮" : "");
                }
            }
        } else {
            change |= mType.setDesc("联赛");
            mRoundCount.setTitle("轮数: ");
        }

        mHelp.setSelected(change);
    }

    private void renderSingup(){
        StringBuilder sb = new StringBuilder();

        // A limit of 0 shows "--"; any other value is printed as the number.
        sb.append("报名人数: ").append(matchRuleModel.getTeamMemberLimitCount() == 0
                ? "--" : matchRuleModel.getTeamMemberLimitCount())
                .append('\n');
        StringBuilder playerData = setPlayerData();
        // An empty list of required fields shows "--".
        sb.append("报名资料: ").append(playerData.length() <= 0 ? "--":playerData)
                .append('\n');

        sb.append("截止日期: ");
        // The deadline shows "--" when team signup is off or the end date is empty. Otherwise only
        // the first ten characters of the date string are kept, so the string must be at least
        // that long.
        if (matchRuleModel.getAllowTeamSignup() == 0 || StringUtils.isEmpty(matchRuleModel.getRegEndDate())){
            sb.append("--");
        }else {
            sb.append(matchRuleModel.getRegEndDate().substring(0,10));
        }
        sb.append('\n');

        sb.append("报名费用: ");
        // -1 marks an unset fee and shows "--". For example, a fee of 200 gives "报名费用: 200 元/队".
        if (matchRuleModel.getEntryFee() == -1){
            sb.append("--");
        }else {
            sb.append(matchRuleModel.getEntryFee()).append(" 元/队");
        }
        sb.append('\n');

        sb.append("纪律保证金: ");
        // The deposit uses the same -1 rule. Its line ends without a newline, so the text has no
        // trailing blank line.
        if (matchRuleModel.getDeposit() == -1){
            sb.append("--");
        }else {
            sb.append(matchRuleModel.getDeposit()).append(" 元");
        }

        mSignup.setText(sb);
    }

    /**
     * For each field whose flag equals 1, appends its label and a space, in a fixed order; any
     * other flag value is skipped. For example, requiring only name and gender gives "姓名 性别 ",
     * trailing space included.
     */
    private StringBuilder setPlayerData() {
        StringBuilder strBui = new StringBuilder();
        //姓名
        if (matchRuleModel.getTrueNameRequired() == 1) {
            strBui.append("姓名").append(" " );
        }

        //性别
        if (matchRuleModel.getGenderRequired() == 1) {
            strBui.append("性别").append(" " );
        }

        //出生日期
        if (matchRuleModel.getBirthdayRequired() == 1) {
            strBui.append("出生日期").append(" " );
        }

        //身高
        if (matchRuleModel.getHeightRequired() == 1) {
            strBui.append("身高").append(" " );
        }

        //体重
        if (matchRuleModel.getWeightRequired() == 1) {
            strBui.append("体重").append(" " );
        }

        //球衣号码
        if (matchRuleModel.getPlayerNumberRequired() == 1) {
            strBui.append("球衣号码").append(" " ) ;
        }

        //联系电话
        if (matchRuleModel.getContactNumberRequired() == 1) {
            strBui.append("手机号码").append(" " ) ;
        }

        //邮箱
        if (matchRuleModel.geteMailRequired() == 1) {
            strBui.append("邮箱").append(" " );
        }

        //身份证号
        if (matchRuleModel.getIdCardNumberRequired() == 1) {
            strBui.append("身份证号").append(" " );
        }

        //身份证正反照片
        if (matchRuleModel.getIdCardPhotoRequired() == 1) {
            strBui.append("身份证正反照片").append(" " );
        }

        //证件大头照
        if (matchRuleModel.getFacePhotoRequired() == 1) {
            strBui.append("证件大头照").append(" " );
        }

        return strBui;
    }

    private void setupView(){
        setTitle("赛事规则");

        //规则引导图标
        Drawable complete = getResources().getDrawable(R.drawable.bm_match_info_complete);
        Drawable unComplete = getResources().getDrawable(R.drawable.bm_match_info_uncomplete);
        // Built from the complete and incomplete images; renderRequire later toggles mHelp's
        // selected state.
        mHelp.setImageDrawable(DrawableFactory.createStateListDrawable(complete,null,unComplete,null));

        mTeamCount.setTitle("参赛球队数: ");
        mGameType.setTitle("人制: ");
        mType.setTitle("赛事类型: ");
        mRuleType.setTitle("赛制: ");
        mRoundCount.setTitle("轮数: ");
        mKnockoutTeamCount.setTitle("进入淘汰赛球队数: ");
        mKnockoutRoundCount.setTitle("淘汰赛轮数: ");
        mTeamScoreOrderRule.setTitle("同分排名规则: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the rule, whatever the request code. Every editor here is started
        // with code 1.
        if (resultCode == Activity.RESULT_OK){
            getBMMatchRule();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mOther){
            if (matchRuleModel == null) {
                return;
            }

            // The editor receives the matchId and the whole rule model as a Parcelable.
            Bundle extras = new Bundle();
            extras.putString("matchId", matchId);
            extras.putParcelable("matchRule", matchRuleModel);

            // Uses the same sport mapping as renderOther. Basketball, badminton and table tennis,
            // and ice hockey each open their own rule screen; football and unknown sports open the
            // general detail rule screen.
            int mType = -1;
            String mSportType =  matchRuleModel.getSportType();//赛事种类
            switch (mSportType){
                case "篮球": mType = 0; break;
                case "羽毛球": mType = 1; break;
                case "乒乓球": mType = 2; break;
                case "冰球": mType = 3; break;
                case "足球": mType = 4; break;
            }

            switch (mType){
                case 0: //篮球
                    gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://matchbasketballrule", 1, extras);
                    break;
                case 1: //羽毛球
                case 2: //乒乓球
                    gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://matchbadmintonrule", 1, extras);
                    break;
                case 3: //冰球
                    gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://icehockeyrule", 1, extras);
                    break;

                default:
                    gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://matchdetailrule", 1, extras);
                    break;
            }
        }else if (view == mSignup){
            // The registration and requirement editors also use request code 1, so a RESULT_OK
            // from either one reloads the rule.
            BMBaseRouter.BMMatchRegisterSystemActivityForResult(matchId, matchRuleModel, 1);
        }else if (view == mRequireLayout){
            BMBaseRouter.BMCompetitionRulesActivityForResult(matchRuleModel, matchId, 1);
        }
    }
}
