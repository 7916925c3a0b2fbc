/*
 * Fills a soccer rule summary panel from a BMMatchRuleModel. All three constructors end in the
 * three-argument one, which inflates the layout into this view and then looks up the five detail
 * TextViews, so setupView can be called any time after construction. setupView turns each rule
 * into display text and writes "--" whenever a rule is off, zero or yields no text.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;
import cn.solnoto.banma.activity.match.model.SpikesModel;
import cn.solnoto.banma.home.R;

import java.util.List;

import app.common.StringUtils;

public class BMSoccerRuleDetailView extends RelativeLayout {
    private TextView shoes;
    private TextView change;
    private TextView equip;
    private TextView halfTime;
    private TextView restTime;

    public BMSoccerRuleDetailView(Context context) {
        this(context, null);
    }

    public BMSoccerRuleDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMSoccerRuleDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.soccer_rule_detail_view, this);
        // Must follow the inflate call, because the ids only exist in this view's hierarchy after
        // inflation.
        findViews();
    }

    private void findViews() {
        shoes = findViewById(R.id.shoes_detail);
        change = findViewById(R.id.change_detail);
        equip = findViewById(R.id.equip_detail);
        halfTime = findViewById(R.id.half_time_detail);
        restTime = findViewById(R.id.rest_time_detail);
    }


    public void setupView(BMMatchRuleModel data) {
        //钉鞋
        if (data.getSpikeRuleEnabled() == 0) {
            shoes.setText("--");
        } else {
            List<SpikesModel> spikeOptions = data.getSpikeOptions();
            StringBuilder stringBuilder = new StringBuilder();

            // Collects the short name of each option whose selected flag is 1, each followed by
            // the 、 separator; with two selected options A and B this builds "A、B、".
            for (SpikesModel spikesModel : spikeOptions) {
                if (spikesModel.getSelected() == 1) {
                    stringBuilder.append(spikesModel.getShortName());
                    stringBuilder.append("、");
                }
            }

            String text = stringBuilder.toString();

            // Drops the trailing separator, so "A、B、" becomes "A、B". When nothing is selected the
            // text stays empty and the check below shows "--".
            if (stringBuilder.toString().endsWith("、")) {
                text = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
            }

            if (StringUtils.isEmpty(text)) {
                shoes.setText("--");
            } else {
                shoes.setText(text);
            }
        }

        //换人
        if (data.getSubstitutionPlayerCountLimitEnabled() > 0 && data.getSubstitutionPlayerCountLimit() > 0) {
            change.setText("可换" + data.getSubstitutionPlayerCountLimit() + "人");
        } else if (data.getSubstitutionTotalCountLimitEnabled() > 0 && data.getSubstitutionTotalCountLimit() > 0) {
            change.setText("可换" + data.getSubstitutionTotalCountLimit() + "人次");
        } else {
            change.setText("--");
        }

        //装备
        String tmp = "";
        // The two flags give at most three texts: only the first, only the second, or both joined
        // by a comma. With neither flag set to 1, the field shows "--".
        if (data.getLegGuardRequired() == 1) {
            tmp = "护腿板";
        }
        if (data.getMetalWearAllowed() == 1) {
            if (!StringUtils.isEmpty(tmp)) {
                tmp = "护腿板，禁止首饰";
            } else {
                tmp = "禁止首饰";
            }
        }
        if (StringUtils.isEmpty(tmp)) {
            equip.setText("--");
        } else {
            equip.setText(tmp);
        }

        //半场时长
        if (data.getSemiDuration() == 0) {
            halfTime.setText("--");
        } else {
            halfTime.setText(data.getSemiDuration() + "分钟");
        }

        //中场休息时长
        if (data.getHalfTimeDuration() == 0) {
            restTime.setText("--");
        } else {
            restTime.setText(data.getHalfTimeDuration() + "分钟");
        }
    }
}
