/*
 * Simple title-and-description row inflated from game_normal_info_view. The setters and getters
 * read and write the two TextViews directly, so the views are the only place the values are held.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class BMGameNormalInfoView extends LinearLayout {

    TextView title;
    TextView desc;

    public BMGameNormalInfoView(Context context) {
        this(context, null);
    }

    public BMGameNormalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_normal_info_view, this);
        findViews();
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
    }

    public final void setView(String title, String desc) {
        this.title.setText(title);
        this.desc.setText(desc);
    }

    /**
     * Returns the current text as a String; after setDesc(null) this is an empty string, because
     * TextView stores null text as empty.
     */
    public final String getDesc() {
        return this.desc.getText().toString();
    }

    public final void setDesc(String desc) {
        this.desc.setText(desc);
    }

    public final String getTitle() {
        return this.title.getText().toString();
    }

    public final void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Limits only the description's line count; the title is unaffected.
     */
    public final void setMaxLine(int line) {
        desc.setMaxLines(line);
    }
}
