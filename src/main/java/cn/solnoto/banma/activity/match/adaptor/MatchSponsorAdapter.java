/*
 * Shows BMSponsor entries in a RecyclerView, with one MatchSponsorHolder per row inflated from
 * match_sponsor_item_view. The holder caches its title, description and logo views in findViews.
 * On bind it copies the sponsor's title and content text and loads the logo through
 * ImageLoader2.loadLogo, using a URL that ServerConfig builds with size argument 0.
 */
package cn.solnoto.banma.activity.match.adaptor;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

import app.util.ImageLoader2;

import app.net.ServerConfig;

/**
 * 赛事赞助商adapter
 */
public class MatchSponsorAdapter extends ListRecyclerAdapter<BMSponsor> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchSponsorHolder(parent, R.layout.match_sponsor_item_view);
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its enclosing
     * adapter.
     */
    public class MatchSponsorHolder extends BaseViewHolder<BMSponsor> {
        private TextView mTitle;
        private TextView mDesc;
        private ImageView mPoster;

        public MatchSponsorHolder(ViewGroup parent, int res) {
            super(parent, res);
        }

        @Override
        public void findViews() {
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mDesc = (TextView) itemView.findViewById(R.id.desc);
            mPoster = (ImageView) itemView.findViewById(R.id.poster);
        }

        @Override
        public void onBindViewHolder(BMSponsor model, int position) {
            mTitle.setText(model.getTitle());
            mDesc.setText(model.getContent());
            ImageLoader2.loadLogo(ServerConfig.getSizedImageUrlMode1(model.getLogoImg(), 0), mPoster);
        }
    }
}
