/*
 * Shows players' technical statistics as a horizontal row of cards, each with a title, a top
 * figure, and the player's avatar, name and a joined info line. Card width is two thirds of the
 * screen and margins depend on the position: 15 dp at the outer edges of the list and 10 dp
 * between cards. Other list handling comes from ListRecyclerAdapter.
 */
package cn.solnoto.banma.activity.match.adaptor;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMMatchPlayerScoreInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

import app.net.ServerConfig;
import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * 篮球比赛球员技术统计
 */
public class MatchBasketballTechnicalAdapter extends ListRecyclerAdapter<BMMatchPlayerScoreInfoModel> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchLiveShufflingHolder(parent, R.layout.match_basketball_technical_adapter_item_view);
    }

    public class MatchLiveShufflingHolder extends BaseViewHolder<BMMatchPlayerScoreInfoModel> {

        private TextView mTitle;
        private TextView mTop;
        private ImageView mAvatar;
        private TextView mName;
        private TextView mInfo;

        public MatchLiveShufflingHolder(ViewGroup parent, int res) {
            super(parent, res);
        }

        @Override
        public void findViews() {
            mTitle = itemView.findViewById(R.id.title);
            mTop = itemView.findViewById(R.id.top);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mInfo = itemView.findViewById(R.id.info);
        }

        @Override
        public void onBindViewHolder(BMMatchPlayerScoreInfoModel data, int position) {

            // For a 1080 px wide screen this gives 720 px per card.
            int itemWidth = DensityUtil.getScreenWidth() * 2 / 3;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // A single card is both first and last; the first branch wins, so it gets a 10 dp
            // right margin, not 15 dp.
            if (position == 0) {
                lp.setMargins(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(10), 0);
            } else if (position == getItemCount() - 1) {
                lp.setMargins(0, 0, DensityUtil.dp2px(15), 0);
            } else {
                lp.setMargins(0, 0, DensityUtil.dp2px(10), 0);
            }
            itemView.setLayoutParams(lp);

            mTitle.setText(data.getType());
            // Appending "" turns the value into text, so setText is not handed an int, which
            // TextView would read as a string resource id.
            mTop.setText(data.getTop() + "");

            // With no player only the title and top figure are set for this card.
            if (data.getPlayer() != null) {
                final String url = ServerConfig.getSizedImageUrlMode1(data.getPlayer().getAvatar(), 8);
                ImageLoader2.loadRoundImage(context, url, mAvatar, R.drawable.men_singles, 90);
                mName.setText(data.getPlayer().getTrueName());
                // The info line joins the number with 号, the position and the team name with "/"
                // and skips empty parts; number 23, no position and team name A give "23号/A".
                String info = "";
                if (!StringUtils.isEmpty(data.getPlayer().getNumber())) {
                    info = data.getPlayer().getNumber() + "号";
                }
                if (!StringUtils.isEmpty(data.getPlayer().getPosition())) {
                    if (!StringUtils.isEmpty(info)) {
                        info = info + "/" + data.getPlayer().getPosition();
                    } else {
                        info = info + data.getPlayer().getPosition();
                    }
                }
                if (!StringUtils.isEmpty(data.getPlayer().getTeamName())) {
                    if (!StringUtils.isEmpty(info)) {
                        info = info + "/" + data.getPlayer().getTeamName();
                    } else {
                        info = info + data.getPlayer().getTeamName();
                    }
                }
                mInfo.setText(info);
            }
        }
    }
}
