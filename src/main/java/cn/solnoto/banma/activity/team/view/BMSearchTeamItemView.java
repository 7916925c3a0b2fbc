/*
 * Search result row for a team, showing its name, location and badge, plus a submit button that
 * depends on the viewer's relation to the team.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMSearchTeamItemView extends FrameLayout {
    private TextView name;
    private TextView location;
    private ImageView logo;
    private TextView submitBtn;
    BMTeamInfoModel model;

    public BMSearchTeamItemView(Context c) {
        this(c, null);
    }

    public BMSearchTeamItemView(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.search_team_item_view, this);
        name = (TextView) findViewById(R.id.name);
        location = (TextView) findViewById(R.id.location);
        logo = (ImageView) findViewById(R.id.logo);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
    }


    public final void setupView(BMTeamInfoModel model) {
        this.model = model;
        name.setText(model.getName());
        location.setText(model.getLocation().replace("|", " "));
        ImageLoader2.loadWithCorner(getContext(), ServerConfig.getSizedImageUrlMode1(model.getBadge(), 2), logo, 4);
        // The button shows only when getRelationTeam() is 50 or more. For example, 50 shows it and
        // 49 hides it.
        if (model.getRelationTeam() >= 50) {
            submitBtn.setVisibility(VISIBLE);
        } else {
            submitBtn.setVisibility(GONE);
        }
    }


}
