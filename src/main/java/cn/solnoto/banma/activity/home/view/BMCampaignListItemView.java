/*
 * Shows one campaign in a list as a poster with a title, subtitle, source site and start date. The
 * constructor inflates the layout and caches the five child views. setupView then fills them from
 * the model and loads the poster through Glide with rounded corners.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvaria.skybase.widget.GlideHelper;
import app.net.ServerConfig;
import app.util.CornerRadiusTransform;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.home.model.BMCampaignModelV2;
import cn.solnoto.banma.home.R;

public class BMCampaignListItemView extends RelativeLayout {

    private ImageView poster;

    private TextView title;

    private TextView subTitle;

    private TextView time;

    private TextView siteName;




    /**
     * Delegates to the two-argument constructor, which inflates the layout and binds the view
     * fields.
     */
    public BMCampaignListItemView(Context context) {
        this(context, null);
    }

    public final void setupView(BMCampaignModelV2 campaignModel) {
        String url= ServerConfig.getSizedImageUrlMode1(campaignModel.getPoster(),1);
        // The request manager is taken for this view's context, and the poster is drawn through a
        // CornerRadiusTransform with a radius argument of 2.
        GlideHelper.getRequestManagerForContext(getContext()).load(url)
                .transform(new CornerRadiusTransform(this.getContext(), 2)).into(poster);
        siteName.setText(campaignModel.getFromSite());

        title.setText(campaignModel.getTitle());
        subTitle.setText(campaignModel.getSubTitle());
        // The ISO begin date is shown with the MM/dd pattern.
        time.setText(DateUtils2.formatIsoTimeOmitYear(campaignModel.getBeginDate(), "MM/dd"));
    }

    public BMCampaignListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.campaign_item_view, this);

        poster = (ImageView) findViewById(R.id.poster);

        title = (TextView) findViewById(R.id.title);

        subTitle = (TextView) findViewById(R.id.sub_title);

        time = (TextView) findViewById(R.id.tv_time);

        siteName = (TextView) findViewById(R.id.site_name);

    }
}
