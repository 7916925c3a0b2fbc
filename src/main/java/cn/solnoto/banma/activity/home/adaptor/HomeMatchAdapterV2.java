/*
 * Drives a RecyclerView list of matches that has an optional title row and a single placeholder
 * row when there are no matches. setMyMatchList fills the shared myMatchList. When the title is
 * shown and the list is replaced, it first puts a blank Match at index 0, so the title row at
 * position 0 and match rows share the same indices. getItemViewType and onBindViewHolder use
 * myMatchList.size() and titleViewShow to choose the empty, title or match row. The view holders
 * bind each Match and send clicks to the listener.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.FocusMatchActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeMatchAdapterV2 extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Backs every row. With the title shown, index 0 holds a blank Match, so a list of 3 matches
     * becomes 4 entries and 4 rows.
     */
    private List<Match> myMatchList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Subtracted from a row's layout position in the click handlers to get the index into
     * myMatchList.
     */
    private int headCount;

    public static final int MATCH_TITLE_VIEW = 1000;
    public static final int MATCH_EMPTY_VIEW = 1001;
    public static final int MATCH_VIEW = 1002;
    /**
     * Decides whether position 0 is the title row, whether setMyMatchList inserts the blank Match,
     * which empty text appears, and how tall the top line is.
     */
    private boolean titleViewShow = true;

    public HomeMatchAdapterV2(Context context) {
        mContext = context;
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty placeholder can be shown.
        return myMatchList.size() == 0 ? 1 : myMatchList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // When the list is empty, position 0 is always the empty row, whether or not the title is
        // shown.
        if (myMatchList.size() == 0) {
            return MATCH_EMPTY_VIEW;
        } else {
            if (titleViewShow) {
                if (position == 0) {
                    return MATCH_TITLE_VIEW;
                } else {
                    return MATCH_VIEW;
                }
            } else {
                return MATCH_VIEW;
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The empty row's text depends on titleViewShow: a clickable prompt when the title is
        // shown, otherwise a plain "no matches" message.
        if (myMatchList.size() == 0) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            if (titleViewShow) {
                emptyViewHolder.setSearchData();
            } else {
                emptyViewHolder.setMatchListData();
            }
        } else {
            if (titleViewShow) {
                // position 0 is the title row, which needs no binding
                if (i != 0) {
                    MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
                    // Position i reads index i directly, because the blank Match fills index 0
                    // under the title. Position 1 reads myMatchList.get(1), the first real match.
                    Match match = myMatchList.get(i);
                    matchViewHolder.setUpView(match, false, null);
                }
            } else {
                MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
                Match match = myMatchList.get(i);
                matchViewHolder.setUpView(match, false, null);
            }
        }
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView gameType;
        TextView time;
        TextView address;
        TextView status;
        TextView sportType;
        TextView district;
        View applyDesc;
        LinearLayout ll_item;
        private TextView liveStatus;
        private View mOfficalLive;
        private View line;
        /**
         * The three status colors are resolved once per holder, so binding does not look them up
         * again.
         */
        int lightRed;
        int textGray;
        int textGreen;


        public MatchViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            gameType = (TextView) view.findViewById(R.id.game_type);
            time = (TextView) view.findViewById(R.id.time);
            address = (TextView) view.findViewById(R.id.field_address);
            status = (TextView) view.findViewById(R.id.status);
            sportType = (TextView) view.findViewById(R.id.sport_type);
            district = (TextView) view.findViewById(R.id.district);
            applyDesc = view.findViewById(R.id.desc);
            ll_item = view.findViewById(R.id.ll_item);
            liveStatus = view.findViewById(R.id.live_status);
            line = view.findViewById(R.id.top_line);
            mOfficalLive = view.findViewById(R.id.offlicalLive);
            Resources resources = view.getContext().getResources();
            lightRed = resources.getColor(R.color.text_color_red);
            textGray = resources.getColor(R.color.text_color_gray);
            textGreen = resources.getColor(R.color.text_color_green_2);
            view.setOnClickListener(view1 -> {
                if (listener != null) {
                    // The index is the layout position minus headCount. With headCount 0, tapping
                    // row 2 passes myMatchList.get(2) and position 2.
                    listener.onItemClick(myMatchList.get(getLayoutPosition() - headCount), view1, getLayoutPosition() - headCount);
                }

            });
            view.setOnLongClickListener(view1 -> {
                if (listener != null) {
                    listener.onItemLongClick(myMatchList.get(getLayoutPosition() - headCount), view1, getLayoutPosition() - headCount);
                    // Returning true marks the long press as handled. With no listener it returns
                    // false, so the event is not consumed.
                    return true;
                }
                return false;
            });
        }

        public final void setUpView(final Match match, boolean isClear, List<Match> clearList) {
            if (!titleViewShow) {
                // Without the title row, every item's top line is set to 5dp tall.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(5.0F));
                line.setLayoutParams(params);
            }
            // Only a match equal to an entry of clearList changes visibility: hidden when isClear
            // is true, shown when it is false. Matches not in clearList keep their current
            // visibility.
            if (clearList != null) {
                if (isClear) {
                    for (int i = 0; i < clearList.size(); i++) {
                        if (clearList.get(i).equals(match)) {
                            ll_item.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < clearList.size(); i++) {

                        if (clearList.get(i).equals(match)) {
                            ll_item.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            name.setText(match.getChineseName());
            gameType.setText(match.getGameType());
            String timeStr = "";
            String beginDateStr = "";
            String endDateStr = "";
            if (!StringUtils.isEmpty(match.getBeginDate())) {
                Date beginDate = DateUtils2.parseIsoTime(match.getBeginDate());
                beginDateStr = DateUtils2.formatDate(beginDate, "MM-dd");
                // Only a begin date gives "03-01". A begin and end date give "03-01 -- 03-05".
                // Only an end date gives " -- 03-05", with an empty start.
                timeStr = beginDateStr;
            }
            if (!StringUtils.isEmpty(match.getEndDate())) {
                Date endDate = DateUtils2.parseIsoTime(match.getEndDate());
                endDateStr = DateUtils2.formatDate(endDate, "MM-dd");
                timeStr = beginDateStr + " -- " + endDateStr;
            }
            time.setText(timeStr);
            // States 0 to 3 each set a label and color. Any other value leaves the status text and
            // color as they were.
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
            if (match.getLiveStatus() == null) {
                liveStatus.setVisibility(View.GONE);
            } else {
                liveStatus.setText(match.getLiveStatus().getStatusLabel());
                // When the live status equals 1, the state label set above is replaced with the
                // live label. That is why this check runs after the state mapping.
                if (match.getLiveStatus().getStatus() == 1) {
                    status.setText("斑马直播中");
                    liveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.red_bg_left_radiu));
                } else {
                    liveStatus.setVisibility(View.GONE);
                }
            }

            // When the match has no city, address and district are not touched.
            if (match.getCity() != null) {
                if (StringUtils.isEmpty(match.getCity().getName())) {
                    address.setText(match.getLocation());
                    district.setText("");
                } else {
                    // A city name shorter than three characters gets one full-width space
                    // appended, so a two-character name becomes three characters long.
                    address.setText(match.getCity().getName().length() < 3 ? (match.getCity().getName() + "　") : match
                            .getCity().getName());
                    if (match.getDistrict() != null && !StringUtils.isEmpty(match.getDistrict().getName())) {
                        district.setText(match.getDistrict().getName());
                    } else {
                        district.setText("");
                    }
                }
            }
            // An empty sport type leaves the view's existing text unchanged.
            if (!StringUtils.isEmpty(match.getSportType())) {
                sportType.setText(match.getSportType());
            }

            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(match.getIcon(), 4), icon);
            // The official-live marker is shown only for a positive count.
            mOfficalLive.setVisibility(match.getOfficalLive() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Each view type maps to its own layout and holder. A type other than the three constants
        // returns null.
        switch (viewType) {
            case MATCH_TITLE_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_title_view, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case MATCH_EMPTY_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_empty_view, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            case MATCH_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_list_item_view, parent, false);
                holder = new MatchViewHolder(view);
                break;
        }
        return holder;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * headCount is always replaced. With isClear the old rows are dropped, otherwise the new
     * matches are appended. No change notification is sent here, so the caller must notify the
     * adapter. setTitleViewShow has to be called first, because it decides whether the blank Match
     * is added.
     */
    public void setMyMatchList(List<Match> myMatchList, boolean isClear, int headCount) {
        this.headCount = headCount;
        if (isClear) {
            this.myMatchList.clear();
            // The blank Match is added only when the incoming list has items. An empty replacement
            // leaves myMatchList empty, so the empty row shows instead of a lone title.
            if (titleViewShow && myMatchList.size() > 0) {
                Match match = new Match();
                this.myMatchList.add(match);
            }
        }

        this.myMatchList.addAll(myMatchList);
    }

    /**
     * The interface is raw here. The adapter passes a Match from myMatchList as data, together
     * with the same index as position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T data, View view, int position);

        public void onItemLongClick(T data, View view, int position);
    }

    /**
     * 我关注的
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView subTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            // The title texts are fixed when the holder is created, so the title row needs no
            // binding.
            title.setText("我的赛事");
            subTitle.setText("我关注的");
            subTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sub_title) {
                // The focused-matches screen is started from the adapter's context, not from the
                // row view's context.
                Intent intent = new Intent(mContext, FocusMatchActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView content;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            content = (TextView) itemView.findViewById(R.id.content);
        }


        private void setMatchListData() {
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.personal_empty));
            content.setText("暂无赛事");
            // The plain message turns off clicking on the content text, while setSearchData
            // attaches a click handler to the same view.
            content.setClickable(false);
        }

        private void setSearchData() {
            // Only the search prompt sets the blue text color. setMatchListData leaves the color
            // as it is.
            content.setTextColor(mContext.getResources().getColor(R.color.match_record_blue));
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.personal_empty));
            content.setText("还没有赛事？去看看热门赛事吧");
            content.setOnClickListener(v -> {
                // The jump happens only when the context is the home activity; any other context
                // is cast to Activity and finished.
                if (mContext instanceof BMHomeMainActivity) {
                    BMHomeMainActivity mainActivity = (BMHomeMainActivity) mContext;
                    mainActivity.jumpToMatchOrVideoList(1001, 1);
                } else {
                    ((Activity) mContext).finish();
                }
            });
        }

    }

    /**
     * Changing this value affects view types, binding and the placeholder insertion in
     * setMyMatchList. Call it before loading data.
     */
    public void setTitleViewShow(boolean show) {
        titleViewShow = show;
    }
}
