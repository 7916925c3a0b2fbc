/*
 * One row of the drop-down area menu. It shows a name, a count in parentheses, an optional
 * location icon and divider lines, colored by selection state. The colors are read from resources
 * once per instance. There are two setupView overloads. One compares rows by list index and also
 * sets the public enable flag that BMDropDownCityMenu reads on click. The other, used by that
 * menu's adapter, compares Area ids and, for province rows, switches the right-hand divider and
 * the highlight lines.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;

public class BMDropDownMenuCityItem extends RelativeLayout {
    TextView content;
    TextView count;
    /**
     * Read by BMDropDownCityMenu's click handlers. Only the index-based setupView changes it.
     */
    public boolean enable = true;
    private int lightRedColor = getResources().getColor(R.color.text_color_red);
    private int disableColor = getResources().getColor(R.color.text_color_btn_disable);
    private int normalColor = getResources().getColor(R.color.text_color_dark);
    private int countColor = getResources().getColor(R.color.text_color_gray);
    View lineBottom;
    View lineRight;
    View lineTop;
    View redLine;

    public BMDropDownMenuCityItem(Context context) {
        this(context, null);
    }

    public BMDropDownMenuCityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.drop_down_menu_city_item, this);
        findViews();
    }

    private void findViews() {
        this.content = (TextView) findViewById(R.id.content);
        this.count = (TextView) findViewById(R.id.count);
        this.lineTop = findViewById(R.id.div_0);
        this.lineBottom = findViewById(R.id.div_1);
        this.lineRight = findViewById(R.id.div_2);
        this.redLine = findViewById(R.id.div_3);
    }

    /**
     * Index-based binding. The highlighted row is index == selection, or selection + 1 when
     * lastSelection >= selection. Outside the two fixed labels, state must be non-null, because
     * its id is read without a check.
     */
    public void setupView(Area data, int index, int selection, Area state, int lastSelection) {
        // The two fixed labels get no count and no icon.
        if ("全国".equals(data.getName()) || "所有城市".equals(data.getName())) {
            this.content.setText(data.getName());
            this.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.count.setText("");
        } else {
            // The located area gets the location icon and both top and bottom lines. Every other
            // row clears them.
            if (data.getId().equals(state.getId())) {
                this.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location, 0, 0, 0);
                this.lineTop.setVisibility(View.VISIBLE);
                this.lineBottom.setVisibility(View.VISIBLE);
            } else {
                this.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                this.lineTop.setVisibility(View.GONE);
                this.lineBottom.setVisibility(View.GONE);
            }
            this.content.setText(data.getName());
            this.count.setText("(" + String.valueOf(data.getCount()) + ")");
        }
        // Example: selection 2 and lastSelection 3 turn row 3 red, while selection 2 and
        // lastSelection 1 turn row 2 red. Any other row is grey and not clickable when its id is
        // "-1", and normal and clickable otherwise.
        if (lastSelection >= selection) {
            if (index == selection + 1) {
                this.content.setTextColor(this.lightRedColor);
                this.count.setTextColor(this.lightRedColor);
                this.enable = true;
                return;
            } else if ("-1".equals(data.getId())) {
                this.enable = false;
                this.content.setTextColor(this.disableColor);
                this.count.setTextColor(this.disableColor);
                return;
            } else {
                this.enable = true;
                this.content.setTextColor(this.normalColor);
                this.count.setTextColor(this.countColor);
                return;
            }
        } else if (index == selection) {
            this.content.setTextColor(this.lightRedColor);
            this.count.setTextColor(this.lightRedColor);
            this.enable = true;
            return;
        } else if ("-1".equals(data.getId())) {
            this.enable = false;
            this.content.setTextColor(this.disableColor);
            this.count.setTextColor(this.disableColor);
            return;
        } else {
            this.enable = true;
            this.content.setTextColor(this.normalColor);
            this.count.setTextColor(this.countColor);
            return;
        }
    }

    /**
     * Id-based binding used by BMDropDownCityMenu's adapter. City rows need a non-null selection,
     * and province rows need a non-null lastSelection, because their ids are read without a check.
     */
    public void setupView(Area data, boolean isCity, Area selection, Area state, Area lastSelection) {
        // Only the fixed label matching the column is treated specially: "所有城市" for cities and
        // "全国" for provinces.
        if ((isCity ? "所有城市" : "全国").equals(data.getName())) {
            this.content.setText(data.getName());
            this.count.setText("");
            this.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // A null state means no located area, so no row shows the icon.
            if (state == null || !data.getId().equals(state.getId())) {
                this.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                this.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location, 0, 0, 0);
            }
            this.content.setText(data.getName());
            this.count.setText("(" + String.valueOf(data.getCount()) + ")");
        }
        // Only city rows compare against selection. Province rows ignore it here and can turn red
        // only through lastSelection below.
        if (isCity && data.getId().equals(selection.getId())) {
            this.content.setTextColor(this.lightRedColor);
            this.count.setTextColor(this.lightRedColor);
        } else {
            this.content.setTextColor(this.normalColor);
            this.count.setTextColor(this.countColor);
        }
        // Every city row and every province row other than lastSelection end here. City rows hide
        // the right divider, province rows show it and are reset to normal colors, and the top,
        // bottom and red lines are hidden.
        if (isCity || !data.getId().equals(lastSelection.getId())) {
            if (!isCity) {
                this.content.setTextColor(this.normalColor);
                this.count.setTextColor(this.countColor);
            }
            this.lineRight.setVisibility(isCity ? View.GONE : View.VISIBLE);
            this.lineTop.setVisibility(View.GONE);
            this.lineBottom.setVisibility(View.GONE);
            this.redLine.setVisibility(View.GONE);
            return;
        }
        // Only the province row matching lastSelection reaches this point. Since isCity is false
        // here, every ternary below yields its province value, giving red text, no right divider
        // and visible top, bottom and red lines.
        this.content.setTextColor(this.lightRedColor);
        this.count.setTextColor(this.lightRedColor);
        this.lineRight.setVisibility(View.GONE);
        this.lineTop.setVisibility(isCity ? View.GONE : View.VISIBLE);
        this.lineBottom.setVisibility(isCity ? View.GONE : View.VISIBLE);
        this.redLine.setVisibility(isCity ? View.GONE : View.VISIBLE);
    }
}
