/*
 * Shows four share buttons for a video and, when one is tapped, hands a built link, title,
 * subtitle and poster to BMShareUtil with that button's platform. onCreate reads the intent
 * extras, finds the buttons, creates the share helper and only then attaches listeners, so the
 * buttons exist and shareUtil is set before the first click can arrive. onClick derives the title
 * and subtitle from the live-match info when it was passed, and share builds the link from the
 * video model and the logged-in user. Leaving by back or by the right-hand action returns
 * RESULT_OK.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.net.ServerConfig;
import app.util.AccountManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.Nullable;

import app.common.StringUtils;

public class BMMatchVideoShareActivity extends BMNavigationActivity implements View.OnClickListener {
    /**
     * Read from the extras but never reaches the shared link, because share replaces its url
     * argument with one built from the video model.
     */
    private String url;
    private String title;
    private String posterUrl;
    private String subTitle;
    private String teamId;
    private String mGameId;
    private String tag;
    /**
     * Supplies the object type, object id and video id of the link; share dereferences it on every
     * tap.
     */
    private BMVideoModel model;
    private BMGameLiveInfoModel liveInfoModel;
    private TextView shareWX;
    private TextView shareFC;
    private TextView shareQQ;
    private TextView shareWeibo;

    private BMShareUtil shareUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmmatch_video_share);
        initBundle();
        findView();
        setupView();
        initListener();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            posterUrl = bundle.getString("posterUrl");
            model = bundle.getParcelable("videoModel");
            subTitle = bundle.getString("subTitle");
            liveInfoModel = bundle.getParcelable("liveInfo");
            teamId = bundle.getString("teamId");
            mGameId = bundle.getString("gameId");
            tag = bundle.getString("tag");
        }
    }

    private void findView() {
        shareWX = (TextView) findViewById(R.id.btn_wx);
        shareFC = (TextView) findViewById(R.id.btn_fc);
        shareQQ = (TextView) findViewById(R.id.btn_qq);
        shareWeibo = (TextView) findViewById(R.id.btn_weibo);
    }

    private void setupView() {
        setTitle("分享");
        // The right-hand action goes through onBackPressed, so it returns the same RESULT_OK as
        // the back key.
        mActionBar.addRightText("完成", getResources().getColor(R.color.text_color_red),
                v -> onBackPressed(),false);

        shareUtil = new BMShareUtil(this);
    }

    private void initListener() {
        shareWX.setOnClickListener(this);
        shareFC.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
    }

    /**
     * The url parameter is overwritten before use, so the link depends only on the H5 base URL,
     * videoModel and the current user.
     */
    private void share(BMShareUtil shareUtil, BMVideoModel videoModel, String
            url, String title, String subTitle, String posterUrl, SHARE_MEDIA type) {
        posterUrl = ServerConfig.getSizedImageUrlMode1(posterUrl, 8);
        // Example: objType 2, objId 15, videoId 7 and logged-in user id 9 give
        // .../index.html?redirect=video-detail&objType=2&objId=15&videoId=7&sharer=9&showDownload=1.
        url = ServerConfig.getInstance().getBMH5BaseUrl
                () + "/index.html?redirect=video-detail&objType=" + videoModel.getObjType() + "&objId=" +
                videoModel.getObjId() + "&videoId=" + videoModel.getVideoId();
        // With no logged-in user the sharer parameter is left out and showDownload follows videoId
        // directly.
        if (AccountManager.getInstance().getUserValue() != null) {
            url = url + "&sharer="+AccountManager.getInstance().getUserValue().getId();
        }
        url=url+"&showDownload=1";
        // An empty title falls back to a sentence built from the current user's nickname, when a
        // user is logged in.
        shareUtil.shareSubjectWithCertenMedia(subTitle,
                StringUtils.isEmpty(title) ? (AccountManager.getInstance().getUserValue() != null ? AccountManager.getInstance().getUserValue().getNickName() : "") + "在球友圈制作了一条赛场高光时刻，快来围观" : title,
                url, posterUrl, type);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        if (!StringUtils.isEmpty(mGameId)) {
            gotoMyCutFilterActivity();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Without live info the title and subtitle from the extras are shared unchanged.
        String miniProgramTitle = title;
        String miniProgramSubTitle = subTitle;
        if (liveInfoModel != null) {
            // A teamId equal to the home or away team id picks that side's label followed by tag;
            // an empty or unmatched teamId falls back to the full-match label. Example: tag X,
            // home A, away B, teamId equal to A's id gives 主队X   A vs B.
            if (!StringUtils.isEmpty(teamId) && teamId.equals(liveInfoModel.getHomeTeamId())) {
                miniProgramTitle = "主队" + tag + "   " + liveInfoModel.getHomeTeamName() + " vs " + liveInfoModel.getAwayTeamName();
            } else if (!StringUtils.isEmpty(teamId) && teamId.equals(liveInfoModel.getAwayTeamId())) {
                miniProgramTitle = "客队" + tag + "   " + liveInfoModel.getHomeTeamName() + " vs " + liveInfoModel.getAwayTeamName();
            } else {
                miniProgramTitle = "全场集锦   " + liveInfoModel.getHomeTeamName() + " vs " + liveInfoModel.getAwayTeamName();
            }
            // The "vs" is swapped for the score only when both scores are zero or more, e.g.
            // scores 2 and 1 turn A vs B into A 2:1 B.
            if (liveInfoModel.getHomeScore() >= 0 && liveInfoModel.getAwayScore() >= 0) {
                miniProgramTitle = miniProgramTitle.replace("vs", liveInfoModel.getHomeScore() + ":" + liveInfoModel.getAwayScore());
            }
            // A non-empty title from the extras still wins over the derived one, but the subtitle
            // below is replaced whenever live info exists.
            if (!StringUtils.isEmpty(title)) {
                miniProgramTitle = title;
            }
            // The match name is appended with no separator, e.g. A vs BCup.
            miniProgramSubTitle = liveInfoModel.getHomeTeamName() + " vs " + liveInfoModel.getAwayTeamName() + liveInfoModel.getMatchName();
        }

        if (v == shareWX) {
            share(shareUtil, model, url, miniProgramTitle, miniProgramSubTitle, posterUrl, SHARE_MEDIA.WEIXIN);
        } else if (v == shareFC) {
            share(shareUtil, model, url, miniProgramTitle, miniProgramSubTitle, posterUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (v == shareQQ) {
            share(shareUtil, model, url, miniProgramTitle, miniProgramSubTitle, posterUrl, SHARE_MEDIA.QQ);
        } else if (v == shareWeibo) {
            share(shareUtil, model, url, miniProgramTitle, miniProgramSubTitle, posterUrl, SHARE_MEDIA.SINA);
        }
    }

    private void gotoMyCutFilterActivity() {
    }
}
