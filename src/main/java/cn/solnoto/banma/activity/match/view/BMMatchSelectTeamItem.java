/*
 * Row view for choosing a team to enter a match: it inflates its layout once, looks up the child
 * views, and setupView fills them from a team model. Teams with no relation to the match get a
 * checkbox; teams that have applied or are attending get a status label instead.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

public class BMMatchSelectTeamItem extends RelativeLayout {
    public BMMatchSelectTeamItem(Context context) {
        this(context, null);
    }

    private ImageView ivTeamLogo;
    private TextView tvTeamName;
    private TextView tvTeamMember;
    private TextView tvJoinStatus;
    private CheckBox checkbox;

    public BMMatchSelectTeamItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.select_team_join_match_item, this);
        findViews();
    }

    private void findViews() {
        ivTeamLogo = (ImageView) findViewById(R.id.iv_team_logo);
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        tvTeamMember = (TextView) findViewById(R.id.tv_team_member);
        tvJoinStatus = (TextView) findViewById(R.id.tv_join_status);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
    }

    public void setupView(BMTeamInfoModel model) {
        // "none" is the only relation that lets the team be selected.
        if ("none".equals(model.getTeamMatchRelation())) {
            checkbox.setVisibility(View.VISIBLE);
            tvJoinStatus.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.GONE);
            tvJoinStatus.setVisibility(View.VISIBLE);
            if ("apply".equals(model.getTeamMatchRelation())) {//已报名
                tvJoinStatus.setText("已报名");
            } else if ("attend".equals(model.getTeamMatchRelation())) {//已参赛
                tvJoinStatus.setText("已参赛");
            }
        }

        // Sets the selected state, not the checked state, from the model's stored click flag, so
        // the row reflects the choice kept in the model.
        checkbox.setSelected(model.getCheckBoxClick());
        // The logo URL is requested at size mode 2 before loading.
        String logoUrl = ServerConfig.getSizedImageUrlMode1(model.getTeamBadge(), 2);
        ImageLoader2.loadImage(getContext(), logoUrl, ivTeamLogo, 2);
        tvTeamName.setText(model.getTeamName());
        tvTeamMember.setText("成员" + model.getMemberCount() + "人");
    }
}
