/*
 * Shows one player as a row: a round avatar photo, the name and shirt number beside it, and the
 * position on the right. A divider line sits under the text. The constructor builds all child
 * views in code, and renderData binds a player to them. renderData loads the photo asynchronously
 * and, when it arrives, crops clearly non-square images to a centred square on a shared canvas
 * before making them circular. The load callbacks and the avatar click handler both read mData,
 * the player most recently bound, so results that arrive for an earlier player are dropped.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.net.ServerConfig;

import graphics.RoundedBitmapDrawable;
import rounded.RoundedBitmapUtil;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchTeamPlayerView extends RelativeLayout implements View.OnClickListener {
    private ImageView mAvatar;
    /**
     * Created once in setupView and pointed at a new target bitmap for each crop, so renderData
     * needs no new Canvas per image.
     */
    private Canvas mCanvas;
    private TextView mName;
    private TextView mNumber;
    private TextView mPosition;

    /**
     * The player most recently passed to renderData; stays null until the first bind, which makes
     * avatar clicks do nothing.
     */
    private BMPlayer mData;

    public BMMatchTeamPlayerView(Context context) {
        this(context, null);
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    private void setupView() {
        int dp2 = DensityUtil.dp2px(10);
        int dp3 = DensityUtil.dp2px(15);

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar is a square five times dp2 on each side; the text rows are placed against its
        // edges through its generated id.
        LayoutParams lp = new LayoutParams(dp2 * 5, dp2 * 5);
        lp.bottomMargin = dp3;
        lp.topMargin = dp3;
        lp.leftMargin = dp3;
        lp.rightMargin = dp2;
        addView(mAvatar, lp);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        LayoutParams lpName = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpName.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        lpName.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        // A quarter of dp3, rounded down by the shift; for example, 45 becomes 11.
        lpName.topMargin = dp3 >> 2;
        addView(mName, lpName);

        mNumber = new TextView(getContext());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setTextColor(getResources().getColor(R.color.text_color_gray));
        mNumber.setSingleLine();
        LayoutParams lpNumber = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpNumber.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        lpNumber.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        // Reuses the name's top inset so the number sits as far above the avatar's bottom edge as
        // the name sits below its top edge.
        lpNumber.bottomMargin = lpName.topMargin;
        addView(mNumber, lpNumber);

        mPosition = new TextView(getContext());
        mPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mPosition.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPosition.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lpPosition = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpPosition.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        lpPosition.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        // Aligning both top and bottom to the avatar, with vertical-centre gravity, centres the
        // position text against the avatar's height.
        lpPosition.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpPosition.rightMargin = dp3;
        addView(mPosition, lpPosition);

        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.line_color));
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp1.addRule(RelativeLayout.BELOW, mAvatar.getId());
        // A 1-pixel line that starts at the avatar's right edge, so it underlines the text area
        // but not the photo.
        lp1.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        addView(line, lp1);

        mCanvas = new Canvas();
    }

    @Override
    public void onClick(View v) {
        // Opens the gallery only when a player is bound and has a photo URL; the gallery gets a
        // one-item list with that URL.
        if (null != mData && !StringUtils.isEmpty(mData.getPhoto())) {
            BMTeamPhotoModel photo = new BMTeamPhotoModel();
            photo.setUrl(mData.getPhoto());
            ArrayList<BMTeamPhotoModel> photos = new ArrayList<>();
            photos.add(photo);
            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(photos), null, null, null, 0, false, false, false, false, 0);
        }
    }

    public BMMatchTeamPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        // setupView must run first, because initListener attaches to mAvatar, which setupView
        // creates.
        initListener();
    }

    public final void renderData(final BMPlayer player) {
        mData = player;

        // Clears the old image at once, so a reused row does not show the previous player's photo
        // while the new one loads.
        mAvatar.setImageDrawable(null);
        if (!StringUtils.isEmpty(player.getPhoto())) {
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(player.getPhoto(), 2), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Drops the result if this view was bound to another player before the load
                    // finished.
                    if (mData != player) {
                        return;
                    }
                    final int bmpWidth = loadedImage.getWidth();
                    final int bmpHeight = loadedImage.getHeight();
                    if (bmpWidth > 0 && bmpHeight > 0) {
                        // Clearly non-square images are center-cropped to a square before being made round
                        if ((bmpWidth > bmpHeight && bmpWidth * 1.0f / bmpHeight >= 1.2f) || (bmpHeight > bmpWidth && bmpWidth * 1.0f / bmpHeight <= 0.8f)) {
                            // The square's side is the shorter edge.
                            final int bitmapSize = bmpWidth < bmpHeight ? bmpWidth : bmpHeight;
                            Bitmap croppedBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.RGB_565);
                            mCanvas.setBitmap(croppedBitmap);
                            if (bmpWidth > bmpHeight) {
                                // Unary minus binds before the shift, so the offset is half the
                                // excess, moved left: 600x400 gives -(200)>>1 = -100 and draws the
                                // middle 400 columns; an odd excess of 201 gives -101.
                                mCanvas.drawBitmap(loadedImage, -(bmpWidth - bmpHeight) >> 1, 0, null);
                            } else {
                                // The same centring applied vertically: 400x600 draws rows 100 to
                                // 499 of the source.
                                mCanvas.drawBitmap(loadedImage, 0, -(bmpHeight - bmpWidth) >> 1, null);
                            }
                            RoundedBitmapDrawable roundedBitmap = RoundedBitmapUtil.create(getResources(), croppedBitmap);
                            roundedBitmap.setCircular(true);
                            mAvatar.setImageDrawable(roundedBitmap);
                        } else {
                            // Images within the ratio band are made circular uncropped; for
                            // example, 500x450 (ratio about 1.11) stays as it is.
                            RoundedBitmapDrawable roundedBitmap = RoundedBitmapUtil.create(getResources(), loadedImage);
                            roundedBitmap.setCircular(true);
                            mAvatar.setImageDrawable(roundedBitmap);
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (mData != player) {
                        return;
                    }
                    // Uses the placeholder avatar only if this player is still the bound one.
                    mAvatar.setImageResource(R.drawable.bm_match_team_avatar_round);
                }
            });
        } else {
            mAvatar.setImageResource(R.drawable.bm_match_team_avatar_round);
        }

        mName.setText(player.getTrueName());
        if (StringUtils.isEmpty(player.getNumber())) {
            // Empty values are set to "" rather than left alone, so a reused row never keeps the
            // previous player's number or position.
            mNumber.setText("");
        } else {
            mNumber.setText(String.format("%s号", player.getNumber()));
        }
        if (StringUtils.isEmpty(player.getPosition())) {
            mPosition.setText("");
        } else {
            mPosition.setText(player.getPosition());
        }
    }

}
