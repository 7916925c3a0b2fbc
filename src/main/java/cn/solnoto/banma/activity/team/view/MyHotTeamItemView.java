/*
 * Shows one team row: the team badge, its name, a weekly ranking line and an action button. The
 * button is visible only on the row bound with rank 0. The constructor inflates the layout, hides
 * the button and makes this view the button's click handler. That handler forwards each click to
 * the listener given to setActionBtnClickListener and records an analytics event. setupView must
 * be called for each bound model to fill the row.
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

import app.util.AnalyticsTracker;
import app.util.ImageLoader2;

public class MyHotTeamItemView extends FrameLayout implements View.OnClickListener {
    private ImageView logo;
    private TextView name;
    private TextView count;
    private View actionBtn;
    private OnClickListener actionBtnClickListener;

    public MyHotTeamItemView(Context context) {
        this(context, null);
    }

    public MyHotTeamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.my_hot_team_item_view, this);
        logo = (ImageView) findViewById(R.id.logo);
        name = (TextView) findViewById(R.id.name);
        count = (TextView) findViewById(R.id.count);
        actionBtn = findViewById(R.id.action_btn);
        actionBtn.setOnClickListener(this);
        // GONE takes no layout space until setupView runs. For non-zero ranks setupView then uses
        // INVISIBLE, so the button's space stays reserved.
        actionBtn.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (actionBtnClickListener != null) {
            actionBtnClickListener.onClick(v);
            // The event is recorded only when a listener exists, and after that listener has run.
            AnalyticsTracker.trackEvent("my_team_ranking");
        }
    }

    public final void setActionBtnClickListener(OnClickListener onClickListener) {
        this.actionBtnClickListener = onClickListener;
    }

    public final void setupView(BMTeamInfoModel bMTeamInfoModel, int rank) {
        // rank is the caller's row position. Only 0 shows and enables the button, and any other
        // value disables it while keeping its space.
        if (rank == 0) {
            this.actionBtn.setEnabled(true);
            this.actionBtn.setVisibility(VISIBLE);
        } else {
            this.actionBtn.setEnabled(false);
            this.actionBtn.setVisibility(INVISIBLE);
        }
        ImageLoader2.loadImageWithDefault(getContext(), ServerConfig.getSizedImageUrlMode1(bMTeamInfoModel.getBadge(), 2), this.logo, R.drawable.default_team, 4);
        this.name.setText(bMTeamInfoModel.getName());
        int currentVirtualRank = bMTeamInfoModel.getCurrentVirtualRank();
        StringBuilder userBuilder = new StringBuilder();
        // Example: a current virtual rank of 7 gives "本周排名 7 名" (ranked 7th this week), while 0 or
        // a negative value gives "本周未入榜" (not ranked this week).
        if (currentVirtualRank > 0) {
            userBuilder.append("本周排名 ");
            userBuilder.append(String.valueOf(currentVirtualRank));
            userBuilder.append(" 名");
        } else {
            userBuilder.append("本周未入榜");
        }
        this.count.setText(userBuilder.toString());
    }
}
