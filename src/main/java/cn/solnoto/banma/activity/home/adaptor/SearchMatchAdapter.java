/*
 * Lists competitions found by a search, or one empty-state row when none match, with getItemCount,
 * getItemViewType and onBindViewHolder all deciding by whether allMatchList is empty. Data enters
 * through setAllMatchList or is dropped with clean, and since neither notifies RecyclerView the
 * caller has to. Each MatchViewHolder reads three colors once when it is created, then setUpView
 * fills the name, type, date range, state label, live badge, city and district, sport type and
 * icon for each bind.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;

import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.net.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class SearchMatchAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClickListener listener;
    private List<Match> allMatchList = new ArrayList<>();
    public SearchMatchAdapter(Context activity) {
        this.mContext = activity;
    }

    public void clean(){
        allMatchList.clear();
    }
    public interface OnItemClickListener<T> {
        void onItemClick(T t, View viewItem, int position);
    }

    /**
     * clear true replaces the current results and false appends; arrayList must not be null.
     */
    public void setAllMatchList(List<Match> arrayList, boolean clear) {
        if (clear) {
            allMatchList.clear();
        }
        allMatchList.addAll(arrayList);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: an empty list reports one row for the empty state; five matches report five
        // rows.
        if (allMatchList.size() == 0 ){
            return 1;
        }else {
            return allMatchList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the empty state and 0 a match row, the same for every position.
        return allMatchList.size() == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder type follows the view type, so recycled holders always match the row they
        // are bound to.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_list_item_view, parent, false);
            return new MatchViewHolder(view);

        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must match getItemViewType, or the cast to the holder kind fails.
        if (allMatchList.size() == 0){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.setData();
        }else {
            MatchViewHolder itemHolder = (MatchViewHolder) holder;
            // isAdvanced is false and findall is null here, so setUpView skips its visibility loop
            // and ll_item keeps its current visibility.
            itemHolder.setUpView(allMatchList.get(position),false,null);

        }
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name, gameType, time, address, status,sportType,district;
        private TextView liveStatus;
        LinearLayout ll_item;
        int lightRed, textGray, textGreen;
        View applyDesc;
        public MatchViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            gameType = (TextView) view.findViewById(R.id.game_type);
            time = (TextView) view.findViewById(R.id.time);
            address = (TextView) view.findViewById(R.id.field_address);
            status = (TextView) view.findViewById(R.id.status);
            sportType=(TextView)view.findViewById(R.id.sport_type);
            district=(TextView)view.findViewById(R.id.district);
            applyDesc = view.findViewById(R.id.desc);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            liveStatus =(TextView)view.findViewById(R.id.live_status);
            // mContext must be non-null when holders are created, since the colors are resolved
            // here once per holder.
            final Resources resources = mContext.getResources();
            lightRed = resources.getColor(R.color.text_color_red);
            textGray = resources.getColor(R.color.text_color_gray);
            textGreen = resources.getColor(R.color.text_color_green_2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(allMatchList.get(getLayoutPosition() - 1), v, getLayoutPosition() - 2);
                    }
                }
            });
        }

        /**
         * With findall given, every element equal to match hides ll_item when isAdvanced is true
         * and shows it otherwise; with findall null the visibility is left as it is. All later
         * steps run on every call.
         */
        public final void setUpView(Match match, boolean isAdvanced, List<Match> findall) {
            if (findall != null) {
                if (isAdvanced) {
                    for (int i = 0; i < findall.size(); i++) {
                        if (findall.get(i).equals(match)) {
                            ll_item.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < findall.size(); i++) {
                        if (findall.get(i).equals(match)) {
                            ll_item.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            name.setText(match.getChineseName());
            gameType.setText(match.getGameType());

            // Both dates are formatted as MM-dd: with both the text reads "begin -- end", with
            // only an end date it starts with " -- ", and with neither it is empty.
            String timeStr = "";
            if (!StringUtils.isEmpty(match.getBeginDate())) {
                timeStr = DateUtils2.formatDate(DateUtils2.parseIsoTime(match.getBeginDate()), "MM-dd");
            }
            if (!StringUtils.isEmpty(match.getEndDate())) {
                String endDateString = DateUtils2.formatDate(DateUtils2.parseIsoTime(match.getEndDate()), "MM-dd");
                timeStr += " -- " + endDateString;
            }
            time.setText(timeStr);
            // States 0 and 1 are green, 2 red and 3 gray; any other state leaves the previous text
            // and color on the view.
            if (match.getState() == 2) {
                status.setText("进行中");
                status.setTextColor(lightRed);

            } else if (match.getState() == 0) {
                status.setText("报名中");
                status.setTextColor(textGreen);
            } else if (match.getState() == 3) {
                status.setText("已结束");
                status.setTextColor(textGray);
            } else if (match.getState() == 1) {
                status.setText("待开赛");
                status.setTextColor(textGreen);
            }
            if (match.getLiveStatus()!=null){
                liveStatus.setText(match.getLiveStatus().getStatusLabel());
                // Status 1 replaces the state text with the live text and sets a red badge
                // background; any other status hides the badge. This method hides the badge in
                // some cases and does not set it visible in any case.
                switch (match.getLiveStatus().getStatus()){
                    case 1:{
                        status.setText("斑马直播中");
                        liveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.red_bg_left_radiu));
                    }break;
                    default:{
                        liveStatus.setVisibility(View.GONE);
                    }break;
                }
            }else{
                liveStatus.setVisibility(View.GONE);
            }

            // With no city object, address and district keep their earlier text; with an empty
            // city name the location is shown and the district is cleared.
            if (match.getCity() != null) {
                if (StringUtils.isEmpty(match.getCity().getName())) {
                    address.setText(match.getLocation());
                    district.setText("");
                } else {
                    // City names shorter than three characters are padded with one full-width
                    // space; for example a two-character name becomes three characters.
                    address.setText(match.getCity().getName().length() < 3 ? match.getCity().getName() + "　" : match.getCity().getName());
                    if (match.getDistrict() != null && !StringUtils.isEmpty(match.getDistrict().getName())) {
                        district.setText(match.getDistrict().getName());
                    } else {
                        district.setText("");
                    }
                }
            }
            // An empty sport type clears the text in a recycled row.
            if (!StringUtils.isEmpty(match.getSportType())){
                sportType.setText(match.getSportType());
            } else {
                sportType.setText("");
            }
            String logoUrlMode81 = ServerConfig.getSizedImageUrlMode1(match.getIcon(), 4);
            ImageLoader2.loadImage(logoUrlMode81, icon);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView content;

        public EmptyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            content = (TextView) view.findViewById(R.id.content);
        }

        public void setData() {
            // Uses mContext without a null check, so it must be non-null here.
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.search_empty_icon));
            content.setText("抱歉，没有搜索结果");
        }
    }
}
