/*
 * Shows column entries as list rows with a poster, title, description, view count and date. A
 * subject entry takes its fallback content from its nested subject, and any other type takes it
 * from its nested video. The holder caches its child views in findViews and fills them in
 * onBindViewHolder, preferring fields set on the entry itself. Clicks go to the adapter's
 * listener.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.BMColumnDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

public class ColumnSubjectAdapter extends ListRecyclerAdapter<BMColumnDetailModel> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnSubjectHolder(parent, R.layout.column_subject_item);
    }

    public class ColumnSubjectHolder extends BaseViewHolder<BMColumnDetailModel> {

        /**
         * Set to visible or gone on every bind path, so a recycled row never keeps the icon state
         * of its previous entry.
         */
        private View mVideoIcon;
        private ImageView mPoster;
        private TextView mTitle;
        private TextView mDesc;
        private TextView mPvCount;
        private TextView mTime;

        public ColumnSubjectHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void findViews() {
            mVideoIcon = itemView.findViewById(R.id.video_icon);
            mPoster = itemView.findViewById(R.id.poster);
            mTitle = itemView.findViewById(R.id.title);
            mDesc = itemView.findViewById(R.id.desc);
            mPvCount = itemView.findViewById(R.id.pv_count);
            mTime = itemView.findViewById(R.id.time);
        }

        @Override
        public void onBindViewHolder(final BMColumnDetailModel model, final int position) {
            //主题
            if ("subject".equals(model.getType())) {
                // The poster is chosen in this order: the entry's video poster (icon shown), the
                // entry's poster (icon hidden), the subject's video poster (icon shown), the
                // subject's first image (icon hidden), and finally an empty URL. Each choice goes
                // through the same sizing call with the argument 7.
                String posterUrl;
                if (StringUtils.isEmpty(model.getVideoPoster())) {
                    mVideoIcon.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(model.getPoster())) {
                        if (StringUtils.isEmpty(model.getSubject().getVideoPoster())) {
                            if (null != model.getSubject().getImage() && model.getSubject().getImage().size() > 0) {
                                // The first image is cast to BMTeamPhotoModel to read its URL; a
                                // null or empty image list falls through to the empty URL.
                                posterUrl = ServerConfig.getSizedImageUrlMode1(((BMTeamPhotoModel) model.getSubject().getImage().get(0)).getUrl(), 7);
                            } else {
                                posterUrl = ServerConfig.getSizedImageUrlMode1("", 7);
                            }
                        } else {
                            posterUrl = ServerConfig.getSizedImageUrlMode1(model.getSubject().getVideoPoster(), 7);
                            mVideoIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        posterUrl = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 7);
                    }
                } else {
                    //如果主题中是视频
                    posterUrl = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 7);
                    mVideoIcon.setVisibility(View.VISIBLE);
                }
                ImageLoader2.displayImage(posterUrl, mPoster);
                // The title and description use the entry's own text when it is non-empty, and
                // otherwise the subject's title and summary.
                mTitle.setText(StringUtils.isEmpty(model.getTitle()) ? model.getSubject().getTitle() : model.getTitle());
                mDesc.setText(StringUtils.isEmpty(model.getSubTitle()) ? model.getSubject().getSummary() : model.getSubTitle());
                int pvCount = model.getSubject().getPvCount();
                // Counts above 9999 are shown in units of 万, rounded to one decimal. For 12345:
                // 12345 / 10000 = 1.2345, times 10 is 12.345, which rounds to 12 and divides back
                // to 1.2, shown as "1.2万". Exactly 10000 shows "1.0万".
                if (pvCount > 9999) {
                    float count = Math.round((float) pvCount / 10000 * 10) / 10f;
                    mPvCount.setText(count + "万");
                } else {
                    mPvCount.setText(String.valueOf(pvCount));
                }
                String dateStr = DateUtils2.formatIsoTimeOmitYear(model.getCreateDate(), "yyyy-MM-dd");
                mTime.setText(dateStr);
            } else {
                //如果主题topic中是视频
                mVideoIcon.setVisibility(View.VISIBLE);
                String posterUrl;
                posterUrl = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 7);
                ImageLoader2.displayImage(posterUrl, mPoster);
                mTitle.setText(StringUtils.isEmpty(model.getTitle()) ? model.getVideo().getTitle() : model.getTitle());
                mDesc.setText(StringUtils.isEmpty(model.getSubTitle()) ? model.getVideo().getSummary() : model.getSubTitle());
                int pvCount = model.getVideo().getPvCount();
                if (pvCount > 9999) {
                    float count = Math.round((float) pvCount / 10000 * 10) / 10f;
                    mPvCount.setText(count + "万");
                } else {
                    mPvCount.setText(String.valueOf(pvCount));
                }
                String dateStr = DateUtils2.formatIsoTimeOmitYear(model.getCreateDate(), "yyyy-MM-dd");
                mTime.setText(dateStr);
            }
            // The listener is read when the click happens, and the position passed is the one
            // captured at this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClick(model, position);
                    }
                }
            });
        }
    }
}
