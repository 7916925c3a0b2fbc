package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMImage;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.StringUtils;

import java.util.List;

import app.net.ServerConfig;

import app.util.ImageLoader2;

/**
 * Team album preview: a title row and up to four square thumbnails in one row, or a message line
 * in their place. Hidden for members.
 */
class BMTeamAwayPhoto extends RelativeLayout {

    private ImageView mP1;
    private ImageView mP2;
    private ImageView mP3;
    private ImageView mP4;
    private TextView mEmpty;

    public BMTeamAwayPhoto(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        TextView title = new TextView(getContext());
        title.setId(generateViewId());
        title.setText("相册");
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setCompoundDrawablePadding(DensityUtil.dip2px(8));
        title.getPaint().setFakeBoldText(true);
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_away_photo, 0, 0, 0);
        title.setTextColor(0xff3d3d3d);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(38));
        titleParams.leftMargin = DensityUtil.dip2px(15);
        addView(title, titleParams);

        int spacing = DensityUtil.dip2px(2);
        // Four equal squares fill the width left after 50dp of side room and three 2dp gaps. For
        // example, a 1080px screen at density 3 gives (1080-150-6)/4 = 231px.
        int size = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(50) - spacing * 3) / 4;

        mP1 = new ImageView(getContext());
        mP1.setId(generateViewId());
        mP1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p1Params = new LayoutParams(size, size);
        p1Params.leftMargin = DensityUtil.dip2px(15);
        p1Params.rightMargin = spacing;
        p1Params.bottomMargin = DensityUtil.dip2px(10);
        p1Params.addRule(BELOW, title.getId());
        addView(mP1, p1Params);

        mP2 = new ImageView(getContext());
        mP2.setId(generateViewId());
        mP2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p2Params = new LayoutParams(size, size);
        p2Params.rightMargin = spacing;
        p2Params.addRule(BELOW, title.getId());
        p2Params.addRule(RIGHT_OF, mP1.getId());
        addView(mP2, p2Params);

        mP3 = new ImageView(getContext());
        mP3.setId(generateViewId());
        mP3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p3Params = new LayoutParams(size, size);
        p3Params.rightMargin = spacing;
        p3Params.addRule(BELOW, title.getId());
        p3Params.addRule(RIGHT_OF, mP2.getId());
        addView(mP3, p3Params);

        mP4 = new ImageView(getContext());
        mP4.setId(generateViewId());
        mP4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p4Params = new LayoutParams(size, size);
        p4Params.addRule(BELOW, title.getId());
        p4Params.addRule(RIGHT_OF, mP3.getId());
        addView(mP4, p4Params);

        mEmpty = new TextView(getContext());
        mEmpty.setVisibility(GONE);
        mEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_photo_empty, 0, 0, 0);
        mEmpty.setGravity(Gravity.CENTER_VERTICAL);
        mEmpty.setTextColor(0xff666666);
        mEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The message has the same height as a thumbnail, so the card keeps its size when the
        // photos are replaced by text.
        LayoutParams emptyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        emptyParams.addRule(CENTER_HORIZONTAL);
        emptyParams.addRule(BELOW, title.getId());
        addView(mEmpty, emptyParams);
    }

    public final void renderData(BMTeamDetailModel data) {
        int status = data.getCurrentTeamInfo().getRelationTeam();
        // Only relation codes below 50 show the album. Here 50 counts as a member, while
        // BMTeamApply still treats 50 as a non-member.
        if (status < 50) {
            List<BMImage> list = data.getPhotoList();
            // Every slot is reset before refilling. A reused view with fewer photos than last time
            // would otherwise keep the old images showing.
            mP1.setVisibility(INVISIBLE);
            mP2.setVisibility(INVISIBLE);
            mP3.setVisibility(INVISIBLE);
            mP4.setVisibility(INVISIBLE);
            mEmpty.setVisibility(GONE);
            // A null list means the server withheld the photos from a non-member. An empty list
            // means the team has no photos. The two cases show different messages.
            if (list == null) {
                mEmpty.setText("该球队\n相册非队员不可见");
                mEmpty.setVisibility(VISIBLE);
            } else if (StringUtils.isEmptyList(list)) {
                setVisibility(VISIBLE);
                // With an empty album the thumbnails are GONE, so the message is not pushed
                // sideways. In the null case they stay INVISIBLE and still take up space.
                mP1.setVisibility(GONE);
                mP2.setVisibility(GONE);
                mP3.setVisibility(GONE);
                mP4.setVisibility(GONE);
                mEmpty.setText("该球队\n没有任何照片");
                mEmpty.setVisibility(VISIBLE);
            } else {
                // At most the first four photos are shown, and extras are ignored. Unused slots
                // stay INVISIBLE so the filled ones keep their positions.
                if (list.size() > 0) {
                    ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(0).getUrl(), 1), mP1);
                    mP1.setVisibility(VISIBLE);
                    if (list.size() > 1) {
                        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(1).getUrl(), 1), mP2);
                        mP2.setVisibility(VISIBLE);
                        if (list.size() > 2) {
                            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(2).getUrl(), 1), mP3);
                            mP3.setVisibility(VISIBLE);
                            if (list.size() > 3) {
                                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(3).getUrl(), 1), mP4);
                                mP4.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
