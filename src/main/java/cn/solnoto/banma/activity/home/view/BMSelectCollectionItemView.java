/*
 * Fills one collection card from one of three kinds of model: a poster, a description, a view
 * count, a date and, for articles, a comment count with its dividers. setupView(BMRecommendModel)
 * picks a layout by the model's type string: subject, article, video_obj, or anything else, which
 * is treated as a recruit entry. Each of those branches sets the visibility of the dividers, the
 * comment count and the play button itself. The other two overloads only write text and images and
 * leave visibility as it is. Counts above 9999 are shown in units of ten thousand with one
 * decimal, and dates have their slashes turned into dashes.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.SelectionItem;
import cn.solnoto.banma.activity.square.model.BMRecommendModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMHomeArticleModel;

import app.net.ServerConfig;

import app.util.DateUtils2;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMSelectCollectionItemView extends LinearLayout {
    /**
     * Dividers around the comment count; only the article branch shows them.
     */
    private View articleDiv1;
    private View articleDiv2;
    private TextView tvCollectComment;
    private ImageView ivAvatar;
    private TextView tvCollectDesc;// tv_collect_desc
    private TextView tvCollectTime;
    private TextView tvCommentCount;
    private View playBtn;  //播放按钮

    public BMSelectCollectionItemView(Context context) {
        this(context, null);
    }

    public BMSelectCollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.selection_collection_item_view, this);
        this.findViews();

    }

    private void findViews() {
        this.ivAvatar = (ImageView) this.findViewById(R.id.iv_avatar);
        this.tvCollectDesc = (TextView) this
                .findViewById(R.id.tv_collect_desc);
        this.tvCollectComment = (TextView) this
                .findViewById(R.id.tv_collect_comment);
        this.tvCollectTime = (TextView) this
                .findViewById(R.id.tv_collect_time);
        this.tvCommentCount = (TextView) findViewById(R.id.tv_commentCount);
        this.articleDiv1 = this.findViewById(R.id.div_1);
        this.articleDiv2 = this.findViewById(R.id.div_2);
        this.playBtn = this.findViewById(R.id.play_btn);

    }

    public void setupView(BMRecommendModel v) {
        // Subject entries hide the dividers and the comment count, which only articles use.
        if ("subject".equals(v.getType())) {
            articleDiv1.setVisibility(View.GONE);
            articleDiv2.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.GONE);

            // Poster fallback order: the model's video poster (play button shown), then its plain
            // poster, then the subject's video poster (play button shown), then the subject's
            // first image, and last an empty path passed through getSizedImageUrlMode1.
            String posterUrl = "";
            if (StringUtils.isEmpty(v.getVideoPoster())) {
                // The play button is hidden first; only the two video-poster paths turn it back
                // on.
                playBtn.setVisibility(View.GONE);
                if (StringUtils.isEmpty(v.getPoster())) {
                    if (StringUtils.isEmpty(v.getSubject().getVideoPoster())) {
                        if (v.getSubject().getImage() != null && v.getSubject().getImage().size() > 0) {
                            // The first image entry is cast to BMTeamPhotoModel to read its URL.
                            posterUrl = ServerConfig.getSizedImageUrlMode1(((BMTeamPhotoModel) v.getSubject().getImage().get(0)).getUrl(), 7);
                        } else {
                            posterUrl = ServerConfig.getSizedImageUrlMode1("", 7);
                        }
                    } else {
                        posterUrl = ServerConfig.getSizedImageUrlMode1(v.getSubject().getVideoPoster(), 7);
                        playBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    posterUrl = ServerConfig.getSizedImageUrlMode1(v.getPoster(), 7);
                }
            } else {
                posterUrl = ServerConfig.getSizedImageUrlMode1(v.getVideoPoster(), 7);
                playBtn.setVisibility(View.VISIBLE);
            }
            ImageLoader2.displayDefaultPhotoLarge(posterUrl, ivAvatar);
            // The model's own title wins; the subject's title is used only when the model's title
            // is empty.
            String desc = StringUtils.isEmpty(v.getTitle()) ? v.getSubject().getTitle() : v.getTitle();
            tvCollectDesc.setText(desc);
            int pv = v.getSubject().getPvCount();
            // Example: pv = 12345 gives 1.2345; times 10 that rounds to 12, and divided by 10 it
            // is 1.2, shown as "1.2万". pv = 10000 shows "1.0万" because Float.toString keeps one
            // decimal digit.
            if (pv > 9999) {
                float fPv = (float) pv / 10000;
                fPv = (float) Math.round(fPv * 10) / 10;
                tvCollectComment.setText(fPv + "万");
            } else {
                tvCollectComment.setText(String.valueOf(pv));
            }
            // The date is formatted with an MM/dd pattern and its slashes are then replaced, so
            // month and day show separated by "-".
            String time = DateUtils2.formatIsoTime(v.getCreateDate(), "MM/dd");
            time = time.replace("/", "-");
            tvCollectTime.setText(time);
        } else if ("article".equals(v.getType())) {
            // Articles are the only branch that shows the dividers and the comment count, and they
            // never show the play button.
            articleDiv1.setVisibility(View.VISIBLE);
            articleDiv2.setVisibility(View.VISIBLE);
            tvCommentCount.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            ImageLoader2.displayDefaultPhotoLarge(ServerConfig.getSizedImageUrlMode1(v.getPoster(), 7), ivAvatar);

            String desc = StringUtils.isEmpty(v.getTitle()) ? v.getArticle().getTitle() : v.getTitle();
            tvCollectDesc.setText(desc);

            int count = v.getArticle().getViewCount();
            if (count > 9999) {
                float viewCount = (float) count / 10000;
                viewCount = (float) Math.round(viewCount * 10) / 10;
                tvCollectComment.setText(viewCount + "万");
            } else {
                tvCollectComment.setText(String.valueOf(count));
            }

            // The article's topic count fills the comment count field.
            tvCommentCount.setText(String.valueOf(v.getArticle().getTopicCount()));

            String time = DateUtils2.formatIsoTime(v.getCreateDate(), "MM/dd");
            time = time.replace("/", "-");
            tvCollectTime.setText(time);
        } else if("video_obj".equals(v.getType())) {
            articleDiv1.setVisibility(View.GONE);
            articleDiv2.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            ImageLoader2.displayDefaultPhotoLarge(ServerConfig.getSizedImageUrlMode1(v.getPoster(), 7), ivAvatar);
            String desc = StringUtils.isEmpty(v.getTitle()) ? v.getVideo().getTitle() : v.getTitle();
            tvCollectDesc.setText(desc);
            int pv = v.getVideo().getPvCount();
            if (pv > 9999) {
                float fPv = (float) pv / 10000;
                fPv = (float) Math.round(fPv * 10) / 10;
                tvCollectComment.setText(fPv + "万");
            } else {
                tvCollectComment.setText(String.valueOf(pv));
            }
            String time = DateUtils2.formatIsoTime(v.getCreateDate(), "MM/dd");
            time = time.replace("/", "-");
            tvCollectTime.setText(time);
        } else {
            // Any other type is read as a recruit entry. Its recruit may be null, so each access
            // below checks it first.
            articleDiv1.setVisibility(View.GONE);
            articleDiv2.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.GONE);
            String posterUrl = "";
            if (StringUtils.isEmpty(v.getVideoPoster())) {
                playBtn.setVisibility(View.GONE);
                if (StringUtils.isEmpty(v.getPoster())) {
                    // When recruit is null this test fails, and the else path runs with an empty
                    // path and the play button shown.
                    if (v.getRecruit() != null && StringUtils.isEmpty(v.getRecruit().getVideoPoster())) {
                        if (v.getRecruit().getImage() != null && v.getRecruit().getImage().size() > 0) {
                            posterUrl = ServerConfig.getSizedImageUrlMode1(((BMTeamPhotoModel) v.getRecruit().getImage().get(0)).getUrl(), 7);
                        } else {
                            posterUrl = ServerConfig.getSizedImageUrlMode1("", 7);
                        }
                    } else {
                        posterUrl = ServerConfig.getSizedImageUrlMode1(v.getRecruit() == null ? "" : v.getRecruit().getVideoPoster(), 7);
                        playBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    posterUrl = ServerConfig.getSizedImageUrlMode1(v.getPoster(), 7);
                }
            } else {
                posterUrl = ServerConfig.getSizedImageUrlMode1(v.getVideoPoster(), 7);
                playBtn.setVisibility(View.VISIBLE);
            }
            ImageLoader2.displayDefaultPhotoLarge(posterUrl, ivAvatar);
            String type = StringUtils.isEmpty(v.getTitle()) ? v.getRecruit() == null ? "" : v.getRecruit().getTitle() : v.getTitle();
            tvCollectDesc.setText(type);
            // Without a recruit, the count text is set to empty rather than left as it was.
            if (v.getRecruit() != null) {
                int pv = v.getRecruit().getPvCount();
                if (pv > 9999) {
                    float fPv = (float) pv / 10000;
                    fPv = (float) Math.round(fPv * 10) / 10;
                    tvCollectComment.setText(fPv + "万");
                } else {
                    tvCollectComment.setText(String.valueOf(pv));
                }
            } else {
                tvCollectComment.setText("");
            }
        }

    }

    /**
     * Fills the card from a home article without changing any visibility. It sets the image, the
     * view count, the date and the topic count as the comment count. The description uses the
     * title, or the summary when the title is empty.
     */
    public void setupView(BMHomeArticleModel v) {
        ImageLoader2.displayDefaultPhotoLarge(ServerConfig.getSizedImageUrlMode1(v.getPoster(), 7), ivAvatar);

        int count = v.getViewCount();
        if (count > 9999) {
            float viewCount = (float) count / 10000;
            viewCount = (float) Math.round(viewCount * 10) / 10;
            tvCollectComment.setText(viewCount + "万");
        } else {
            tvCollectComment.setText(String.valueOf(count));
        }

        String time = DateUtils2.formatIsoTime(v.getPublishDate(), "MM/dd");
        time = time.replace("/", "-");
        tvCollectTime.setText(time);

        tvCommentCount.setText(String.valueOf(v.getTopicCount()));

        String title = StringUtils.isEmpty(v.getTitle()) ? v.getSummary() : v.getTitle();
        tvCollectDesc.setText(title);
    }


    /**
     * Fills only the poster, the play count and the date from the item's video. The description
     * and the comment count keep whatever they held before.
     */
    public void setupView(SelectionItem v) {
        ImageLoader2.displayDefaultPhotoLarge(ServerConfig.getSizedImageUrlMode1(v.getVideo().getPoster(), 7), ivAvatar);

        int count = v.getVideo().getPvCount();
        if (count > 9999) {
            float viewCount = (float) count / 10000;
            viewCount = (float) Math.round(viewCount * 10) / 10;
            tvCollectComment.setText(viewCount + "万");
        } else {
            tvCollectComment.setText(String.valueOf(count));
        }

        String time = DateUtils2.formatIsoTime(v.getVideo().getCreateDate(), "MM/dd");
        time = time.replace("/", "-");
        tvCollectTime.setText(time);
    }

}
