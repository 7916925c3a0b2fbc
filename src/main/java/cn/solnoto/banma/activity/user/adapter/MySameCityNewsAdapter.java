/*
 * Lists news items the user submitted, each with a poster, title, publish date, optional rejection
 * reason and an audit-status label. Each holder resolves its four status colors when it is built
 * and finds its views once. On each bind it sets click and long-click handlers that pass the item
 * and position to callbacks from the base holder, then fills the views. setStatusStr turns the
 * numeric audit status into a label and a color.
 */
package cn.solnoto.banma.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;
import cn.solnoto.bmbase.widget.baseadapter.ItemLongClickCallback;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;

public class MySameCityNewsAdapter extends ListRecyclerAdapter<News> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MySameCityNewsViewHolder(parent, R.layout.user_city_news_item_view);
    }

    public class MySameCityNewsViewHolder extends BaseViewHolder<News> {
        private ImageView mPoster;
        private TextView mTitle;
        private TextView mTvTime;
        private TextView mReason;
        private TextView mTvStatus;

        /**
         * These field initializers run as soon as the BaseViewHolder constructor returns, so they
         * need context to be usable by then; the colors are then read once per holder instead of
         * on every bind.
         */
        int rejectRed = context.getResources().getColor(R.color.text_color_red);
        int passColor = context.getResources().getColor(R.color.pass_color);
        int auditColor = context.getResources().getColor(R.color.audit_color);
        int offlineColor = context.getResources().getColor(R.color.bkt_gray_55);

        public MySameCityNewsViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }


        /**
         * The statuses map as -1 rejected (red), 0 under review, 1 edit under review (both audit
         * color), 2 approved (pass color) and 3 taken offline (gray); any other value clears the
         * text but leaves the last color.
         */
        private void setStatusStr(int auditStatus) {
            if (auditStatus == -1) {
                mTvStatus.setText("被拒绝");
                mTvStatus.setTextColor(rejectRed);
            } else if (auditStatus == 0) {
                mTvStatus.setText("审核中");
                mTvStatus.setTextColor(auditColor);
            } else if (auditStatus == 1) {
                mTvStatus.setText("修改审核中");
                mTvStatus.setTextColor(auditColor);
            } else if (auditStatus == 2) {
                mTvStatus.setText("已通过");
                mTvStatus.setTextColor(passColor);
            } else if (auditStatus == 3) {
                mTvStatus.setText("已下线");
                mTvStatus.setTextColor(offlineColor);
            } else {
                mTvStatus.setText("");
            }
        }

        @Override
        public void findViews() {
            mPoster = itemView.findViewById(R.id.poster);
            mTitle = itemView.findViewById(R.id.title);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mReason = itemView.findViewById(R.id.reason);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void onBindViewHolder(final News model, final int position) {
            // Both handlers are set on every bind, so they always report the item and position of
            // the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickCallback listener = MySameCityNewsViewHolder.this.listener;
                    if (listener != null) {
                        listener.onClick(model, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ItemLongClickCallback longClickListener = MySameCityNewsViewHolder.this.longClickListener;
                    if (longClickListener != null) {
                        longClickListener.onLongClick(model, position);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
            // Each branch sets the background and the scale type, so a recycled row never keeps
            // the other branch's look: an empty poster gets the centered default icon on green,
            // and a real poster gets a cropped thumbnail with size mode 1 and no background.
            if (StringUtils.isEmpty(model.getPoster())) {
                mPoster.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_match_news_default));
                mPoster.setBackgroundResource(R.color.text_color_green_2);
                mPoster.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                GlideUtils.loadImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(model.getPoster(), 1), mPoster);
                mPoster.setBackgroundDrawable(null);
                mPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            mTitle.setText(model.getTitle());
            mTvTime.setText(DateUtils2.formatIsoTimeOmitYear(model.getPublishDate(), "yyyy-MM-dd"));
            // The reason line is hidden when there is no reason; otherwise it shows with a
            // "rejection reason" prefix.
            if (StringUtils.isEmpty(model.getReason())) {
                mReason.setVisibility(View.GONE);
            } else {
                mReason.setText("拒绝原因: " + model.getReason());
                mReason.setVisibility(View.VISIBLE);
            }
            setStatusStr(model.getAuditStatus());
        }
    }
}
