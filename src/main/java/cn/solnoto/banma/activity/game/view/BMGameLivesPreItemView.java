/*
 * Item view for one video in a game's live/preview list: the poster image is loaded through the
 * sized-image helper, and the title is shown below it.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMGameLivesPreItemView extends FrameLayout {

    ImageView image;
    BMVideoModel model;
    private String gameId;
    private TextView tvTitle;
    private String teamId;
    private String mType;

    public BMGameLivesPreItemView(Context context) {
        this(context, null);
    }

    public BMGameLivesPreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_lives_pre_item_view, this);
        image = (ImageView) findViewById(R.id.image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * The model must not be null, because its poster and title are read without a check. gameId,
     * teamId and type are stored on the view alongside it.
     */
    public final void setupView(final BMVideoModel model, String gameId, String teamId, String type) {
        this.gameId = gameId;
        this.mType = type;
        this.model = model;
        this.teamId = teamId;
        // The poster is requested with size mode 1 and loader argument 2, unlike the team badges,
        // which use 2 and 4.
        String posterUrl = ServerConfig.getSizedImageUrlMode1(model.getPoster(), 1);
        ImageLoader2.load(getContext(), posterUrl, this.image, 2);
        tvTitle.setText(model.getTitle());
    }
}
