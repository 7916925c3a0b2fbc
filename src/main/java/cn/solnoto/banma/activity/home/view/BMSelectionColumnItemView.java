/*
 * Card item showing a column's title, subtitle and background thumbnail. The constructor inflates
 * the layout and caches the child views, setColumnData fills them from a BMColumnsModel, and
 * setTopLayout changes the card margins so the top item can get extra top spacing.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.common.DensityUtil;
import app.net.ServerConfig;

import cn.solnoto.banma.activity.home.model.BMColumnsModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;

public class BMSelectionColumnItemView extends RelativeLayout {

    private ImageView background;
    private TextView columnTitle;
    private TextView columnSubTitle;
    private CardView cardView;

    public BMSelectionColumnItemView(Context context) {
        this(context, null);
    }

    public BMSelectionColumnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.selection_column_item, this);
        findViews();
    }

    private void findViews() {
        background = (ImageView) findViewById(R.id.column_item_background);
        columnTitle = (TextView) findViewById(R.id.column_title);
        columnSubTitle = (TextView) findViewById(R.id.column_subtitle);
        cardView = (CardView) findViewById(R.id.column_cardView);
    }

    /**
     * The background URL is passed through the shared sizing helper with the same mode value (7)
     * used by the subject head view before Glide loads it as a thumbnail.
     */
    public void setColumnData(BMColumnsModel model) {
        columnTitle.setText(model.getTitle());
        columnSubTitle.setText(model.getSubTitle());
        GlideUtils.loadImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(model.getBackground(), 7), background);
    }
    /**
     * Top items get 10dp side margins and 15dp above and below; other items keep the bottom margin
     * but drop the top one, so stacked cards stay 15dp apart.
     */
    public void setTopLayout(boolean isTop) {
        // The card's parent must give it MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        if (isTop) {
            params.setMargins(DensityUtil.dpToPx(10.0f), DensityUtil.dpToPx(15.0f), DensityUtil.dpToPx(10.0f), DensityUtil.dpToPx(15.0f));
        } else {
            params.setMargins(DensityUtil.dpToPx(10.0f), 0, DensityUtil.dpToPx(10.0f), DensityUtil.dpToPx(15.0f));
        }
        // The margins are changed on the params object in place, and setting it back makes the
        // card lay out again with them.
        cardView.setLayoutParams(params);
    }
}
