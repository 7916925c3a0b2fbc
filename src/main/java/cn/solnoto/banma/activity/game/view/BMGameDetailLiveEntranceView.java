/*
 * Renders a match-detail card that shows the live status (upcoming, live or replay), up to three
 * video thumbnails, and a button that shares the game. The constructor inflates the layout, finds
 * the child views, computes the thumbnail sizes and wires the click listener, in that order.
 * Callers then call renderData, which stores the game model, fills or hides the thumbnail strip
 * and sets the status texts. A tap on the share button later reads that stored model to build a
 * share dialog.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.MatchShareUrlUtil;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.bmshare.widget.BMShareDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

import java.util.List;

public class BMGameDetailLiveEntranceView extends FrameLayout implements View.OnClickListener {

    /**
     * Set only by renderData and read by onClick, so renderData must run before the share button
     * is tapped.
     */
    private BMGameDetailModel mData;

    /**
     * Built on the first share tap and reused after that. Its link, title and image come from
     * mData at that first tap, so a later renderData with another game does not change what is
     * shared.
     */
    private BMShareDialog mShareDialog;
    private TextView mShareLiveBtn;
    private TextView title;
    private TextView liveInfo;
    private ImageView liveicon;
    private TextView tvLiveInfo;
    private View div;

    private LinearLayout photoLayout;
    /**
     * Right-hand gap in pixels that sits between thumbnails. It is set in setUpView before any
     * thumbnail is created.
     */
    private int padding;
    private int imageWidth;

    public BMGameDetailLiveEntranceView(Context context) {
        this(context, null);
    }

    public BMGameDetailLiveEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_live_entrance_view, this);

        findView();
        setUpView();
        initListener();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        liveInfo = (TextView) findViewById(R.id.tv_live_info);
        liveicon = (ImageView) findViewById(R.id.iv_live_icon);
        tvLiveInfo = (TextView) findViewById(R.id.tv_live);
        mShareLiveBtn = (TextView) findViewById(R.id.live_share_btn);
        div = findViewById(R.id.div);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
    }

    private void initListener() {
        mShareLiveBtn.setOnClickListener(this);
    }

    /**
     * Shows at most three thumbnails and reuses children already in photoLayout, so repeated
     * renders do not keep adding views. For example, if an earlier call built three children and
     * this list has one item, child 0 is refilled and shown, and children 1 and 2 are hidden by
     * the loop at the end.
     */
    private void setLivesPre(List<BMVideoModel> videoModelList) {
        int length = videoModelList.size();
        int count;
        if (length < 3) {
            count = videoModelList.size();
        } else {
            count = 3;
        }
        int i;
        for (i = 0; i < count; i++) {
            BMGameLivesPreItemView v;

            if (photoLayout.getChildCount() > i) {
                v = (BMGameLivesPreItemView) photoLayout.getChildAt(i);
            } else {
                v = new BMGameLivesPreItemView(getContext());

                // The height is four fifths of the width, using integer division first. For
                // example, a width of 330 gives 330 / 5 * 4 = 264.
                MarginLayoutParams layoutParams = new MarginLayoutParams(imageWidth, (imageWidth / 5) * 4);
                photoLayout.addView(v, layoutParams);
                // Only the first two new thumbnails get right padding, so three thumbnails have
                // two gaps between them and none at the right edge.
                if (i < 2) {
                    v.setPadding(0, 0, padding, 0);
                }
            }
            v.setupView(videoModelList.get(i), null, null, null);
            v.setVisibility(View.VISIBLE);
        }
        // i continues from count, so this hides every child at or beyond the number of items shown
        // now.
        for (int j = photoLayout.getChildCount(); i < j; i++) {
            photoLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void setUpView() {
        mShareLiveBtn.setBackground(DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp2px(2)));

        padding = DensityUtil.dp2px(6);
        // Three equal columns across the screen after 15dp margins on both sides. For example, at
        // 3x density on a 1080px screen, (1080 - 45 * 2) / 3 = 330px.
        imageWidth = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(15) * 2) / 3;

        title.setText("视频&集锦");
    }

    @Override
    public void onClick(View v) {
        if (v == mShareLiveBtn) {
            if (mShareDialog == null) {
                mShareDialog = new BMShareDialog(true, true, true, false, getContext());
                String link = MatchShareUrlUtil.getGameShareUrl(mData.getGame().getId(), null);
                String imageUrl = null;
                // Image priority is the match icon, then the home badge, then the away badge. If
                // all three are empty, imageUrl stays null.
                if (mData.getGame().getMatch() != null && !StringUtils.isEmpty(mData.getGame().getMatch().getIcon())) {
                    imageUrl = ServerConfig.getSizedImageUrlMode1(mData.getGame().getMatch().getIcon(), 4);
                } else if (!StringUtils.isEmpty(mData.getGame().getHomeTeam().getBadge())) {
                    imageUrl = ServerConfig.getSizedImageUrlMode1(mData.getGame().getHomeTeam().getBadge(), 4);
                } else if (!StringUtils.isEmpty(mData.getGame().getAwayTeam().getBadge())) {
                    imageUrl = ServerConfig.getSizedImageUrlMode1(mData.getGame().getAwayTeam().getBadge(), 4);
                }

                String title;
                // Only games of type "game" are titled "home VS away". Any other type uses the
                // game's own name.
                if ("game".equals(mData.getGame().getType())) {
                    title = String.format("%s VS %s", mData.getGame().getHomeTeam().getName(),
                            mData.getGame().getAwayTeam().getName());
                } else {
                    title = mData.getGame().getName();
                }
                mShareDialog.setShareUrl(link, title,
                        StringUtils.isEmpty(mData.getGame().getMatchName()) ? "" : mData.getGame().getMatchName(), imageUrl, null);
            }
            mShareDialog.show();
        }
    }

    /**
     * A non-empty list shows the thumbnails and hides the placeholder text and divider. A null or
     * empty list does the reverse.
     */
    public final void renderData(BMGameDetailModel data, List<BMVideoModel> videoModelList, int type) {

        mData = data;
        if (videoModelList != null && videoModelList.size() > 0) {
            setLivesPre(videoModelList);
            photoLayout.setVisibility(View.VISIBLE);
            tvLiveInfo.setVisibility(View.GONE);
            div.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.GONE);
            tvLiveInfo.setVisibility(View.VISIBLE);
            div.setVisibility(View.VISIBLE);
        }
        // -3 and 0 share the upcoming state, 1 is live and 2 is replay. Any other value leaves the
        // icon and texts from the previous render unchanged.
        switch (type) {
            case -3:
            case 0:
                liveicon.setImageDrawable(getResources().getDrawable(R.drawable.icon_game_soon));
                liveInfo.setText("即将直播");
                liveInfo.setTextColor(getResources().getColor(R.color.text_color_blue));
                tvLiveInfo.setText("直播尚未开始，暂无精彩片段");
                mShareLiveBtn.setText("分享直播");
                break;
            case 1:
                liveicon.setImageDrawable(getResources().getDrawable(R.drawable.icon_game_live));
                liveInfo.setText("直播中");
                liveInfo.setTextColor(getResources().getColor(R.color.text_color_live_green));
                tvLiveInfo.setText("暂无精彩片段，前往观看直播");
                mShareLiveBtn.setText("分享直播");
                break;
            case 2:
                liveicon.setImageDrawable(getResources().getDrawable(R.drawable.icon_game_record));
                liveInfo.setText("回看录播");
                liveInfo.setTextColor(getResources().getColor(R.color.text_color_red));
                tvLiveInfo.setText("暂无精彩片段，前往观看录播");
                mShareLiveBtn.setText("分享录播");
                break;

        }
    }


}
