/*
 * Binds a list of News items to RecyclerView rows. The adapter creates one MatchNewsViewHolder per
 * row from match_news_item. The holder caches its child views in findViews. In onBindViewHolder it
 * fills the title, subtitle, publish date, poster, audit status and rejection reason. Click and
 * long-click on a row pass the bound model and position to listener and longClickListener when
 * they are set. The status colors are looked up once per holder in its constructor and reused by
 * setStatusStr on every bind.
 */
package cn.solnoto.banma.activity.match.adaptor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.NoDoubleClickListener;

import app.net.ServerConfig;

import app.common.StringUtils;

/**
 * 资讯列表适配器
 */
public class MatchNewsAdapter extends ListRecyclerAdapter<News> {
    /**
     * Every view type gets the same holder, because viewType is not consulted.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchNewsViewHolder(parent, R.layout.match_news_item);
    }


    public static class MatchNewsViewHolder extends BaseViewHolder<News> {
        private TextView mTitle;
        private TextView mSubTitle;
        private TextView mTime;
        private ImageView mPoster;
        private TextView mReason; //拒绝原因
        private TextView mStatus;

        /**
         * The text colors for the status labels are read from resources once per holder instead of
         * on each bind.
         */
        int rejectRed;  // 已拒绝
        int passColor;  // 已通过
        int auditColor;     // 审核中
        int offlineColor;   // 已下线

        public MatchNewsViewHolder(ViewGroup parent, int res) {
            super(parent, res);

            rejectRed = context.getResources().getColor(R.color.text_color_red);
            passColor = context.getResources().getColor(R.color.pass_color);
            auditColor = context.getResources().getColor(R.color.audit_color);
            offlineColor = context.getResources().getColor(R.color.bkt_gray_55);
        }

        /**
         * Maps a numeric audit status to a label and a color: 2 is rejected (red), 1 is under
         * review, and 0 is approved. Any other value, such as the default 4 set in
         * onBindViewHolder, clears the label text.
         */
        private void setStatusStr(int status) {
            if (status == 2) {
                mStatus.setText("被拒绝");
                mStatus.setTextColor(rejectRed);
            } else if (status == 1) {
                mStatus.setText("审核中");
                mStatus.setTextColor(auditColor);
            } else if (status == 0) {
                mStatus.setText("已通过");
                mStatus.setTextColor(passColor);
            } else {
                mStatus.setText("");
            }
        }

        @Override
        public void findViews() {
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mPoster = (ImageView) itemView.findViewById(R.id.poster);
            mReason = (TextView) itemView.findViewById(R.id.reason);
            mStatus = (TextView) itemView.findViewById(R.id.status);

        }

        @Override
        public void onBindViewHolder(final News model, final int position) {
            // Listeners are replaced on each bind so that the anonymous classes capture the model
            // and position of the current row rather than those of a recycled one.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onClick(model, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(model, position);
                    }

                    // Returning true consumes the long press even when no listener is set, so
                    // Android does not also fire a normal click.
                    return true;
                }
            });

            mTitle.setText(model.getTitle());
            mSubTitle.setText(model.getSubTitle());
            // Status defaults to 4, which shows an empty label. Only items whose source equals the
            // organizing-committee string show their real status. For example, a committee item
            // with status 1 shows the review label, while the same item from any other source
            // shows nothing.
            int status = 4;
            if ("赛事组委会".equals(model.getSource())) {
                status = model.getStatus();
            }
            setStatusStr(status);
            mTime.setText(DateUtils2.formatIsoTimeOmitYear(model.getPublishDate(), "yyyy-MM-dd"));
            // Without a poster, the row shows a default icon centered inside a green background.
            // With a poster, a sized URL (size argument 1) is loaded and cropped to fill, and the
            // background is cleared so a recycled row does not keep the placeholder green.
            if (StringUtils.isEmpty(model.getPoster())) {
                mPoster.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_match_news_default));
                mPoster.setBackgroundResource(R.color.text_color_green_2);
                mPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                String imageUrl = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 1);
                ImageLoader2.loadImage(imageUrl, mPoster);
                mPoster.setBackgroundDrawable(null);
                mPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Visibility is set on both branches because holders are recycled, so a hidden reason
            // row must be shown again when the next item has a reason.
            if (StringUtils.isEmpty(model.getReason())) {
                mReason.setVisibility(View.GONE);
            } else {
                mReason.setText("拒绝原因: " + model.getReason());
                mReason.setVisibility(View.VISIBLE);
            }
        }
    }
}
