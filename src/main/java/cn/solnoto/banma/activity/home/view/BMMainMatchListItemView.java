/*
 * Renders one row of the home match list: title, game type, state label, date range, city and
 * district, and icon. The constructor inflates home_match_list_item_view, and findViews caches the
 * child views and three text colors. setUpView then fills them from a Match, while
 * onShowApplyStatus toggles the pending-signup dot on its own. Because setUpView leaves some
 * fields untouched in certain cases, a reused row can keep values from the match it showed before.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;

import app.net.ServerConfig;

import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.util.Date;
import java.util.List;

import app.common.StringUtils;

public class BMMainMatchListItemView extends RelativeLayout{
    TextView gameType;
    TextView name;//比赛名
    TextView time;//比赛时间
    TextView address;//比赛地址
    TextView status;//比赛状态

    int lightRed;
    int textGray;
    int textGreen;
    ImageView icon;
    TextView district;
    View applyDesc;
    private View bottomView;
    RelativeLayout rl_item;

    public BMMainMatchListItemView(Context context) {
        this(context, null);
    }

    public BMMainMatchListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_match_list_item_view, this);
        findViews();
    }

    /**
     * Colors are resolved once here, so setUpView only assigns cached ints for each row.
     */
    private void findViews() {
        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        gameType=(TextView) findViewById(R.id.game_type);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.field_address);
        status = (TextView) findViewById(R.id.status);
        district = (TextView) findViewById(R.id.district);
        applyDesc = findViewById(R.id.desc);
        bottomView = findViewById(R.id.bottom_view);
        rl_item = (RelativeLayout)findViewById(R.id.rl_item);
        Resources res = getResources();
        lightRed = res.getColor(R.color.text_color_red);
        textGray = res.getColor(R.color.text_color_gray);

        textGreen = res.getColor(R.color.text_color_green_2);
    }

    /**
     * 显示赛事报名的点
     *
     * @param pendingRequestNum 报名的数目
     */
    public final void onShowApplyStatus(int pendingRequestNum) {
        // The dot is visible when pendingRequestNum is positive and hidden when it is 0 or
        // negative.
        applyDesc.setVisibility(pendingRequestNum > 0 ? VISIBLE : GONE);
    }

    /**
     * When matches holds an entry equal to m, needHide hides rl_item and a false needHide shows
     * it. A null list, or no equal entry, leaves visibility as it was.
     */
    public final void setUpView(Match m , boolean needHide , List<Match> matches) {
        if(matches!= null){
            if(needHide){
                for(int i = 0;i<matches.size();i++){
                    if(matches.get(i).equals(m)){
                              rl_item.setVisibility(GONE);
                    }
                }
            } else {
                for(int i = 0;i<matches.size();i++){
                    if(matches.get(i).equals(m)){
                        rl_item.setVisibility(VISIBLE);
                    }
                }
            }
        }
        name.setText(m.getChineseName());
        gameType.setText(m.getGameType());
        Date beginDate = DateUtils2.parseIsoTime(m.getBeginDate());
        Date endDate = DateUtils2.parseIsoTime(m.getEndDate());

        // States 0 to 3 map to signup open (red), waiting to start (red), in progress (green) and
        // ended (gray). Any other value leaves the previous text and color in place, which shows
        // when a row is reused.
        if (m.getState() == 2) {
            status.setText("进行中");
            status.setTextColor(textGreen);
        } else if (m.getState() == 0) {
            status.setText("报名中");
            status.setTextColor(lightRed);
        } else if (m.getState() == 3) {
            status.setText("已结束");
            status.setTextColor(textGray);
        }else if (m.getState() == 1) {
            status.setText("待开赛");
            status.setTextColor(lightRed);
        }

        // Both ends use yyyy/MM/dd joined by " - ", so the time of day is dropped.
        String string = DateUtils2.formatDate(beginDate,
                "yyyy/MM/dd") + " - " + DateUtils2.formatDate(endDate,
                "yyyy/MM/dd");
        time.setText(string);
        // With a null city, address and district keep their previous text. An empty city name
        // falls back to the raw location and clears the district.
        if (m.getCity() != null) {
            if (StringUtils.isEmpty(m.getCity().getName())) {
                address.setText(m.getLocation());
                district.setText("");
            } else {
                // City names shorter than three characters get a trailing full-width space
                // appended; longer names are shown unchanged. A missing or empty district clears
                // the district text.
                address.setText(m.getCity().getName().length() < 3 ? (m.getCity().getName() + "　")  : m.getCity().getName());
                if (m.getDistrict() != null && !StringUtils.isEmpty(m.getDistrict().getName())) {
                    district.setText(m.getDistrict().getName());
                } else {
                    district.setText("");
                }
            }
        }

        // The icon loads at size mode 4 whatever the state or city branch above.
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(m.getIcon(), 4), icon);
    }

}
