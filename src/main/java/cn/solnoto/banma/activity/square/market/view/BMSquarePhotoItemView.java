/*
 * Lets the user gather picked photos, shown in up to nine square cells across three rows holding
 * four, four and one. onAddPhoto keeps photoList and the rows in step: it appends a photo cell and
 * moves the add button after it, and onSetupView rebuilds both from a model list. Tapping the
 * blank area or the add button asks ImageUploadUtil to pick album images. Tapping a photo opens a
 * gallery at that photo's index, and getImageUrls joins the URLs with |.
 */
package cn.solnoto.banma.activity.square.market.view;

import android.os.Parcelable;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.team.view.BMTeamPhotoItem;
import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;
import app.util.ImageUploadUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

/**
 * 选择相册
 */

public class BMSquarePhotoItemView extends LinearLayout {

    public static final int PHOTOLIST_REQUEST_CODE = 0x5d4;// 相册页请求码-图片浏览

    public String teamId;// 球队id

    ArrayList<BMTeamPhotoModel> photoList = new ArrayList<BMTeamPhotoModel>();
    LinearLayout div1, div2, div3;
    TextView desc;
    BMTeamPhotoItem addPhotoBtn;
    View view;
    int divWidth = DensityUtil.dp2px(15); //相册item之间的距离
    /**
     * Four cells and five 15dp gaps fill the screen width, e.g. 1080px with 45px gaps gives (1080
     * − 225) / 4 = 213px per cell.
     */
    int width = (DensityUtil.getScreenWidth() - divWidth * 5) / 4;// item的尺寸
    private ItemClickListener listener;

    public BMSquarePhotoItemView(Context context) {
        this(context, null);
    }

    public BMSquarePhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.square_photo_item_view, this);
        findViews();
        init();
    }

    private void findViews() {
        view = findViewById(R.id.div_0);
        div1 = (LinearLayout) findViewById(R.id.div_1);
        div2 = (LinearLayout) findViewById(R.id.div_2);
        div3 = (LinearLayout) findViewById(R.id.div_3);
        desc = (TextView) findViewById(R.id.desc);
    }

    /**
     * The blank area, shown when there are no photos, opens the album picker with the number of
     * photos already chosen; setCusAddListener can replace this listener.
     */
    private void init() {
        // 设置点击空白处监听器
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUploadUtil.pickAlbumImages(photoList.size());
            }
        });

    }

    /**
     * 获取所有图片Url
     */
    public final String getImageUrls() {
        StringBuilder sb = new StringBuilder("");
        // Each URL is followed by |, e.g. two photos give "a|b|", while an empty list gives the
        // single "|".
        for (int i = 0, n = photoList.size(); i < n; i++) {
            sb.append(photoList.get(i).getUrl()).append("|");
        }
        if (sb.length() == 0) {
            return "|";// 空时使用|填充
        }
        return sb.toString();
    }

    /**
     * 添加照片
     *
     * @param model 照片的Model
     */
    public final void onAddPhoto(BMTeamPhotoModel model) {
        // The model joins photoList before its cell is placed, so list indexes match the cells'
        // position tags as long as every cell fits.
        photoList.add(model);
        BMTeamPhotoItem itemView = new BMTeamPhotoItem(getContext());
        itemView.setImageUrl(model);
        // The add button is created once and reused. On later calls it is first detached from its
        // row, so the new photo takes its slot and the button is appended after it.
        if (addPhotoBtn != null) {
            onRemovePhoto();
        } else {
            addPhotoBtn = new BMTeamPhotoItem(getContext());
            addPhotoBtn.setImageResource(R.drawable.team_photo_upload);
            addPhotoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUploadUtil.pickAlbumImages(photoList.size());
                }
            });
        }
        onAddPhoto(itemView);
        onAddPhoto(addPhotoBtn);
        view.setVisibility(GONE);
    }

    private void onAddPhoto(BMTeamPhotoItem itemView) {
        LayoutParams params = new LayoutParams(width, width);
        params.setMargins(0, 0, divWidth, 0);

        int pos = 0;
        // Rows fill in order (four, four, then one), and pos is the overall index, e.g. the third
        // cell of the second row gets 2 + 4 = 6. When all nine slots are taken no row receives the
        // view, though its tag is still set.
        if (div1.getChildCount() < 4) {
            pos = div1.getChildCount();
            div1.addView(itemView, params);
            div1.setVisibility(VISIBLE);
        } else if (div2.getChildCount() < 4) {
            pos = div2.getChildCount() + 4;
            div2.addView(itemView, params);
            div2.setVisibility(VISIBLE);
        } else if (div3.getChildCount() < 1) {
            pos = div3.getChildCount() + 8;
            div3.addView(itemView, params);
            div3.setVisibility(VISIBLE);
        }
        itemView.setTag(pos);
        if (listener == null) {
            listener = new ItemClickListener();
        }
        // The add button already has its picker listener, so only cells without a listener get the
        // shared ItemClickListener.
        if (!itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * 移除添加按钮
     */
    public final void onRemovePhoto() {
        // Removal targets the last non-empty row, where the add button sits as the final cell;
        // removeView leaves a row unchanged if the button is not among its children.
        if (div3.getChildCount() > 0) {
            div3.removeView(addPhotoBtn);
        } else if (div2.getChildCount() > 0) {
            div2.removeView(addPhotoBtn);
        } else if (div1.getChildCount() > 0) {
            div1.removeView(addPhotoBtn);
        }
    }

    /**
     * 初始化照片列表
     *
     * @param models 照片的Model
     */
    public final void onSetupView(List<BMTeamPhotoModel> models) {
        // Clearing photoList and all three rows first lets onAddPhoto rebuild from slot 0. The add
        // button field is kept and is appended again after the first photo.
        photoList.clear();
        div1.removeAllViews();
        div2.removeAllViews();
        div3.removeAllViews();
        // An empty list only shows the blank area; no add button is placed.
        if (models.size() == 0) {
            view.setVisibility(VISIBLE);
        } else {
            for (BMTeamPhotoModel model : models) {
                onAddPhoto(model);
            }
            view.setVisibility(GONE);
        }
    }

    public final void setCusAddListener(OnClickListener l) {
        view.setOnClickListener(l);
    }

    public final void setDesc(String str) {
        desc.setText(str);
    }

    /**
     * Shared by all photo cells; each cell's tag supplies the gallery's start index.
     */
    public final class ItemClickListener implements OnClickListener {
        private ItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Passes a new list built from photoList together with PHOTOLIST_REQUEST_CODE, then
            // casts the context to Activity for the transition, so this view must sit in an
            // Activity context.
            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<Parcelable>(photoList), null, null, null, (Integer) v.getTag(), true, true,
                    false, false, PHOTOLIST_REQUEST_CODE);
            ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

}
