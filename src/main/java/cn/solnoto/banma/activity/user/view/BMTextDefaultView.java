/*
 * Inflates a fixed layout holding a title and an icon, and setTitle fills both in one call.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class BMTextDefaultView extends RelativeLayout {

    TextView titleView;
    ImageView iconView;

    public BMTextDefaultView(Context context) {
        this(context, null);
    }

    public BMTextDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.text_default_view, this);
        findViews();
    }
    
    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
    }
    
    /**
     * iconId is a drawable resource id passed straight to setImageResource.
     */
    public void setTitle(String title, int iconId) {
        titleView.setText(title);
        iconView.setImageResource(iconId);
    }
}
