/*
 * Lays out team photos as a grid of square thumbnails inside a RelativeLayout and opens a gallery
 * when one is tapped. setUpView stores the list and uses a two-by-two arrangement for exactly four
 * photos, otherwise a row-by-row three-column fill. Both paths ask getImageViewByIndex for the
 * view at each grid slot; it creates and positions a view on first use and reuses it afterwards.
 * showImages then loads a cropped thumbnail into the view, and slots past the current count are
 * hidden. Each view's tag holds its photo's list position, which onClick uses to open the gallery
 * at that photo.
 */
package cn.solnoto.banma.activity.square.subject.view;

import android.os.Parcelable;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.square.subject.model.BMShareImageModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMLayoutChangeableImageView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout container;
    /**
     * This field is static, so every instance shares one gap value, and each constructor and
     * reSetWidth writes it again.
     */
    private static int div;
    /**
     * Side of each square cell in pixels: the screen width minus 15dp side margins and two gaps,
     * split by three. If dp2px gave 45 and 18 on a 1080-wide screen, this is (1080 - (45 + 18) *
     * 2) / 3 = 318.
     */
    private int width9;
    ArrayList<BMTeamPhotoModel> images;

    public BMLayoutChangeableImageView(Context context) {
        this(context, null);
    }

    public BMLayoutChangeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.changeable_image_view, this);

        container = (RelativeLayout) findViewById(R.id.container);

        div = DensityUtil.dp2px(6.0F);
        width9 = (DensityUtil.screenWidth() - (DensityUtil.dp2px(15.0F) + div) * 2) / 3;
    }

    /**
     * Returns the view for grid slot index, reusing an existing child when there is one. Only
     * newly created views get an id, a layout position and the click listener. Slots 0 to 2 form
     * the top row, 3 to 5 sit below slot 0, and 6 to 8 sit below slot 3. Each cell is chained
     * RIGHT_OF its left neighbour with a div gap. mlIndex is stored as the tag on every call, so a
     * reused view points at its new photo.
     */
    private ImageView getImageViewByIndex(int index, int mlIndex) {

        ImageView imageView;
        if (index < container.getChildCount()) {
            imageView = (ImageView) container.getChildAt(index);
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width9, width9);
            // Each slot's id lets later slots anchor to it through RIGHT_OF and BELOW. The third
            // column gets no right margin, so the three cells and two gaps fill the width.
            if (index == 0) {
                imageView.setId(R.id.div_01);
                lp.rightMargin = div;
            } else if (index == 1) {
                imageView.setId(R.id.div_02);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.div_01);
                lp.rightMargin = div;
            } else if (index == 2) {
                imageView.setId(R.id.div_03);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.div_02);
            } else if (index == 3) {
                imageView.setId(R.id.div_04);
                lp.addRule(RelativeLayout.BELOW, R.id.div_01);
                lp.rightMargin = div;
                lp.topMargin = div;
            } else if (index == 4) {
                imageView.setId(R.id.div_05);
                lp.addRule(RelativeLayout.BELOW, R.id.div_01);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.div_04);
                lp.rightMargin = div;
                lp.topMargin = div;
            } else if (index == 5) {
                imageView.setId(R.id.div_06);
                lp.addRule(RelativeLayout.BELOW, R.id.div_01);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.div_05);
                lp.topMargin = div;
            } else if (index == 6) {
                imageView.setId(R.id.div_07);
                lp.addRule(RelativeLayout.BELOW, R.id.div_04);
                lp.rightMargin = div;
                lp.topMargin = div;
            } else if (index == 7) {
                imageView.setId(R.id.div_08);
                lp.addRule(RelativeLayout.BELOW, R.id.div_04);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.div_07);
                lp.rightMargin = div;
                lp.topMargin = div;
            } else if (index == 8) {
                imageView.setId(R.id.div_09);
                lp.addRule(RelativeLayout.BELOW, R.id.div_04);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.div_08);
                lp.topMargin = div;
            }
            container.addView(imageView, lp);
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
        }
        imageView.setTag(mlIndex);
        return imageView;
    }

    /**
     * For exactly four photos, a placeholder at grid slot 2 pushes the third and fourth photos
     * down to slots 3 and 4, giving two rows of two. Real models get their list position (0 to 3)
     * as index and the placeholder gets -1, so tags map views back to images and the placeholder's
     * taps are ignored.
     */
    private void show4View(ArrayList<BMTeamPhotoModel> images) {

        List<BMTeamPhotoModel> images_hide_empty = new ArrayList<>();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            if(i == 2){
                BMTeamPhotoModel empty = new BMTeamPhotoModel();
                empty.setIndex(-1);
                images_hide_empty.add(empty);                        //在第三个元素前插入空对象

            }

            BMTeamPhotoModel model = images.get(i);
            model.setIndex(i);
            images_hide_empty.add(model);
        }

        // There are five entries here, so the views at slots 0 to 4 carry tags 0, 1, -1, 2 and 3.
        int images_hide_empty_size = images_hide_empty.size();
        for (int i = 0; i < images_hide_empty_size; i++) {
            BMTeamPhotoModel image = images_hide_empty.get(i);
            ImageView imageView = getImageViewByIndex(i, image.getIndex());
            showImages(imageView, image, i);
        }

        //隐藏其它的 ImageView
        int container_size = container.getChildCount();
        // Children beyond the used slots stay attached but are set to GONE, so a later call with
        // more photos can reuse them. showImages makes them VISIBLE again.
        for (int i = images_hide_empty_size; i < container_size; i++) {
            View view = container.getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills slots in list order with the tag equal to the list position, so slot i shows photo i.
     * setIndex writes that position into the caller's models.
     */
    private void show9View(List<BMTeamPhotoModel> images) {

        int size = images.size();
        for (int i = 0; i < size; i++) {
            BMTeamPhotoModel model = images.get(i);
            model.setIndex(i);
            ImageView imageView = getImageViewByIndex(i, model.getIndex());
            showImages(imageView, model, i);
        }

        //隐藏其它的 ImageView
        int container_size = container.getChildCount();
        for (int i = size; i < container_size; i++) {
            View view = container.getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }


    /*
        显示图片
     */
    private void showImages(ImageView imageView, BMTeamPhotoModel model, int index) {
        // A model with an empty URL hides its slot. Otherwise the view is resized to the current
        // width9, so a size change from reSetWidth also reaches reused views.
        if (StringUtils.isEmpty(model.getUrl())) {
            imageView.setVisibility(View.GONE);
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = width9;
        lp.height = width9;
        imageView.setLayoutParams(lp);

        // The shorter edge of the source is requested for both crop dimensions; for example, an
        // 800-wide, 600-high photo gives a 600 by 600 request.
        int minEdge = model.getHeight() > model.getWidth() ? model.getWidth() : model.getHeight();
        ImageLoader2.load(ServerConfig.getCroppedImageUrlMode1(model.getUrl(), 1, minEdge, minEdge), imageView);

        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The tag is the photo's list position. The placeholder's -1 fails the range check below
        // and returns early.
        int index = (Integer) view.getTag();

        if (index < 0 || index >= images.size()) {
            return;
        }

        // These lists run parallel to images: entry i holds photo i's URL and id.
        ArrayList<String> downloadLinks = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();

        for (BMTeamPhotoModel photoModel : images) {
            downloadLinks.add(photoModel.getUrl());
            ids.add(photoModel.getId());
        }
        // 预览图片
        BMShareImageModel shareImageModel = null;
        ImageView imageView = ((ImageView) view);
        // The preview bitmap is passed on only when one is shown and under 500 KB, as it travels
        // inside a Parcelable; otherwise the gallery gets null.
        Bitmap bitmap = imageView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;

        if (bitmap != null && bitmap.getByteCount() < 500 * 1024) {
            shareImageModel = new BMShareImageModel();
            shareImageModel.setSrcBitmap(bitmap);
            shareImageModel.setWidth(imageView.getWidth());
            shareImageModel.setHeight(imageView.getHeight());
            shareImageModel.setScaleType(imageView.getScaleType());
        }

        // The gallery opens at the tapped photo's position. The view's context must be an
        // Activity, since the next line casts it to one for the transition.
        BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<Parcelable>(images), downloadLinks, ids, shareImageModel, index, false, false, false, true, 0);
        ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    /*
        重新设置控件宽度
     */
    public void reSetWidth(int width) {
        // Uses the constructor's formula with 25dp side margins instead of 15dp; with dp2px giving
        // 75 and 18 on a 1080-wide screen, (1080 - (75 + 18) * 2) / 3 = 298. Sizes come from the
        // screen width, not from the argument. The change reaches views on the next setUpView,
        // because showImages reapplies width9.
        div = DensityUtil.dp2px(6.0F);
        width9 = (DensityUtil.screenWidth() - (DensityUtil.dp2px(25.0F) + div) * 2) / 3;
    }

    /**
     * A size of exactly 4 takes the two-by-two path. Any other size, including 0, fills row by row
     * and hides extra views. Calling this again redisplays the grid by reusing existing child
     * views.
     */
    public void setUpView(ArrayList<BMTeamPhotoModel> images) {

        this.images = images;
        if (images.size() == 4) {
            show4View(images);
        } else {
            show9View(images);
        }
    }
}
