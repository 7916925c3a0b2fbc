/*
 * Shows one list row with a title, an optional description, an optional sub-description and an
 * arrow whose visibility the caller sets. setView fills the texts. It hides and clears any empty
 * description so that the getters read back what is actually shown.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.StringUtils;

import cn.solnoto.banma.home.R;

public class BMGameFieldListItem extends RelativeLayout {

    TextView titleView;
    TextView descView;
    TextView subDescView;
    ImageView listArrow;
    LinearLayout matchLocation;

    public BMGameFieldListItem(Context context) {
        this(context, null);
    }

    public BMGameFieldListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_field_list_item, this);
        findViews();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        subDescView = (TextView) findViewById(R.id.sub_desc);
        listArrow = (ImageView) findViewById(R.id.list_arrow);
        matchLocation = (LinearLayout) findViewById(R.id.match_location);
    }

    /**
     * Returns the description, or the sub-description when the description is empty. This works
     * because setView clears the text of any description it hides.
     */
    public final String getDesc() {
        String temp = descView.getText().toString();
        if (StringUtils.isEmpty(temp)) {
            temp = subDescView.getText().toString();
        }
        return temp;
    }

    public final String getSubDesc() {
        return subDescView.getText().toString();
    }

    public final String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * setTextSize(float) uses scaled pixels, so the title becomes 15sp. Only the title is changed.
     */
    public void setTextSize() {
        titleView.setTextSize(15);
    }

    public void setView(String title, String desc, String subDesc) {
        titleView.setText(title);

        // Clearing the text as well as hiding the view keeps getDesc from returning a value left
        // over from an earlier setView.
        if (StringUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
            descView.setText("");
        } else {
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }
        if (StringUtils.isEmpty(subDesc)) {
            subDescView.setVisibility(GONE);
            subDescView.setText("");
        } else {
            subDescView.setText(subDesc);
            subDescView.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes one of the View visibility constants, such as VISIBLE or GONE, and applies it to the
     * arrow unchanged.
     */
    public void showListArrow(int visibility) {
        listArrow.setVisibility(visibility);
    }
}
