/*
 * Manages a grid of picked photos with nine slots in three rows of four, four and one, ending with
 * an add button that opens an album picker. The public onAddPhoto copies a photo's URL into
 * photoList and lifts the add button out of the last filled row. It then places the new thumbnail
 * and the button in the next free slots through the private onAddPhoto. onSetupView rebuilds the
 * grid from a list, and tapping a thumbnail opens an editable gallery over photoList.
 */
package cn.solnoto.banma.activity.square.subject.view;

import android.os.Parcelable;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.team.view.BMTeamPhotoItem;
import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMSubjectPhotoItemView extends LinearLayout {

    /**
     * 1234 + 258 = 1492. The gallery is started with this code so its result can be matched.
     */
    public static final int PHOTOLIST_REQUEST_CODE = 1234 + 258;
    int divWidth;
    int width;
    ArrayList<BMTeamPhotoModel> photoList = new ArrayList<>();
    LinearLayout div1, div2, div3;
    public String teamId;
    BMTeamPhotoItem addPhotoBtn;
    private ItemClickListener listener;

    //外部设置的点击事件, 没有图片时点击添加按钮调用
    private OnClickListener cusClickListener;

    public BMSubjectPhotoItemView(Context context) {
        this(context, null);
    }

    public BMSubjectPhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.subject_photo_item_view, this);
        divWidth = DensityUtil.dp2px(15.0F);
        // Splits the screen into four cells with five gaps; each cell then carries a right margin
        // of divWidth.
        width = (DensityUtil.screenWidth() - divWidth * 5) / 4;

        findViews();
    }

    /*
        link views
     */
    private void findViews() {

        div1 = (LinearLayout) findViewById(R.id.div_1);
        div2 = (LinearLayout) findViewById(R.id.div_2);
        div3 = (LinearLayout) findViewById(R.id.div_3);
    }

    /**
     * 获取所有图片在服务器端的url, 图片url以|为分割.
     * 如果想获取第1张图的, 可以调用{@link #getFirstImageUrl()}
     */
    public final String getImageUrls() {
        final StringBuilder builder = new StringBuilder("");
        // Every URL, including the last, is followed by "|", so two photos give "a|b|". A null URL
        // appears as "null".
        for (int i = 0, size = photoList.size(); i < size; i++) {
            builder.append(photoList.get(i).getUrl()).append("|");
        }
        if (builder.length() == 0) {
            // 这里返回| 不返回空
            return "|";
        }
        return builder.toString();
    }

    /**
     * 把用户选择的图片进行显示
     */
    public final void onAddPhoto(BMTeamPhotoModel model) {
        // Only the URL is copied into a new model, so other fields of the given model are not kept
        // in photoList. photoItem still displays the given model.
        BMTeamPhotoModel model1=new BMTeamPhotoModel();
        model1.setUrl(model.getUrl());
        photoList.add(model1);
        BMTeamPhotoItem photoItem = new BMTeamPhotoItem(getContext());
        photoItem.setImageUrl(model);

        // The add button is always the last view placed, so it is removed from the last non-empty
        // row before the new photo takes its slot and is added back after it. The first call
        // creates the button with its own click handler instead.
        if (addPhotoBtn != null) {
            onRemovePhoto();
        } else {
            addPhotoBtn = new BMTeamPhotoItem(getContext());
            addPhotoBtn.setImageResource(R.drawable.team_photo_upload);
            addPhotoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no photos and a custom listener set, the tap goes to that listener.
                    // Otherwise the picker is told how many photos are already chosen.
                    if (photoList.size() == 0 && cusClickListener != null) {

                        cusClickListener.onClick(view);
                    } else {
                        ImageUploadUtil.pickAlbumImages(photoList.size());
                    }
                }
            });
        }

        // The photo is placed first so the button lands after it. With eight photos shown, the
        // ninth fills div3's only slot and the button finds no free slot, so it stays off the
        // grid.
        onAddPhoto(photoItem);
        onAddPhoto(addPhotoBtn);
    }

    /**
     * 从最后一行移除添加按钮.
     */
    public final void onRemovePhoto() {
        // Checks rows from the last backwards, relying on the button sitting in the last row that
        // has children.
        if (div3.getChildCount() > 0) {
            div3.removeView(addPhotoBtn);
        } else if (div2.getChildCount() > 0) {
            div2.removeView(addPhotoBtn);
        } else if (div1.getChildCount() > 0) {
            div1.removeView(addPhotoBtn);
        }
    }

    /**
     * 用给定的图片列表重新设置显示.
     */
    public final void onSetupView(List<BMTeamPhotoModel> photoList) {
        // The photo list and all three rows are emptied first, so each model is placed again from
        // slot 0 and the button follows the last one.
        this.photoList.clear();
        div1.removeAllViews();
        div2.removeAllViews();
        div3.removeAllViews();

        if (photoList.size() > 0) {
            for (BMTeamPhotoModel model : photoList) {
                onAddPhoto(model);
            }
        } else {
            // For an empty list, the button is created on first use and shown alone in div1's
            // first slot.
            if (addPhotoBtn != null) {
                onRemovePhoto();
            } else {
                addPhotoBtn = new BMTeamPhotoItem(getContext());
                addPhotoBtn.setImageResource(R.drawable.team_photo_upload);
                addPhotoBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BMSubjectPhotoItemView.this.photoList.size() == 0 && cusClickListener != null) {

                            cusClickListener.onClick(view);
                        } else {
                            ImageUploadUtil.pickAlbumImages(BMSubjectPhotoItemView.this.photoList.size());
                        }
                    }
                });
            }
            onAddPhoto(addPhotoBtn);
        }
    }

    /**
     * 外部设置的点击事件, 没有图片时点击添加按钮调用
     */
    public final void setCusAddListener(OnClickListener listener) {
        cusClickListener = listener;
    }

    /**
     * 获取第一张图片的url
     */
    public final String getFirstImageUrl() {
        if (photoList.size() > 0) {
            return photoList.get(0).getUrl();
        }
        return null;
    }

    /**
     * Places an item in the first row with room: div1 and div2 take four each and div3 takes one.
     * The item is tagged with its overall slot (0 to 3 in row one, 4 to 7 in row two, 8 in row
     * three). When all nine slots are taken, nothing is added and the tag is 0. The shared
     * ItemClickListener is attached only to items without a listener, so the add button keeps its
     * own handler.
     */
    private void onAddPhoto(BMTeamPhotoItem photoItem) {
        LinearLayout.LayoutParams lp = new LayoutParams(width, width);
        lp.setMargins(0, 0, divWidth, 0);
        int index = 0;
        if (div1.getChildCount() < 4) {
            index = div1.getChildCount();
            div1.addView(photoItem, lp);
            div1.setVisibility(View.VISIBLE);
        } else if (div2.getChildCount() < 4) {
            index = div2.getChildCount() + 4;
            div2.addView(photoItem, lp);
            div2.setVisibility(View.VISIBLE);
        } else if (div3.getChildCount() < 1) {
            index = div3.getChildCount() + 8;
            div3.addView(photoItem, lp);
            div3.setVisibility(View.VISIBLE);
        }
        photoItem.setTag(index);
        if (listener == null) {
            listener = new ItemClickListener();
        }

        if (!photoItem.hasOnClickListeners()) {
            photoItem.setOnClickListener(listener);
        }
    }

    /**
     * Opens the gallery over the current photoList at the tapped item's tag position, using
     * PHOTOLIST_REQUEST_CODE as the request code. The view's context must be an Activity for the
     * transition cast.
     */
    public final class ItemClickListener implements OnClickListener {
        private ItemClickListener() {
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();

            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<Parcelable>(photoList),
                    null, null, null, ((Integer) view.getTag()).intValue(), true, true,
                    false, false, PHOTOLIST_REQUEST_CODE);
            ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }
}
