/*
 * Team search result row with the team's badge, name, location and any positions it is recruiting
 * for. It shows either a join button or a status label, depending on the viewer's relation value.
 * A tap on the join button hands the bound team model to OnButtonClickListener.onApply.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMSearchTeamListItem extends RelativeLayout {
    BMTeamInfoModel teamModel;
    ImageView teamLogo;
    TextView teamName;
    TextView teamLocation;
    TextView position;
    Button joinBtn;
    TextView joined;
    View container;

    private OnButtonClickListener mListener;

    public BMSearchTeamListItem(Context c) {
        this(c, null);
    }

    public BMSearchTeamListItem(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.search_team_list_item, this);
        findViews();
        init();
    }

    private void findViews() {
        teamLogo = (ImageView) findViewById(R.id.team_logo);
        teamName = (TextView) findViewById(R.id.team_name);
        teamLocation = (TextView) findViewById(R.id.team_location);
        joinBtn = (Button) findViewById(R.id.btn_join);
        joined = (TextView) findViewById(R.id.joined);
        container = (View) findViewById(R.id.container);
        position = (TextView) findViewById(R.id.position);
    }

    private void init() {
        // The listener is read on each tap, so a listener set after construction still receives
        // taps, with whatever team was bound last.
        joinBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onApply(teamModel);
                }
            }
        });
    }

    /**
     * Toggles only the inner container, not this view, so the row keeps its place in the list.
     */
    public final void bmSetVisibility(int isVisibility) {
        container.setVisibility(isVisibility);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    public void setTeamListItem(BMTeamInfoModel team) {
        this.teamModel = team;
        String logoUrl = ServerConfig.getSizedImageUrlMode1(team.getBadge(), 2);
        ImageLoader2.loadWithCorner(getContext(), logoUrl, teamLogo, 2);
        teamName.setText(team.getName());
        teamLocation.setText(team.getLocation().replace("|"," "));
        // A position list separated by pipes is shown space-separated after a recruiting prefix.
        // Empty values hide the label.
        if(StringUtils.isEmpty(team.getNeedStrengthenPosition())){
            position.setVisibility(GONE);
        }else{
            position.setText("招募 " + team.getNeedStrengthenPosition().replace("|", " "));
            position.setVisibility(VISIBLE);
        }
        // At 50 or below, 21 shows a pending-application label instead of the button, and any
        // other value shows the join button. For example, 21 gives the label and 50 gives the
        // button.
        if (team.getRelationTeam() <= 50) {
            if (team.getRelationTeam() == 21) {
                joined.setText("申请中");
                joinBtn.setVisibility(GONE);
                joined.setVisibility(VISIBLE);
            } else {
                joined.setVisibility(GONE);
                joinBtn.setVisibility(VISIBLE);
            }

        } else {
            // Above 50 the join button is always hidden. Values above 90 show the captain label
            // and 51 to 90 show the joined label, so 95 gives the captain label and 60 the joined
            // one.
            if (team.getRelationTeam() > 90) {
                joined.setText("我是队长");
            } else {
                joined.setText("已加入");
            }
            joinBtn.setVisibility(GONE);
            joined.setVisibility(VISIBLE);
        }


    }

    public static interface OnButtonClickListener {
        void onApply(BMTeamInfoModel team);
    }

}
