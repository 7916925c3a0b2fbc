/*
 * Shows a team album section: a bold title above a row of up to four square thumbnails, or a
 * centered message in their place. renderData shows the section only when relationTeam is below
 * 50. It then either shows a message for a null or empty photo list, or loads the first four
 * photos into the slots through ImageLoader2, using URLs from ServerConfig.getSizedImageUrlMode1.
 */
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

class BMTeamAwayPhoto extends RelativeLayout {

    private ImageView mPhoto1;
    private ImageView mPhoto2;
    private ImageView mPhoto3;
    private ImageView mPhoto4;
    private TextView mEmpty;

    public BMTeamAwayPhoto(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        TextView title = new TextView(getContext());
        // The generated ids let the RelativeLayout rules below place views BELOW the title and
        // RIGHT_OF one another.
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
        // Four equal squares fill the width left after 50dp of margins and three 2dp gaps. On a
        // 1080px screen where dip2px scales by 3, (1080 − 150 − 18) / 4 = 228px each.
        int size = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(50) - spacing * 3) / 4;

        mPhoto1 = new ImageView(getContext());
        mPhoto1.setId(generateViewId());
        mPhoto1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams photo1Params = new LayoutParams(size, size);
        photo1Params.leftMargin = DensityUtil.dip2px(15);
        photo1Params.rightMargin = spacing;
        photo1Params.bottomMargin = DensityUtil.dip2px(10);
        // Only the first photo takes the left margin; each later one chains RIGHT_OF the one
        // before it.
        photo1Params.addRule(BELOW, title.getId());
        addView(mPhoto1, photo1Params);

        mPhoto2 = new ImageView(getContext());
        mPhoto2.setId(generateViewId());
        mPhoto2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams photo2Params = new LayoutParams(size, size);
        photo2Params.rightMargin = spacing;
        photo2Params.addRule(BELOW, title.getId());
        photo2Params.addRule(RIGHT_OF, mPhoto1.getId());
        addView(mPhoto2, photo2Params);

        mPhoto3 = new ImageView(getContext());
        mPhoto3.setId(generateViewId());
        mPhoto3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams photo3Params = new LayoutParams(size, size);
        photo3Params.rightMargin = spacing;
        photo3Params.addRule(BELOW, title.getId());
        photo3Params.addRule(RIGHT_OF, mPhoto2.getId());
        addView(mPhoto3, photo3Params);

        mPhoto4 = new ImageView(getContext());
        mPhoto4.setId(generateViewId());
        mPhoto4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams photo4Params = new LayoutParams(size, size);
        photo4Params.addRule(BELOW, title.getId());
        photo4Params.addRule(RIGHT_OF, mPhoto3.getId());
        addView(mPhoto4, photo4Params);

        mEmpty = new TextView(getContext());
        mEmpty.setVisibility(GONE);
        mEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_photo_empty, 0, 0, 0);
        mEmpty.setGravity(Gravity.CENTER_VERTICAL);
        mEmpty.setTextColor(0xff666666);
        mEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The message is as tall as a thumbnail, so it fills the same band as the photo row.
        LayoutParams emptyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        emptyParams.addRule(CENTER_HORIZONTAL);
        emptyParams.addRule(BELOW, title.getId());
        addView(mEmpty, emptyParams);
    }

    public final void renderData(BMTeamDetailModel data) {
        // The section shows only below 50; for example 21 shows it and 60 hides it.
        int status = data.getCurrentTeamInfo().getRelationTeam();
        if (status < 50) {
            List<BMImage> list = data.getPhotoList();
            // Every slot is reset to INVISIBLE first so that thumbnails from an earlier render
            // don't linger. INVISIBLE still keeps each slot's space, so the RIGHT_OF chain keeps
            // its positions.
            mPhoto1.setVisibility(INVISIBLE);
            mPhoto2.setVisibility(INVISIBLE);
            mPhoto3.setVisibility(INVISIBLE);
            mPhoto4.setVisibility(INVISIBLE);
            mEmpty.setVisibility(GONE);
            // With a null list, the first message is drawn centered over the invisible row.
            if (list == null) {
                mEmpty.setText("该球队\n相册非队员不可见");
                mEmpty.setVisibility(VISIBLE);
            } else if (StringUtils.isEmptyList(list)) {
                setVisibility(VISIBLE);
                mPhoto1.setVisibility(GONE);
                mPhoto2.setVisibility(GONE);
                mPhoto3.setVisibility(GONE);
                mPhoto4.setVisibility(GONE);
                mEmpty.setText("该球队\n没有任何照片");
                mEmpty.setVisibility(VISIBLE);
            } else {
                // Each nested check fills one more slot. With 2 photos, slots 1 and 2 load and
                // slots 3 and 4 stay INVISIBLE; entries past the fourth are ignored.
                if (list.size() > 0) {
                    ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(0).getUrl(), 1), mPhoto1);
                    mPhoto1.setVisibility(VISIBLE);
                    if (list.size() > 1) {
                        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(1).getUrl(), 1), mPhoto2);
                        mPhoto2.setVisibility(VISIBLE);
                        if (list.size() > 2) {
                            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(2).getUrl(), 1), mPhoto3);
                            mPhoto3.setVisibility(VISIBLE);
                            if (list.size() > 3) {
                                ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(list.get(3).getUrl(), 1), mPhoto4);
                                mPhoto4.setVisibility(VISIBLE);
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
