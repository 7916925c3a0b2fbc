/*
 * Row view for a team list: it inflates a fixed layout and switches between two sections. A
 * placeholder model flagged with tempFakeAwayTeamTag shows only a line offering the model's name
 * as typed text. Any other model shows badge, name and match record, followed by either audit
 * status with member count or location with a captain marker. Each branch sets the visibility of
 * the views it controls explicitly rather than relying on what the row showed before.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMUserTeamListItem extends RelativeLayout {

    ImageView teamIcon;
    ImageView iconCaptain;
    TextView descView;
    TextView titleView;
    TextView status;
    TextView count;

    private TextView tvMatchCount;
    private TextView tvWinCount;
    private TextView tvPingCount;
    private TextView tvLoseCount;

    private TextView tvTeamName;

    private LinearLayout llMatchLayout;
    /**
     * div_1 holds the placeholder line and div_0 the normal team content; exactly one of them is
     * visible after a non-null setTeamInfo.
     */
    private LinearLayout div_1;
    private RelativeLayout div_0;

    public BMUserTeamListItem(Context context) {
        this(context, null);
    }

    public BMUserTeamListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.user_team_list_item, this);
        findViews();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.tv_desc);
        teamIcon = (ImageView) findViewById(R.id.team_logo);
        iconCaptain = (ImageView) findViewById(R.id.captain_icon);
        status = (TextView) findViewById(R.id.status);
        count = (TextView) findViewById(R.id.count);


        tvMatchCount = (TextView) findViewById(R.id.tv_match_count);
        tvWinCount = (TextView) findViewById(R.id.tv_win_count);
        tvPingCount = (TextView) findViewById(R.id.tv_ping_count);
        tvLoseCount = (TextView) findViewById(R.id.tv_lose_count);
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);

        llMatchLayout = (LinearLayout) findViewById(R.id.ll_match);
        div_1 = (LinearLayout) findViewById(R.id.div_1);
        div_0 = (RelativeLayout) findViewById(R.id.div_0);
    }

    public void setTeamInfo(BMTeamInfoModel teamInfo) {
        setTeamInfo(teamInfo, false);
    }

    public void setTeamInfo(BMTeamInfoModel teamInfo, boolean showStatus) {
        // A null model returns early and leaves whatever the row showed before.
        if (teamInfo == null) {
            return;
        }

        // placeholder entry that offers the typed text as a team name
        if ("tempFakeAwayTeamTag".equals(teamInfo.getTempFakeAwayTeamTag())) {

            div_0.setVisibility(GONE);
            div_1.setVisibility(VISIBLE);

            // For a name of "Lions" the line reads 直接输入   "Lions", with the quotes included.
            tvTeamName.setText("直接输入   \"" + teamInfo.getName() + "\"");

        } else {

            div_0.setVisibility(VISIBLE);
            div_1.setVisibility(GONE);

            // A team with zero matches hides the record row entirely instead of showing zeros.
            if (teamInfo.getCount() == 0) {
                llMatchLayout.setVisibility(GONE);
            } else {
                llMatchLayout.setVisibility(VISIBLE);
                // Each figure except the last is followed by a comma, so 10 matches with 6, 2 and
                // 2 read 赛  10, 胜  6, 平  2, 负  2; the middle figure comes from getPenaltyCount.
                tvMatchCount.setText("赛  " + teamInfo.getCount() + ",");
                tvWinCount.setText("胜  " + teamInfo.getWinCount() + ",");
                tvPingCount.setText("平  " + teamInfo.getPenaltyCount() + ",");
                tvLoseCount.setText("负  " + teamInfo.getLoseCount());
            }

            String badgeUrl = ServerConfig.getSizedImageUrlMode1(teamInfo.getBadge(), 2);
            ImageLoader2.load(getContext(), badgeUrl, teamIcon, 2);
            titleView.setText(teamInfo.getName());

            // Status mode hides the captain icon and description and shows audit status plus
            // member count. The other mode shows location and possibly the captain icon, and hides
            // status and count.
            if (showStatus) {
                iconCaptain.setVisibility(GONE);
                descView.setVisibility(GONE);
                status.setVisibility(VISIBLE);
                // Audit status 0, 1, 2 and -1 each map to a fixed label and colour. Any other
                // value falls back to the invite status text in the same red as status 0, or hides
                // the status view if that text is empty.
                if (teamInfo.getAuditStatus() == 0) {
                    status.setText("资料不全");
                    status.setTextColor(0xffa30c0e);
                } else if (teamInfo.getAuditStatus() == 1) {
                    status.setText("待审核");
                    status.setTextColor(0xfff9b10c);
                } else if (teamInfo.getAuditStatus() == 2) {
                    status.setText("已通过");
                    status.setTextColor(0xff0c9795);
                } else if (teamInfo.getAuditStatus() == -1) {
                    status.setText("申请失败");
                    status.setTextColor(0xffa1b2bf);
                } else {
                    if (!StringUtils.isEmpty(teamInfo.getInviteStatus())) {
                        status.setText(teamInfo.getInviteStatus());
                        status.setTextColor(0xffa30c0e);
                    } else {
                        status.setVisibility(GONE);
                    }
                }
                // The whole label is built by string concatenation, so 12 members gives 成员12人.
                count.setText("成员" + String.valueOf(teamInfo.getUserCount() + "人"));
                count.setVisibility(VISIBLE);
            } else {
                if (teamInfo.getLocation() != null) {
                    // Pipes in the location become spaces.
                    descView.setText(teamInfo.getLocation().replace("|", " "));
                }
                descView.setVisibility(VISIBLE);
                count.setVisibility(GONE);
                status.setVisibility(GONE);
                // The test is strictly greater than 90: 91 shows the captain icon and 90 hides it.
                if (teamInfo.getRelationTeam() > 90) {
                    iconCaptain.setVisibility(VISIBLE);
                } else {
                    iconCaptain.setVisibility(GONE);
                }
            }
        }
    }
}
