/*
 * Shows a game's sponsors as a vertical list inside the game_detail_sponsor_view layout. The
 * constructors inflate that layout and look up its RecyclerView, and setData then fills the list
 * from the game model. When the sponsor list is null or empty, setData changes nothing, so rows
 * from an earlier call stay as they were.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.match.adaptor.MatchSponsorAdapter;
import cn.solnoto.banma.home.R;

public class BMGameSponsorInfoView extends RelativeLayout {
    public BMGameSponsorInfoView(Context context) {
        this(context, null);
    }

    public BMGameSponsorInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMGameSponsorInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's views as children, so findViews
        // has to run after this line to find the RecyclerView.
        View.inflate(context, R.layout.game_detail_sponsor_view, this);

        findViews();
    }


    private RecyclerView sponsorRecyclerView;
    private MatchSponsorAdapter sponsorAdapter;


    private void findViews() {
        sponsorRecyclerView = (RecyclerView) findViewById(R.id.sponsor_recycler_view);
    }

    /**
     * The model and its getGame() result must be non-null, because both are dereferenced without a
     * check.
     */
    public void setData(BMGameDetailModel gameDetailModel) {
        if (gameDetailModel.getGame().getSponsors() != null && gameDetailModel.getGame().getSponsors().size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Nested scrolling is turned off so that the list does not take part in nested scroll
            // handling on its own.
            sponsorRecyclerView.setNestedScrollingEnabled(false);
            sponsorRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is created once and reused; each call replaces the sponsors it holds.
            if (sponsorAdapter == null) {
                sponsorAdapter = new MatchSponsorAdapter();
            }
            sponsorAdapter.clear();
            sponsorAdapter.addAll(gameDetailModel.getGame().getSponsors());
            sponsorRecyclerView.setAdapter(sponsorAdapter);
        }
    }
}
