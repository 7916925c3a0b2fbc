package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import api.ImageUrls;

import app.util.DeepLinkRouter;
import app.monitor.EventTracker;
import app.loader.ImageLoader;

import java.util.List;

import utils.DrawableUtils;
import utils.ScreenUtils;
import app.common.StringUtils;

/**
 * One row of five square service tiles, each with an optional corner badge image. Clicking a tile
 * opens the deep link held in its tag.
 */
class BMServiceGroupView extends RelativeLayout implements View.OnClickListener {
    private BMServiceItemView mS1;
    private BMServiceItemView mS2;
    private BMServiceItemView mS3;
    private BMServiceItemView mS4;
    private BMServiceItemView mS5;
    private ImageView mS1Tip;
    private ImageView mS2Tip;
    private ImageView mS3Tip;
    private ImageView mS4Tip;
    private ImageView mS5Tip;

    public BMServiceGroupView(Context context) {
        super(context);
        setupView();
        initListener();
    }


    private void initListener() {
        mS1.setOnClickListener(this);
        mS2.setOnClickListener(this);
        mS3.setOnClickListener(this);
        mS4.setOnClickListener(this);
        mS5.setOnClickListener(this);
    }

    private void setupView() {
        // Tile side is the screen width minus ten strokes, split five ways. With a 2dp stroke of
        // 4px on a 1080px screen: (1080 - 40) / 5 = 208px per tile.
        int stroke = ScreenUtils.dp2px(2.0F);
        int size = (ScreenUtils.getScreenWidth() - stroke *10 ) /5;
        mS1 = new BMServiceItemView(getContext());
        // Generated ids are required because the later tiles and the badges anchor to this tile
        // through RIGHT_OF and ALIGN_TOP.
        mS1.setId(View.generateViewId());
        mS1.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Only the first tile gets a left margin of five strokes; the rest chain with RIGHT_OF and
        // no gap, so the row never exceeds the screen width.
        params.leftMargin = stroke * 5;
        addView(mS1, params);

        mS2 = new BMServiceItemView(getContext());
        mS2.setId(View.generateViewId());
        mS2.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mS1.getId());
        addView(mS2, params);

        mS3 = new BMServiceItemView(getContext());
        mS3.setId(View.generateViewId());
        mS3.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mS2.getId());
        addView(mS3, params);

        mS4 = new BMServiceItemView(getContext());
        mS4.setId(View.generateViewId());
        mS4.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mS3.getId());
        addView(mS4, params);

        mS5 = new BMServiceItemView(getContext());
        mS5.setId(View.generateViewId());
        mS5.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mS4.getId());
        addView(mS5, params);

        // Badges are added after all tiles so they draw on top of them.
        mS1Tip = new ImageView(getContext());
        mS1Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mS1.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mS1.getId());
        // RIGHT_OF puts the badge past the tile's right edge; this negative margin of fifteen
        // strokes (60px at a 4px stroke) pulls it back over the tile's top right corner.
        params.leftMargin = -stroke * 15;
        addView(mS1Tip, params);

        mS2Tip = new ImageView(getContext());
        mS2Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mS2.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mS2.getId());
        params.leftMargin = -stroke * 15;
        addView(mS2Tip, params);

        mS3Tip = new ImageView(getContext());
        mS3Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mS3.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mS3.getId());
        params.leftMargin = -stroke * 15;
        addView(mS3Tip, params);

        mS4Tip = new ImageView(getContext());
        mS4Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mS4.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mS4.getId());
        params.leftMargin = -stroke * 15;
        addView(mS4Tip, params);

        mS5Tip = new ImageView(getContext());
        mS5Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mS5.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mS5.getId());
        params.leftMargin = -stroke * 15;
        addView(mS5Tip, params);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof BMDeepLinkModel) {
            DeepLinkRouter.open(getContext(), ((BMDeepLinkModel) obj).getDeepLink());
            EventTracker.track("Page-home-Click", ((BMDeepLinkModel) obj).getTrackCode());
        }
    }

    /**
     * Fills tiles from services[start] to services[start + 4]. The list must not be null. If start
     * is at or past the end, the whole row collapses to GONE and takes no height.
     */
    public void renderData(List<BMDeepLinkModel> services, int start){
        if (services.size() <= start){
            mS1.setVisibility(GONE);
            mS2.setVisibility(GONE);
            mS3.setVisibility(GONE);
            mS4.setVisibility(GONE);
            mS5.setVisibility(GONE);

            mS1Tip.setVisibility(GONE);
            mS2Tip.setVisibility(GONE);
            mS3Tip.setVisibility(GONE);
            mS4Tip.setVisibility(GONE);
            mS5Tip.setVisibility(GONE);
            return;
        }
        // Always true once the early return above has run, so the else branch below is never
        // reached.
        if (services.size() > start){
            BMDeepLinkModel model = services.get(start);
            mS1.renderData(model);
            mS1.setVisibility(VISIBLE);
            mS1.setEnabled(true);
            // The badge shows only when the model has a non-empty tip icon; otherwise it is hidden
            // so a badge left from an earlier render does not stay on screen.
            if (StringUtils.isEmpty(model.getTipIcon())){
                mS1Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mS1Tip);
                mS1Tip.setVisibility(VISIBLE);
            }
        }else{
            // A partly filled row keeps the empty tiles INVISIBLE rather than GONE so the filled
            // ones keep their width and position, and disables them so they do not respond to
            // clicks.
            mS1.setVisibility(INVISIBLE);
            mS1.setEnabled(false);
            mS1Tip.setVisibility(GONE);
        }

        if (services.size() > start + 1){
            BMDeepLinkModel model = services.get(start + 1);
            mS2.renderData(model);
            mS2.setVisibility(VISIBLE);
            mS2.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mS2Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mS2Tip);
                mS2Tip.setVisibility(VISIBLE);
            }
        }else{
            mS2.setVisibility(INVISIBLE);
            mS2.setEnabled(false);
            mS2Tip.setVisibility(GONE);
        }


        if (services.size() > start + 2){
            BMDeepLinkModel model = services.get(start + 2);
            mS3.renderData(model);
            mS3.setVisibility(VISIBLE);
            mS3.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mS3Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mS3Tip);
                mS3Tip.setVisibility(VISIBLE);
            }
        }else{
            mS3.setVisibility(INVISIBLE);
            mS3.setEnabled(false);
            mS3Tip.setVisibility(GONE);
        }


        if (services.size() > start + 3){
            BMDeepLinkModel model = services.get(start + 3);
            mS4.renderData(model);
            mS4.setVisibility(VISIBLE);
            mS4.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mS4Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mS4Tip);
                mS4Tip.setVisibility(VISIBLE);
            }
        }else{
            mS4.setVisibility(INVISIBLE);
            mS4.setEnabled(false);
            mS4Tip.setVisibility(GONE);
        }


        if (services.size() > start + 4){
            BMDeepLinkModel model = services.get(start + 4);
            mS5.renderData(model);
            mS5.setVisibility(VISIBLE);
            mS5.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mS5Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mS5Tip);
                mS5Tip.setVisibility(VISIBLE);
            }
        }else{
            mS5.setVisibility(INVISIBLE);
            mS5.setEnabled(false);
            mS5Tip.setVisibility(GONE);
        }
    }

}
