/*
 * A video poster tile that inflates its layout and exposes setters for the poster image, the title
 * and the play button. setImageUrl loads a sized remote image and reveals the play button.
 * setImageResource only swaps the poster and leaves the button's visibility as it was.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMTeamVideoItem extends RelativeLayout {
    ImageView poster;
    TextView mTitle;
    ImageView playBtn;

    public BMTeamVideoItem(Context context) {
        this(context, null);
    }

    public BMTeamVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_detal_video_poster_item, this);
        findViews();
    }

    private void findViews() {
        poster = findViewById(R.id.poster);
        mTitle = findViewById(R.id.title);
        playBtn = findViewById(R.id.play_btn);
    }

    public final void setImageResource(int res) {
        poster.setImageResource(res);
    }

    public void setImageUrl(String url) {
        String image2 = ServerConfig.getSizedImageUrlMode1(url, 1);
        ImageLoader2.loadImage(image2, poster);
        // The play button becomes visible only through this path; nothing here hides it again.
        playBtn.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
