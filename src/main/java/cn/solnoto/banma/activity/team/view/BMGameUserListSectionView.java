/*
 * Plain header for a group in a game's player list, with a title and an arrow that turns with the
 * group's expanded state. It has no click handling of its own.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

public class BMGameUserListSectionView extends FrameLayout {
    private TextView mTitle;
    private ImageView mListArrow;

    public BMGameUserListSectionView(Context c) {
        this(c, null);
    }

    public BMGameUserListSectionView(Context c, AttributeSet as) {
        super(c, as);
        inflate(c, R.layout.game_user_list_section_view, this);
        mTitle = (TextView) findViewById(R.id.title);
        mListArrow = (ImageView) findViewById(R.id.list_arrow);
        ((View) mTitle.getParent()).
                getLayoutParams().width = DensityUtil.getScreenWidth();
    }


    /**
     * Expanded groups show the arrow turned -90 degrees, and collapsed groups show it at 0.
     */
    public final void setupListArrow(boolean isExpanded) {
        if (isExpanded) {
            mListArrow.setRotation(-90.0f);
        } else {
            mListArrow.setRotation(0.0f);
        }
    }

    public final void setupView(String title) {
        mTitle.setText(title);
    }

}
