/*
 * Builds the podium panel for badminton and table tennis results. It inflates a shared podium
 * layout and sets its title and header lines. setupView then shows the game type and fills the
 * champion, second place and third place slots from a BMMatchDetailModel2. Each slot shows a badge
 * and a name when its result entry exists and is hidden otherwise, and the badge's fallback
 * drawable depends on the game type.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Champion;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class MatchBadmintonTableTennisPodiumView extends RelativeLayout {

    private TextView championName, secondPlaceName, thirdPlaceName;
    private ImageView championIcon, secondPlaceIcon, thirdPlaceIcon;
    private RelativeLayout championLayout, secondPlaceLayout, thirdPlaceLayout;
    private TextView info;

    public MatchBadmintonTableTennisPodiumView(Context context) {
        this(context, null);
    }

    public MatchBadmintonTableTennisPodiumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchBadmintonTableTennisPodiumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.match_podium_view, this);
        findViews();
    }

    /**
     * The title text is fixed here, the gray line is shown and the check-more view is set to GONE,
     * so it takes no space. The rounds view is reused to show the game type.
     */
    private void findViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("领奖台");
        info = (TextView) findViewById(R.id.rounds);
        findViewById(R.id.gray_line).setVisibility(View.VISIBLE);
        findViewById(R.id.top_line_check_more).setVisibility(View.GONE);

        championLayout = (RelativeLayout) findViewById(R.id.rl_champion);
        championIcon = (ImageView) findViewById(R.id.champion_icon);
        championName = (TextView) findViewById(R.id.champion_name);

        secondPlaceLayout = (RelativeLayout) findViewById(R.id.rl_second_place);
        secondPlaceIcon = (ImageView) findViewById(R.id.second_place_icon);
        secondPlaceName = (TextView) findViewById(R.id.second_place_name);

        thirdPlaceLayout = (RelativeLayout) findViewById(R.id.rl_third_place);
        thirdPlaceIcon = (ImageView) findViewById(R.id.third_place_icon);
        thirdPlaceName = (TextView) findViewById(R.id.third_place_name);
    }


    /**
     * Works in two steps: the game type label maps to an index from 0 to 5, and the index picks
     * the default drawable that ImageLoader2 uses for the icon. Index 0, index 5 and any unmatched
     * label all get the men_singles drawable. gameType must not be null, since a switch on a null
     * string throws NullPointerException.
     */
    private void loadImageViewByGameType(String gameType, String image, ImageView icon) {
        int index = -1;
        switch (gameType) {
            case "男单":
                index = 0;
                break;
            case "女单":
                index = 1;
                break;
            case "男双":
                index = 2;
                break;
            case "女双":
                index = 3;
                break;
            case "混打":
                index = 4;
                break;
            case "其他":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                ImageLoader2.loadWithDefault(image, icon, R.drawable.men_singles);
                break;
            case 1:
                ImageLoader2.loadWithDefault(image, icon, R.drawable.women_singles);
                break;
            case 2:
                ImageLoader2.loadWithDefault(image, icon, R.drawable.men_doubles);
                break;
            case 3:
                ImageLoader2.loadWithDefault(image, icon, R.drawable.women_doubles);
                break;
            case 4:
                ImageLoader2.loadWithDefault(image, icon, R.drawable.mixed_doubles);
                break;
            default:
                ImageLoader2.loadWithDefault(image, icon, R.drawable.men_singles);
                break;
        }
    }

    /**
     * Requires getMatch() and getResult() to be non-null. A missing place entry only hides its own
     * slot.
     */
    public void setupView(BMMatchDetailModel2 model) {
        info.setText(model.getMatch().getGameType());

        // 冠军
        if (model.getResult().getChampion() != null) {
            Champion champion = model.getResult().getChampion();
            championLayout.setVisibility(View.VISIBLE);

            // The badge URL goes through the sized-URL helper in ServerConfig with mode 7 before
            // loading.
            String image = ServerConfig.getSizedImageUrlMode1(champion.getBadge(), 7);
            loadImageViewByGameType(model.getMatch().getGameType(), image, championIcon);

            championName.setText(champion.getName());
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other podium slots
            // do not shift.
            championLayout.setVisibility(View.INVISIBLE);
        }

        // 亚军
        if (model.getResult().getSecondPlace() != null) {
            Champion secondPlace = model.getResult().getSecondPlace();
            secondPlaceLayout.setVisibility(View.VISIBLE);

            String image = ServerConfig.getSizedImageUrlMode1(secondPlace.getBadge(), 7);
            loadImageViewByGameType(model.getMatch().getGameType(), image, secondPlaceIcon);

            secondPlaceName.setText(secondPlace.getName());
        } else {
            secondPlaceLayout.setVisibility(View.INVISIBLE);
        }

        // 季军
        if (model.getResult().getThirdPlace() != null) {
            Champion thirdPlace = model.getResult().getThirdPlace();
            thirdPlaceLayout.setVisibility(View.VISIBLE);

            String image = ServerConfig.getSizedImageUrlMode1(thirdPlace.getBadge(), 7);
            loadImageViewByGameType(model.getMatch().getGameType(), image, thirdPlaceIcon);

            thirdPlaceName.setText(thirdPlace.getName());
        } else {
            thirdPlaceLayout.setVisibility(View.INVISIBLE);
        }
    }

}
