/*
 * Builds a horizontally scrolling row of team cards from a list: at most the first ten teams, each
 * showing its badge, its name and a rank label taken from its position in the list. After the team
 * cards it always appends one more card that shows the layout's empty section; tapping that card
 * opens the hot-team list screen. The constructor inflates the container and finds the row;
 * setupView then inflates and adds every card to that row.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.MyHorizontalScrollView;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.List;

import app.common.DensityUtil;

public class BMHomeHotTeamView extends LinearLayout {
    private MyHorizontalScrollView scrollView;
    private LinearLayout hotTeamLayout;

    public BMHomeHotTeamView(Context context) {
        this(context, null);
    }

    public BMHomeHotTeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMHomeHotTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout, which is why the findViewById calls below can reach ll_team and
        // scroll_view.
        View.inflate(context, R.layout.item_view_home_hot_team, this);
        this.hotTeamLayout = findViewById(R.id.ll_team);
        this.scrollView = (MyHorizontalScrollView) findViewById(R.id.scroll_view);
    }

    public void setupView(List<BMTeamInfoModel> list) {
        // The loop stops at whichever is smaller, the list size or ten. For example, 14 teams give
        // cards for indices 0 to 9, labelled No.1 to No.10, and 3 teams give three cards. The list
        // must not be null, because size() is called on it.
        for (int i = 0; i < list.size() && i < 10; i++) {
            // With a null parent, the layout parameters of the item's XML root are not applied, so
            // every card is given explicit LayoutParams below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_hot_team_item_view, null);
            // Team cards and the trailing card use the same item layout; showing ll_item and
            // hiding ll_empty selects the team face.
            view.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_empty).setVisibility(View.GONE);
            final ImageView logo = view.findViewById(R.id.team_logo);
            TextView name = view.findViewById(R.id.team_name);
            TextView ranking = view.findViewById(R.id.team_ranking);
            String url = ServerConfig.getSizedImageUrlMode1(list.get(i).getBadge(), 7);
            ImageLoader2.loadImageWithRadius(getContext(), url, logo, 50);
            name.setText(list.get(i).getName());
            ranking.setText("No." + (i + 1));
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtil.dp2px(108), DensityUtil.dp2px(150));
            // Every card is 108×150 dp. The first card gets a 15 dp left inset and the other cards
            // get 2 dp on each side, so neighbouring cards sit 4 dp apart. The trailing card
            // mirrors this with a 15 dp right margin.
            if (i == 0) {
                layoutParams1.setMargins(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(2), 0);
            } else {
                layoutParams1.setMargins(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
            }
            view.setLayoutParams(layoutParams1);
            // The lambda needs an effectively final copy of i. list.get(index) runs only when the
            // card is tapped, so the list must still hold that element at that time.
            final int index = i;
            view.setOnClickListener(v -> BMBaseRouter.BMTeamDynamicDetailActivity(list.get(index).getId(),list.get(index).getRelationTeam(),null,false,null,null, false));
            hotTeamLayout.addView(view);
        }
        // This card is added even when the list is empty, so the row always has at least one
        // child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_hot_team_item_view, null);
        view.findViewById(R.id.ll_item).setVisibility(View.GONE);
        view.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(108), DensityUtil.dp2px(150));
        layoutParams.setMargins(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(15), 0);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(v -> {
            // The sport type is sent only for a logged-in user; otherwise the router receives null
            // with the market area id.
            String value = null;
            if(AccountManager.getInstance().isLoggedIn()){
                value = AccountManager.getInstance().getUserValue().getSportType();
            }
            BMBaseRouter.BMHotTeamActivity2(BMAreaDataManager.getInstance().getMarketArea().getId(), value);
        });
        hotTeamLayout.addView(view);

    }
}
