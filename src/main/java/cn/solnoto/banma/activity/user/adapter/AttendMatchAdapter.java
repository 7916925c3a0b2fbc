/*
 * Shows each Match as one row of a RecyclerView list, and every row uses the same holder and
 * layout. The holder looks up its child views once in findViews. Each time a row is bound,
 * onBindViewHolder fills those views from the match: a status label and color chosen from the
 * numeric state, a begin–end date range, the city or location, the sport type, an icon thumbnail,
 * a live badge and an official-live marker. A click on a row passes the match and its position to
 * the click callback held by the base holder, if one is set.
 */
package cn.solnoto.banma.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.Match;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

import java.util.Date;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;

public class AttendMatchAdapter extends ListRecyclerAdapter<Match> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new AttendMatchHolder(parent, R.layout.match_list_item_view);
    }

    /**
     * An inner, non-static class, because it uses the outer adapter's holder machinery; the
     * context and listener it reads are not declared here.
     */
    public class AttendMatchHolder extends BaseViewHolder<Match> {

        private TextView mName;
        private TextView mGameType;
        private TextView mTime;
        private TextView mStatus;
        private TextView mFieldAddress;
        private TextView mDistrict;
        private TextView mSportType;
        private TextView mLiveStatus;
        private ImageView mOfflicalLive;
        private ImageView mIcon;

        public AttendMatchHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        @Override
        public void findViews() {
            // Runs once per holder, so binding a row only updates these cached views and never
            // searches the layout again.
            mName = itemView.findViewById(R.id.name);
            mGameType = itemView.findViewById(R.id.game_type);
            mStatus = itemView.findViewById(R.id.status);
            mTime = itemView.findViewById(R.id.time);
            mFieldAddress = itemView.findViewById(R.id.field_address);
            mDistrict = itemView.findViewById(R.id.district);
            mSportType = itemView.findViewById(R.id.sport_type);
            mLiveStatus=itemView.findViewById(R.id.live_status);
            mOfflicalLive = itemView.findViewById(R.id.offlicalLive);
            mIcon= itemView.findViewById(R.id.icon);

        }

        @Override
        public void onBindViewHolder(final Match curMatch, final int position) {
            mName.setText(curMatch.getChineseName());
            mGameType.setText(curMatch.getGameType());
            // Both dates come in as ISO time strings and are parsed here only to be reformatted
            // for display.
            final Date beginDate = DateUtils2.parseIsoTime(curMatch.getBeginDate());
            final Date endDate = DateUtils2.parseIsoTime(curMatch.getEndDate());
            // The states map as 0 registration open (green), 1 awaiting start (green), 2 in
            // progress (red) and 3 ended (gray); any other state sets neither the text nor the
            // color.
            if (curMatch.getState() == 2) {
                mStatus.setText("进行中");
                mStatus.setTextColor(context.getResources().getColor(R.color.text_color_red));
            } else if (curMatch.getState() == 0) {
                mStatus.setText("报名中");
                mStatus.setTextColor(context.getResources().getColor(R.color.text_color_green_2));
            } else if (curMatch.getState() == 3) {
                mStatus.setText("已结束");
                mStatus.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            } else if (curMatch.getState() == 1) {
                mStatus.setText("待开赛");
                mStatus.setTextColor(context.getResources().getColor(R.color.text_color_green_2));
            }

            // The start shows year, month and day and the end shows only month and day, so a range
            // reads like year/month/day - month/day.
            String time = DateUtils2.formatDate(beginDate, "yyyy/MM/dd") + " - " + DateUtils2.formatDate(endDate, "MM/dd");
            mTime.setText(time);
            // With a null city or an empty city name the address shows the location and the district
            // is cleared.
            if (curMatch.getCity() != null) {
                if (StringUtils.isEmpty(curMatch.getCity().getName())) {
                    mFieldAddress.setText(curMatch.getLocation());
                    mDistrict.setText("");
                } else {
                    // short city names are padded with a full-width space
                    mFieldAddress.setText(curMatch.getCity().getName().length() < 3 ? curMatch.getCity().getName() + "　" : curMatch.getCity().getName());
                    if (curMatch.getDistrict() != null && !StringUtils.isEmpty(curMatch.getDistrict().getName())) {
                        mDistrict.setText(curMatch.getDistrict().getName());
                    } else {
                        mDistrict.setText("");
                    }
                }

            } else {
                mFieldAddress.setText(curMatch.getLocation());
                mDistrict.setText("");
            }
            if (!StringUtils.isEmpty(curMatch.getSportType())) {
                mSportType.setText(curMatch.getSportType());
            }
            // The icon URL is built by ServerConfig with size mode 4, so the thumbnail is
            // requested at that preset size.
            GlideUtils.loadImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(curMatch.getIcon(), 4), mIcon);
            // The badge shows only when a live status exists and its status is 1, in which case it
            // gets the red left-rounded background; any other status, or no live status, hides it.
            BMLiveStatusModel liveStatus = curMatch.getLiveStatus();
            if (liveStatus != null) {
                mLiveStatus.setVisibility(View.VISIBLE);
                mLiveStatus.setText(curMatch.getLiveStatus().getStatusLabel());
                if(curMatch.getLiveStatus().getStatus()==1){
                    mLiveStatus.setBackground(context.getResources().getDrawable( R.drawable.red_bg_left_radiu));
                }else{
                    mLiveStatus.setVisibility(View.GONE);
                }

            } else {
                mLiveStatus.setVisibility(View.GONE);
            }

            // The official-live marker shows only for a positive value, so 0 or a negative value
            // hides it.
            mOfflicalLive.setVisibility(curMatch.getOfficalLive() > 0 ? View.VISIBLE : View.GONE);

            // The listener is set again on every bind, so a click reports the match and position
            // of the latest bind rather than of an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickCallback listener = AttendMatchHolder.this.listener;
                    if (listener != null) {
                        listener.onClick(curMatch, position);
                    }
                }
            });


        }


    }
}
