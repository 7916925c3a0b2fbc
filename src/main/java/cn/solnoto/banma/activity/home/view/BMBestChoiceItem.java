/*
 * Fills one recommendation list item from either a BMRecommendModel or a BMHomeArticleModel. The
 * constructor inflates one layout holding two alternative blocks: a large one whose image height
 * follows the screen width, and a small one with a poster beside text. findViews caches every
 * child view and the screen width once. setupView(BMRecommendModel) picks the block by display
 * type and then by content type (subject, article, video_obj, and anything else read as recruit).
 * It takes the image, play marker, title, description, view count and date from the nested object
 * of that type. setupView(BMHomeArticleModel) fills only views of the large block.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.square.model.BMRecommendModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMHomeArticleModel;

/**
 * 推荐专题栏目item
 */

public class BMBestChoiceItem extends LinearLayout {

    /**
     * Large-block views run from bigLayout to tvCollectTime, plus tvCommentCount, rlTopicImage and
     * playBtn below.
     */
    private View bigLayout;
    private ImageView ivAvatar;
    private ImageView ivMarkIcon;
    private TextView tvCollectDesc;
    private TextView tvCollectComment;
    private TextView tvCollectTime;
    /**
     * Small-block views run from smallLayout to videoBtn, plus smallIcon below.
     */
    private View smallLayout;
    private ImageView poster;
    private TextView pvCount;
    private TextView title;
    private TextView desc;
    private TextView time;
    private View videoBtn;

    private TextView tvCommentCount;
    private ImageView smallIcon;
    private RelativeLayout rlTopicImage;
    private View playBtn;
    /**
     * Value from DensityUtil.getScreenWidth, read once in findViews; the large image height is 0.6
     * of it.
     */
    private int screenWidth;

    public BMBestChoiceItem(Context context) {
        this(context, null);
    }

    public BMBestChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as root so the layout's children are attached to this
        // LinearLayout before findViews looks them up.
        inflate(context, R.layout.fragment_best_choice_item, this);
        findViews();
    }

    /**
     * Runs once from the constructor; screenWidth is cached here too, so later calls to setupView
     * reuse that value.
     */
    private void findViews() {
        bigLayout = findViewById(R.id.layout_1);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        screenWidth = DensityUtil.getScreenWidth();
        tvCollectDesc = (TextView) findViewById(R.id.tv_collect_desc);
        tvCollectComment = (TextView) findViewById(R.id.tv_collect_comment);
        tvCollectTime = (TextView) findViewById(R.id.tv_collect_time);
        tvCommentCount = (TextView) findViewById(R.id.tv_commentCount);
        rlTopicImage = (RelativeLayout) findViewById(R.id.rl_topicimage);
        ivMarkIcon = (ImageView) findViewById(R.id.iv_mark_icon);
        playBtn = findViewById(R.id.play_btn);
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
     * Picks the large-block badge from the model's icon string: "topic" and "shopping" have their
     * own drawables, and any other value, null included, falls back to the read badge.
     */
    private void setRemarkIcon(BMRecommendModel model) {
        if ("topic".equals(model.getIcon())) {
            ivMarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mark_icon_topic));
        } else if ("shopping".equals(model.getIcon())) {
            ivMarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mark_icon_shopping));
        } else {
            ivMarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mark_icon_read));
        }
        // Visibility is reset here because setupView(BMHomeArticleModel) sets this badge to
        // INVISIBLE.
        ivMarkIcon.setVisibility(VISIBLE);
    }

    /**
     * Same mapping as setRemarkIcon but with the small (_s) drawables, applied to smallIcon.
     */
    private void setSmallRemarkIcon(BMRecommendModel model) {
        if ("topic".equals(model.getIcon())) {
            smallIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mark_icon_topic_s));
        } else if ("shopping".equals(model.getIcon())) {
            smallIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mark_icon_shopping_s));
        } else {
            smallIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_mark_icon_read_s));
        }
        smallIcon.setVisibility(VISIBLE);
    }

    /**
     * Every call sets the visibility of both blocks, and each branch sets the play or video marker
     * of its block, so the result does not depend on an earlier bind for those views.
     */
    public void setupView(BMRecommendModel model) {
        // display type 0 is the large layout
        if (model.getDisplayType() == 0) {
            bigLayout.setVisibility(VISIBLE);
            smallLayout.setVisibility(GONE);
            // Height is 0.6 times the cached width, so a width of 1080 gives 648; the cast
            // requires ivAvatar to carry RelativeLayout parameters.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
            lp.height = (int) (screenWidth * 0.6);
            ivAvatar.setLayoutParams(lp);
            setRemarkIcon(model);
            // Image source order for subject: the model's video poster (play marker on), then the
            // model's poster, then the subject's video poster (play marker on), then the subject's
            // first image, and last an empty path; mode 0 is used throughout the large block.
            if ("subject".equals(model.getType())) {
                String url = "";
                rlTopicImage.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(model.getVideoPoster())) {
                    url = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 0);
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(model.getPoster()))
                        url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 0);
                    else {
                        if (StringUtils.isEmpty(model.getSubject().getVideoPoster())) {
                            if (model.getSubject().getImage() != null && model.getSubject().getImage().size() > 0) {
                                BMTeamPhotoModel photo = model.getSubject().getImage().get(0);
                                // Only the first image in the list is used.
                                url = ServerConfig.getSizedImageUrlMode1(photo.getUrl(), 0);
                            } else
                                url = ServerConfig.getSizedImageUrlMode1("", 0);
                        } else {
                            url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 0);
                            playBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                ImageLoader2.displayDefaultPhotoLarge(url, ivAvatar);
                // A non-empty item title wins over the subject's own title.
                tvCollectDesc.setText(StringUtils.isEmpty(model.getTitle()) ? model.getSubject().getTitle() : model.getTitle());
                int pv = model.getSubject().getPvCount();
                // Counts above 9999 are shown in units of 万 with one decimal: 123456 gives
                // 12.3456, times 10 is 123.456, rounded to 123, divided by 10 is 12.3, shown as
                // "12.3万". 10000 shows as "1.0万" because the float prints with one decimal, and
                // 9999 shows as "9999".
                if (pv > 9999) {
                    float newPv = Math.round(pv / 10000f * 10) / 10f;
                    tvCollectComment.setText(newPv + "万");
                } else {
                    tvCollectComment.setText(pv + "");
                }
                // formatIsoTime returns month and day separated by a slash, which is rewritten as
                // a dash so the date shows as MM-dd.
                String time = DateUtils2.formatIsoTime(model.getCreateDate(), "MM/dd");
                tvCollectTime.setText(time.replace("/", "-"));
            } else if ("article".equals(model.getType())) {
                // Only the article branch shows rlTopicImage and writes tvCommentCount, here from
                // the article's topic count; the other large branches hide rlTopicImage and leave
                // tvCommentCount as it was.
                rlTopicImage.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                // Articles always use the model's poster, with no fallback and no play marker.
                String url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 0);
                ImageLoader2.displayDefaultPhotoLarge(url, ivAvatar);
                tvCollectDesc.setText(StringUtils.isEmpty(model.getTitle()) ? model.getArticle().getTitle() : model.getTitle());
                int pv = model.getArticle().getViewCount();
                if (pv > 9999) {
                    float newPv = Math.round(pv / 10000f * 10) / 10f;
                    tvCollectComment.setText(newPv + "万");
                } else {
                    tvCollectComment.setText(pv + "");
                }
                // Topic count is appended to an empty string to turn the int into text; passing
                // the int alone would be taken as a resource id.
                tvCommentCount.setText(model.getArticle().getTopicCount() + "");
                String time = DateUtils2.formatIsoTime(model.getCreateDate(), "MM/dd");
                tvCollectTime.setText(time.replace("/", "-"));
            } else if ("video_obj".equals(model.getType())){
                rlTopicImage.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
                String url = ServerConfig.getSizedImageUrlMode1(model.getPoster(),0);
                ImageLoader2.displayDefaultPhotoLarge(url,ivAvatar);
                tvCollectDesc.setText(StringUtils.isEmpty(model.getTitle())?model.getVideo().getTitle():model.getTitle());
                int pv = model.getVideo().getPvCount();
                if (pv > 9999) {
                    float newPv = Math.round(pv / 10000f * 10) / 10f;
                    tvCollectComment.setText(newPv + "万");
                } else {
                    tvCollectComment.setText(pv + "");
                }
                String time = DateUtils2.formatIsoTime(model.getCreateDate(), "MM/dd");
                tvCollectTime.setText(time.replace("/", "-"));
            } else {
                String url = "";
                rlTopicImage.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(model.getVideoPoster())) {
                    url = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 0);
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(model.getPoster())) {
                        url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 0);
                    } else {
                        // The null check comes first, so a missing recruit moves to the else
                        // branch, which then uses an empty path instead of reading the recruit.
                        if (model.getRecruit() != null && StringUtils.isEmpty(model.getRecruit().getVideoPoster())) {
                            if (model.getRecruit().getImage() != null && model.getRecruit().getImage().size() > 0) {
                                BMTeamPhotoModel photo = model.getRecruit().getImage().get(0);
                                url = ServerConfig.getSizedImageUrlMode1(photo.getUrl(), 0);
                            } else
                                url = ServerConfig.getSizedImageUrlMode1("", 0);
                        } else {
                            url = ServerConfig.getSizedImageUrlMode1(model.getRecruit() == null ? "" : model.getRecruit().getVideoPoster(), 0);
                            playBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                ImageLoader2.displayDefaultPhotoLarge(url, ivAvatar);
                tvCollectDesc.setText(StringUtils.isEmpty(model.getTitle()) ? (model.getRecruit() == null ? "" : model.getRecruit().getTitle()) : model.getTitle());
                if (model.getRecruit() != null) {
                    int pv = model.getRecruit().getPvCount();
                    if (pv > 9999) {
                        float newPv = Math.round(pv / 10000f * 10) / 10f;
                        tvCollectComment.setText(newPv + "万");
                    } else {
                        tvCollectComment.setText(pv + "");
                    }
                } else {
                    // Without a recruit the count is cleared rather than left over from an earlier
                    // bind.
                    tvCollectComment.setText("");
                }
            }
        } else {
            // Small block: images use mode 7 instead of 0, the marker is videoBtn, and text goes
            // to title, desc, pvCount and time, with desc taken from the subtitle or else the
            // nested object's summary.
            bigLayout.setVisibility(GONE);
            smallLayout.setVisibility(VISIBLE);
            setSmallRemarkIcon(model);

            // Same image fallback order as the large subject branch, with mode 7.
            if ("subject".equals(model.getType())) {
                String url = "";
                if (!StringUtils.isEmpty(model.getVideoPoster())) {
                    url = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 7);
                    videoBtn.setVisibility(View.VISIBLE);
                } else {
                    videoBtn.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(model.getPoster()))
                        url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 7);
                    else {
                        if (StringUtils.isEmpty(model.getSubject().getVideoPoster())) {
                            if (model.getSubject().getImage() != null && model.getSubject().getImage().size() > 0) {
                                BMTeamPhotoModel photo = model.getSubject().getImage().get(0);
                                url = ServerConfig.getSizedImageUrlMode1(photo.getUrl(), 7);
                            } else
                                url = ServerConfig.getSizedImageUrlMode1("", 7);
                        } else {
                            url = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 7);
                            videoBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The small poster is also loaded with displayDefaultPhotoLarge; only the URL mode
                // differs from the large block.
                ImageLoader2.displayDefaultPhotoLarge(url, poster);
                title.setText(StringUtils.isEmpty(model.getTitle()) ? model.getSubject().getTitle() : model.getTitle());
                desc.setText(StringUtils.isEmpty(model.getSubTitle()) ? model.getSubject().getSummary() : model.getSubTitle());
                int pv = model.getSubject().getPvCount();
                if (pv > 9999) {
                    float newPv = Math.round(pv / 10000f * 10) / 10f;
                    pvCount.setText(newPv + "万");
                } else {
                    pvCount.setText(pv + "");
                }
                String ti = DateUtils2.formatIsoTime(model.getCreateDate(), "MM/dd");
                time.setText(ti.replace("/", "-"));

            } else if ("article".equals(model.getType())) {
                videoBtn.setVisibility(View.GONE);

                String url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 7);
                ImageLoader2.displayDefaultPhotoLarge(url, poster);
                title.setText(StringUtils.isEmpty(model.getTitle()) ? model.getArticle().getTitle() : model.getTitle());
                desc.setText(StringUtils.isEmpty(model.getSubTitle()) ? model.getArticle().getSummary() : model.getSubTitle());
                int pv = model.getArticle().getViewCount();
                if (pv > 9999) {
                    float newPv = Math.round(pv / 10000f * 10) / 10f;
                    pvCount.setText(newPv + "万");
                } else {
                    pvCount.setText(pv + "");
                }
                String ti = DateUtils2.formatIsoTime(model.getCreateDate(), "MM/dd");
                time.setText(ti.replace("/", "-"));
            } else if ("video_obj".equals(model.getType())){
                // Always shows the video marker, as the large video_obj branch does.
                videoBtn.setVisibility(View.VISIBLE);
                String url = ServerConfig.getSizedImageUrlMode1(model.getPoster(),7);
                ImageLoader2.displayDefaultPhotoLarge(url,poster);
                title.setText(StringUtils.isEmpty(model.getTitle()) ? model.getVideo().getTitle() : model.getTitle());
                desc.setText(StringUtils.isEmpty(model.getSubTitle()) ? model.getVideo().getSummary() : model.getSubTitle());
                int pv = model.getVideo().getPvCount();
                if (pv > 9999) {
                    float newPv = Math.round(pv / 10000f * 10) / 10f;
                    pvCount.setText(newPv + "万");
                } else {
                    pvCount.setText(pv + "");
                }
                String ti = DateUtils2.formatIsoTime(model.getCreateDate(), "MM/dd");
                time.setText(ti.replace("/", "-"));
            } else {
                // Recruit fallback as in the large block; time is not set in this branch either.
                String url = "";
                if (!StringUtils.isEmpty(model.getVideoPoster())) {
                    url = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 7);
                    videoBtn.setVisibility(View.VISIBLE);
                } else {
                    videoBtn.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(model.getPoster())) {
                        url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 7);
                    } else {
                        if (model.getRecruit() != null && StringUtils.isEmpty(model.getRecruit().getVideoPoster())) {
                            if (model.getRecruit().getImage() != null && model.getRecruit().getImage().size() > 0) {
                                BMTeamPhotoModel photo = model.getRecruit().getImage().get(0);
                                url = ServerConfig.getSizedImageUrlMode1(photo.getUrl(), 7);
                            } else
                                url = ServerConfig.getSizedImageUrlMode1("", 7);
                        } else {
                            url = ServerConfig.getSizedImageUrlMode1(model.getRecruit() == null ? "" : model.getRecruit().getVideoPoster(), 7);
                            videoBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                ImageLoader2.displayDefaultPhotoLarge(url, poster);
                title.setText(StringUtils.isEmpty(model.getTitle()) ? (model.getRecruit() == null ? "" : model.getRecruit().getTitle()) : model.getTitle());
                desc.setText(StringUtils.isEmpty(model.getSubTitle()) ? (model.getRecruit() == null ? "" : model.getRecruit().getSummary()) : model.getSubTitle());
                if (model.getRecruit() != null) {
                    int pv = model.getRecruit().getPvCount();
                    if (pv > 9999) {
                        float newPv = Math.round(pv / 10000f * 10) / 10f;
                        pvCount.setText(newPv + "万");
                    } else {
                        pvCount.setText(pv + "");
                    }
                } else {
                    pvCount.setText("");
                }
            }
        }
    }

    /**
     * Fills only large-block views and leaves the visibility of bigLayout, smallLayout,
     * rlTopicImage and playBtn as it is, so what appears depends on their current state. It uses
     * the same 0.6 width ratio and 万 count format, with the date taken from the publish date.
     */
    public void setupView(BMHomeArticleModel model) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        lp.height = (int) (screenWidth * 0.6);
        ivAvatar.setLayoutParams(lp);
        String url = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 0);
        ImageLoader2.displayDefaultPhotoLarge(url, ivAvatar);
        // INVISIBLE rather than GONE hides the badge but keeps its space in the layout.
        ivMarkIcon.setVisibility(INVISIBLE);
        int pv = model.getViewCount();
        if (pv > 9999) {
            float newPv = Math.round(pv / 10000f * 10) / 10f;
            tvCollectComment.setText(newPv + "万");
        } else {
            tvCollectComment.setText(pv + "");
        }
        String time = DateUtils2.formatIsoTime(model.getPublishDate(), "MM/dd");
        tvCollectTime.setText(time.replace("/", "-"));
        tvCommentCount.setText(model.getTopicCount() + "");
        // An empty title falls back to the article summary.
        tvCollectDesc.setText(StringUtils.isEmpty(model.getTitle()) ? model.getSummary() : model.getTitle());
    }
}
