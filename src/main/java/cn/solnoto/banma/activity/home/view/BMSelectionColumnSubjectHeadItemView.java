/*
 * Header view for a column's subject list, showing its title, subtitle and background image. The
 * constructor inflates the layout and looks up the three child views, and setData fills them from
 * a BMColumnsModel.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.home.model.BMColumnsModel;
import cn.solnoto.banma.home.R;

public class BMSelectionColumnSubjectHeadItemView extends RelativeLayout {

    private ImageView background;
    private TextView columnTitle;
    private TextView columnSubTitle;

    public BMSelectionColumnSubjectHeadItemView(Context context) {
        this(context, null);
    }

    public BMSelectionColumnSubjectHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.selection_column_subject_head_item, this);
        findViews();
    }

    private void findViews() {
        background = (ImageView) findViewById(R.id.column_item_background);
        columnTitle = (TextView) findViewById(R.id.column_title);
        columnSubTitle = (TextView) findViewById(R.id.column_subtitle);
    }

    /**
     * Mirrors the column item view but loads the sized background through ImageLoader2 instead of
     * the Glide thumbnail helper; model must not be null.
     */
    public void setData(BMColumnsModel model) {
        columnTitle.setText(model.getTitle());
        columnSubTitle.setText(model.getSubTitle());
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(model.getBackground(), 7), background);
    }

}
