/*
 * Row view for a recommended post or video with poster, title, description, view count and date.
 * setData and setTechData run the same steps on two model types. When the model has a subject, the
 * subject's video poster or first image, title, summary, count and date are shown, and otherwise
 * the same fields come from the model's video. The video icon is shown whenever a video poster is
 * used, and counts above 9999 are shortened to units of ten thousand.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.home.model.BMForumRecommendDetailModel;
import cn.solnoto.banma.activity.home.model.BMTechDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;

public class BMSelectionTechItemView extends RelativeLayout {
    private TextView title;
    private TextView desc;
    private ImageView poster;
    private TextView pvCount;
    private TextView time;
    private View videoBtn;
    private ImageView smallIcon;
    private View smallLayout;

    public BMSelectionTechItemView(Context context) {
        this(context, null);
    }

    public BMSelectionTechItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.fragment_selection_tech_item, this);
        findViews();
    }

    private void findViews() {
        smallLayout = findViewById(R.id.layout_2);
        poster = (ImageView) findViewById(R.id.poster);
        pvCount = (TextView) findViewById(R.id.pv_count);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        time = (TextView) findViewById(R.id.time);
        videoBtn = findViewById(R.id.video_icon);
        smallIcon = (ImageView) findViewById(R.id.small_icon);

    }

    /**
     * Chooses the subject branch when getSubject() is non-null; otherwise getVideo() must be
     * non-null.
     */
    public void setData(BMForumRecommendDetailModel model) {
        String url = null;
        if(model.getSubject()!=null) {
            // An empty video poster marks an image post: the video icon is hidden and the first
            // image is used as the poster.
            if(StringUtils.isEmpty(model.getSubject().getVideoPoster())){
                videoBtn.setVisibility(View.GONE);
                if(StringUtils.isEmpty(model.getSubject().getVideoPoster())){
                    if (model.getSubject().getImage() != null && model.getSubject().getImage().size() > 0) {
                        url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getImage().get(0).getUrl(), 7);
                    } else {
                        // Without images the helper still gets called, with an empty source, so
                        // poster always receives a URL from the same sizing path.
                        url = ServerConfig.getSizedImageUrlMode1("", 7);
                    }
                }else {
                    url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 7);
                    videoBtn.setVisibility(View.VISIBLE);
                }
            }else {
                url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 7);
                videoBtn.setVisibility(View.VISIBLE);
            }
            GlideUtils.loadImageViewThumbnail(url, poster);
            StringUtils.isEmpty(model.getSubject().getTitle());
            title.setText(model.getSubject().getTitle());
            StringUtils.isEmpty(model.getSubject().getSummary());
            desc.setText(model.getSubject().getSummary());
            // counts above 9999 are shown in units of ten thousand with one decimal
            if (model.getSubject().getPvCount() > 9999) {
                // Math.round gives an int that is cast to float before dividing by 10, keeping one
                // decimal: 12345 gives 1.2345 × 10 = 12.345, rounded to 12, then 1.2, shown as
                // "1.2万".
                float pv2 = (float) Math.round(model.getSubject().getPvCount() / 10000.0f * 10) / 10;
                pvCount.setText(pv2 + "万");
            } else {
                pvCount.setText("" + model.getSubject().getPvCount());
            }
            // The ISO create date is turned into display text by DateUtils2 with a year-month-day
            // pattern.
            String date = DateUtils2.formatIsoTimeOmitYear(model.getSubject().getCreateDate(), "yyyy-MM-dd");
            time.setText(date);
        }else {
            // Items without a subject are always videos, so the video icon is always shown here.
            videoBtn.setVisibility(View.VISIBLE);
            url = ServerConfig.getSizedImageUrlMode1(model.getVideo().getPoster(), 7);
            GlideUtils.loadImageViewThumbnail(url, poster);
            StringUtils.isEmpty(model.getVideo().getTitle());
            title.setText(model.getVideo().getTitle());
            // The video's subtitle is preferred, and its summary is shown only when the subtitle
            // is empty.
            desc.setText(StringUtils.isEmpty(model.getVideo().getSubTitle())?model.getVideo().getSummary():model.getVideo().getSubTitle());
            if (model.getVideo().getPvCount() > 9999) {
                float pv2 = (float) Math.round(model.getVideo().getPvCount() / 10000.0f * 10) / 10;
                pvCount.setText(pv2 + "万");
            } else {
                pvCount.setText("" + model.getVideo().getPvCount());
            }
            String date = DateUtils2.formatIsoTimeOmitYear(model.getVideo().getCreateDate(), "yyyy-MM-dd");
            time.setText(date);
        }

    }
    /**
     * Runs the same steps as setData for BMTechDetailModel, so a change to one method's display
     * rules must be made in the other as well.
     */
    public void setTechData(BMTechDetailModel model) {
        String url = null;
        if(model.getSubject()!=null) {
            if(StringUtils.isEmpty(model.getSubject().getVideoPoster())){
                videoBtn.setVisibility(View.GONE);
                if(StringUtils.isEmpty(model.getSubject().getVideoPoster())){
                    if (model.getSubject().getImage() != null && model.getSubject().getImage().size() > 0) {
                        url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getImage().get(0).getUrl(), 7);
                    } else {
                        url = ServerConfig.getSizedImageUrlMode1("", 7);
                    }
                }else {
                    url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 7);
                    videoBtn.setVisibility(View.VISIBLE);
                }
            }else {
                url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 7);
                videoBtn.setVisibility(View.VISIBLE);
            }
            GlideUtils.loadImageViewThumbnail(url, poster);
            StringUtils.isEmpty(model.getSubject().getTitle());
            title.setText(model.getSubject().getTitle());
            StringUtils.isEmpty(model.getSubject().getSummary());
            desc.setText(model.getSubject().getSummary());
            // counts above 9999 are shown in units of ten thousand with one decimal
            if (model.getSubject().getPvCount() > 9999) {
                float pv2 = (float) Math.round(model.getSubject().getPvCount() / 10000.0f * 10) / 10;
                pvCount.setText(pv2 + "万");
            } else {
                pvCount.setText("" + model.getSubject().getPvCount());
            }
            String date = DateUtils2.formatIsoTimeOmitYear(model.getSubject().getCreateDate(), "yyyy-MM-dd");
            time.setText(date);
        }else {
            // With no subject, getVideo() must be non-null; the icon, poster and text come from
            // the video as in setData.
            videoBtn.setVisibility(View.VISIBLE);
            url = ServerConfig.getSizedImageUrlMode1(model.getVideo().getPoster(), 7);
            GlideUtils.loadImageViewThumbnail(url, poster);
            StringUtils.isEmpty(model.getVideo().getTitle());
            title.setText(model.getVideo().getTitle());
            // As in setData, the subtitle is shown unless empty, in which case the summary is
            // shown.
            desc.setText(StringUtils.isEmpty(model.getVideo().getSubTitle())?model.getVideo().getSummary():model.getVideo().getSubTitle());
            if (model.getVideo().getPvCount() > 9999) {
                float pv2 = (float) Math.round(model.getVideo().getPvCount() / 10000.0f * 10) / 10;
                pvCount.setText(pv2 + "万");
            } else {
                pvCount.setText("" + model.getVideo().getPvCount());
            }
            String date = DateUtils2.formatIsoTimeOmitYear(model.getVideo().getCreateDate(), "yyyy-MM-dd");
            time.setText(date);
        }

    }

}
