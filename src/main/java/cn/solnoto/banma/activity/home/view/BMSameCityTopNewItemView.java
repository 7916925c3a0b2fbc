/*
 * Shows one news entry as a row: a poster loaded through ImageLoader2 from a sized server URL,
 * plus the source site, title, subtitle and publish time. The constructor inflates the layout and
 * caches its child views. setupView then copies the News fields into them in one pass, so calling
 * it again refills the same row for another item.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.News;

import app.net.ServerConfig;

import app.util.DateUtils2;

import app.util.ImageLoader2;

public class BMSameCityTopNewItemView extends RelativeLayout {
    private ImageView poster;
    private TextView title;
    private TextView subTitle;
    private TextView time;
    private TextView siteName;

    public BMSameCityTopNewItemView(Context context) {
        this(context, null);
    }

    public BMSameCityTopNewItemView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.top_new_item_view, this);
        this.poster = (ImageView) this.findViewById(R.id.poster);
        this.title = (TextView) this.findViewById(R.id.title);
        this.subTitle = (TextView) this.findViewById(R.id.sub_title);
        this.time = (TextView) this.findViewById(R.id.tv_time);
        this.siteName = (TextView) this.findViewById(R.id.site_name);
    }

    public final void setupView(News v) {
        ImageLoader2.displayDefaultPhotoSmall(
                ServerConfig.getSizedImageUrlMode1(v.getPoster(), 1),
                this.poster);
        this.siteName.setText(v.getFromSite());
        this.title.setText(v.getTitle());
        this.subTitle.setText(v.getSubTitle());
        // The ISO publish date goes through DateUtils2's year-omitting formatter, with a
        // yyyy-MM-dd pattern passed as the second argument.
        this.time.setText(DateUtils2.formatIsoTimeOmitYear(v.getPublishDate(), "yyyy-MM-dd"));
    }
}
