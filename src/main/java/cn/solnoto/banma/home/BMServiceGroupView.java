/*
 * Lays out one row of five equal square tiles, each with a small badge image over its top-right
 * corner, and fills them from a window of five entries in a list of deep-link models. The
 * constructor builds the views first and then registers the row itself as every tile's click
 * listener, so the tiles exist before listeners are attached. renderData binds entries start to
 * start + 4 to the tiles in order and blanks tiles with no entry. onClick acts only when the
 * clicked tile's tag holds a BMDeepLinkModel; it opens that model's deep link and records a
 * tracking event.
 */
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

class BMServiceGroupView extends RelativeLayout implements View.OnClickListener {
    /**
     * Tiles in left-to-right order; tile N shows list entry start + N - 1.
     */
    private BMServiceItemView mService1;
    private BMServiceItemView mService2;
    private BMServiceItemView mService3;
    private BMServiceItemView mService4;
    private BMServiceItemView mService5;
    /**
     * Badge for the tile with the same number, shown only when that entry has a non-empty tip
     * icon.
     */
    private ImageView mService1Tip;
    private ImageView mService2Tip;
    private ImageView mService3Tip;
    private ImageView mService4Tip;
    private ImageView mService5Tip;

    public BMServiceGroupView(Context context) {
        super(context);
        setupView();
        initListener();
    }


    /**
     * All five tiles share this one listener, so onClick tells them apart only by the tag, not by
     * which view was clicked.
     */
    private void initListener() {
        mService1.setOnClickListener(this);
        mService2.setOnClickListener(this);
        mService3.setOnClickListener(this);
        mService4.setOnClickListener(this);
        mService5.setOnClickListener(this);
    }

    private void setupView() {
        // stroke is 2dp in pixels and is the unit for every size below: margins, tile size, badge
        // height and offset.
        int stroke = ScreenUtils.dp2px(2.0F);
        // Five tiles plus ten strokes fill the screen width: five strokes become the first tile's
        // left margin and five are left over at the right. If stroke comes to 6px on a 1080px
        // screen, size = (1080 - 60) / 5 = 204px; integer division drops any remainder.
        int size = (ScreenUtils.getScreenWidth() - stroke *10 ) /5;
        mService1 = new BMServiceItemView(getContext());
        // Each tile needs an id before the RIGHT_OF and ALIGN_TOP rules below are built, since
        // those rules point at it by id.
        mService1.setId(View.generateViewId());
        mService1.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = stroke * 5;
        addView(mService1, params);

        mService2 = new BMServiceItemView(getContext());
        mService2.setId(View.generateViewId());
        mService2.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mService1.getId());
        // Tiles 2 to 5 are chained with RIGHT_OF and no margin, so they sit edge to edge after the
        // first tile.
        addView(mService2, params);

        mService3 = new BMServiceItemView(getContext());
        mService3.setId(View.generateViewId());
        mService3.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mService2.getId());
        addView(mService3, params);

        mService4 = new BMServiceItemView(getContext());
        mService4.setId(View.generateViewId());
        mService4.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mService3.getId());
        addView(mService4, params);

        mService5 = new BMServiceItemView(getContext());
        mService5.setId(View.generateViewId());
        mService5.setBackground(DrawableUtils.createRoundRect(Color.WHITE, stroke << 1));
        params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, mService4.getId());
        addView(mService5, params);

        mService1Tip = new ImageView(getContext());
        mService1Tip.setScaleType(ImageView.ScaleType.FIT_START);
        // The badge is six strokes (12dp) tall and its width follows the loaded image; FIT_START
        // keeps the image at the top-left of that box.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mService1.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mService1.getId());
        // RIGHT_OF puts the badge's left edge at the tile's right edge, and the negative margin
        // pulls it back 15 strokes (30dp) so it overlaps the tile's top-right corner. Badges are
        // added after every tile, so they draw on top of them.
        params.leftMargin = -stroke * 15;
        addView(mService1Tip, params);

        mService2Tip = new ImageView(getContext());
        mService2Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mService2.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mService2.getId());
        params.leftMargin = -stroke * 15;
        addView(mService2Tip, params);

        mService3Tip = new ImageView(getContext());
        mService3Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mService3.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mService3.getId());
        params.leftMargin = -stroke * 15;
        addView(mService3Tip, params);

        mService4Tip = new ImageView(getContext());
        mService4Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mService4.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mService4.getId());
        params.leftMargin = -stroke * 15;
        addView(mService4Tip, params);

        mService5Tip = new ImageView(getContext());
        mService5Tip.setScaleType(ImageView.ScaleType.FIT_START);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, stroke * 6);
        params.addRule(RelativeLayout.RIGHT_OF, mService5.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mService5.getId());
        params.leftMargin = -stroke * 15;
        addView(mService5Tip, params);
    }

    @Override
    public void onClick(View v) {
        // A tile whose tag holds no BMDeepLinkModel, or nothing at all, ignores the click.
        Object obj = v.getTag();
        if (obj instanceof BMDeepLinkModel) {
            DeepLinkRouter.open(getContext(), ((BMDeepLinkModel) obj).getDeepLink());
            EventTracker.track("Page-home-Click", ((BMDeepLinkModel) obj).getTrackCode());
        }
    }

    /**
     * start indexes the full list shared by all rows, and the list must not be null because size()
     * is called on it without a check.
     */
    public void renderData(List<BMDeepLinkModel> services, int start){
        // With no entry at start, every tile and badge becomes GONE so the row takes no space. For
        // example, a 7-entry list rendered with start 10 hides the whole row.
        if (services.size() <= start){
            mService1.setVisibility(GONE);
            mService2.setVisibility(GONE);
            mService3.setVisibility(GONE);
            mService4.setVisibility(GONE);
            mService5.setVisibility(GONE);

            mService1Tip.setVisibility(GONE);
            mService2Tip.setVisibility(GONE);
            mService3Tip.setVisibility(GONE);
            mService4Tip.setVisibility(GONE);
            mService5Tip.setVisibility(GONE);
            return;
        }
        if (services.size() > start){
            BMDeepLinkModel model = services.get(start);
            mService1.renderData(model);
            mService1.setVisibility(VISIBLE);
            // Re-enabling undoes the disable a tile may keep from an earlier render with a shorter
            // list.
            mService1.setEnabled(true);
            // The badge is hidden when the tip icon is empty so a badge loaded by a previous
            // render does not linger on a reused tile.
            if (StringUtils.isEmpty(model.getTipIcon())){
                mService1Tip.setVisibility(GONE);
            }else{
                // The tip icon value is turned into a URL by ImageUrls.imageUrl with the same
                // second argument for every badge, then loaded straight into the badge view.
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mService1Tip);
                mService1Tip.setVisibility(VISIBLE);
            }
        }else{
            mService1.setVisibility(INVISIBLE);
            mService1.setEnabled(false);
            mService1Tip.setVisibility(GONE);
        }

        // A tile with no entry becomes INVISIBLE rather than GONE so it keeps its slot and the
        // tiles to its left stay in place; it is also disabled. With 7 entries and start 5, tiles
        // 1 and 2 show entries 5 and 6 while tiles 3 to 5 are blanked.
        if (services.size() > start + 1){
            BMDeepLinkModel model = services.get(start + 1);
            mService2.renderData(model);
            mService2.setVisibility(VISIBLE);
            mService2.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mService2Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mService2Tip);
                mService2Tip.setVisibility(VISIBLE);
            }
        }else{
            mService2.setVisibility(INVISIBLE);
            mService2.setEnabled(false);
            mService2Tip.setVisibility(GONE);
        }


        if (services.size() > start + 2){
            BMDeepLinkModel model = services.get(start + 2);
            mService3.renderData(model);
            mService3.setVisibility(VISIBLE);
            mService3.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mService3Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mService3Tip);
                mService3Tip.setVisibility(VISIBLE);
            }
        }else{
            mService3.setVisibility(INVISIBLE);
            mService3.setEnabled(false);
            mService3Tip.setVisibility(GONE);
        }


        if (services.size() > start + 3){
            BMDeepLinkModel model = services.get(start + 3);
            mService4.renderData(model);
            mService4.setVisibility(VISIBLE);
            mService4.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mService4Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mService4Tip);
                mService4Tip.setVisibility(VISIBLE);
            }
        }else{
            mService4.setVisibility(INVISIBLE);
            mService4.setEnabled(false);
            mService4Tip.setVisibility(GONE);
        }


        // The fifth tile reads index start + 4, so one row never reads more than five entries;
        // later entries are left to the next row's offset.
        if (services.size() > start + 4){
            BMDeepLinkModel model = services.get(start + 4);
            mService5.renderData(model);
            mService5.setVisibility(VISIBLE);
            mService5.setEnabled(true);
            if (StringUtils.isEmpty(model.getTipIcon())){
                mService5Tip.setVisibility(GONE);
            }else{
                ImageLoader.load(ImageUrls.imageUrl(model.getTipIcon(), 4), mService5Tip);
                mService5Tip.setVisibility(VISIBLE);
            }
        }else{
            mService5.setVisibility(INVISIBLE);
            mService5.setEnabled(false);
            mService5Tip.setVisibility(GONE);
        }
    }

}
