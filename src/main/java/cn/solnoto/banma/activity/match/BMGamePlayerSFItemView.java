/*
 * Renders one player row with a round avatar, the name, an optional number·position line, and two
 * selectable icons that set the player's starting value. Tapping mSF toggles the value between 1
 * and -1, and tapping mTB toggles it between 0 and -1. Either tap clears the other icon, so at
 * most one is selected, and renderData reads the same value back to set both icons. The avatar
 * loads asynchronously and is cropped to a centered square on the shared mCanvas when far from
 * square.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.banma.home.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BMGamePlayerSFItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Reused for every crop; each load retargets it with setBitmap.
     */
    private Canvas mCanvas;
    private ImageView mTB;
    private ImageView mSF;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mNumber;
    /**
     * The last player given to renderData; onClick writes into it directly, and image callbacks
     * compare against it to drop stale results.
     */
    private BMPlayer mData;

    public BMGamePlayerSFItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mTB.setOnClickListener(this);
        mSF.setOnClickListener(this);
    }

    private void setupView() {
        mCanvas = new Canvas();
        Resources res = getResources();
        int height = DensityUtil.dpToPx(45.0f);
        int nameColor = res.getColor(R.color.bkt_gray_3);
        int numColor = res.getColor(R.color.bkt_gray_67);

        // Buttons are 50dp square with 15dp padding, a third of the 45dp row, on each side,
        // leaving a 20dp icon.
        int btnWH = DensityUtil.dpToPx(10.0f) * 5;
        int padding = height / 3;

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams param = new LayoutParams(height, height);
        int margin = DensityUtil.dpToPx(10.0f);
        // The shift doubles the margin: 20dp on the left, 10dp on the other sides.
        param.leftMargin = margin << 1;
        param.rightMargin = margin;
        param.bottomMargin = margin;
        param.topMargin = margin;
        addView(mAvatar, param);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mName.setTextColor(nameColor);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        param = updateNamePosition(false);
        addView(mName, param);

        mNumber = new TextView(getContext());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setTextColor(numColor);
        param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(ALIGN_BOTTOM, mAvatar.getId());
        param.addRule(RIGHT_OF, mAvatar.getId());
        addView(mNumber, param);


        mTB = new ImageView(getContext());
        // mTB needs an id because mSF is placed LEFT_OF it.
        mTB.setId(View.generateViewId());
        mTB.setImageDrawable(DrawableFactory.createStateListDrawable(res.getDrawable(R.drawable.bm_icon_unpicked), res.getDrawable(R.drawable.bm_icon_picked), res.getDrawable(R.drawable.bm_icon_picked), null));
        mTB.setScaleType(ImageView.ScaleType.FIT_XY);
        mTB.setPadding(padding, padding, padding, padding);
        param = new LayoutParams(btnWH, btnWH);
        param.addRule(ALIGN_PARENT_RIGHT);
        param.addRule(CENTER_VERTICAL);
        param.rightMargin = DensityUtil.dpToPx(10.0f);
        addView(mTB, param);
        mSF = new ImageView(getContext());
        mSF.setImageDrawable(DrawableFactory.createStateListDrawable(res.getDrawable(R.drawable.bm_icon_unpicked), res.getDrawable(R.drawable.bm_icon_picked), res.getDrawable(R.drawable.bm_icon_picked), null));
        mSF.setScaleType(ImageView.ScaleType.FIT_XY);
        mSF.setPadding(padding, padding, padding, padding);
        param = new LayoutParams(btnWH, btnWH);
        param.addRule(LEFT_OF, mTB.getId());
        param.addRule(CENTER_VERTICAL);
        param.rightMargin = padding;
        addView(mSF, param);
    }

    /**
     * Fresh params keep an earlier ALIGN_TOP or CENTER_VERTICAL rule from lingering. True centers
     * the name beside the avatar; false aligns it to the avatar's top, leaving room for the number
     * line.
     */
    private LayoutParams updateNamePosition(boolean isShow) {
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RIGHT_OF, mAvatar.getId());
        if (isShow) {
            param.addRule(CENTER_VERTICAL);
        } else {
            param.addRule(ALIGN_TOP, mAvatar.getId());
        }
        return param;
    }

    @Override
    public void onClick(View v) {
        // Each tap only changes the icons and the shared BMPlayer; nothing is sent anywhere from
        // here.
        if (v == mSF) {
            mTB.setSelected(false);
            if (mSF.isSelected()) {
                mSF.setSelected(false);
                mData.setIsStarting(-1);
            } else {
                mSF.setSelected(true);
                mData.setIsStarting(1);
            }
        } else if (v == mTB) {
            mSF.setSelected(false);
            if (mTB.isSelected()) {
                mTB.setSelected(false);
                mData.setIsStarting(-1);
            } else {
                mTB.setSelected(true);
                mData.setIsStarting(0);
            }
        }
    }

    /**
     * Must run before any tap reaches onClick, which dereferences mData.
     */
    public final void renderData(BMPlayer data) {
        mData = data;
        mName.setText(mData.getTrueName());
        // Number 7 and position G give 7·G; either one alone appears without the dot.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(mData.getNumber())) {
            sb.append(mData.getNumber());
        }
        if (!StringUtils.isEmpty(mData.getPosition())) {
            if (sb.length() > 0)
                sb.append('·');
            sb.append(mData.getPosition());
        }
        if (!StringUtils.isEmptyText(sb)) {
            mNumber.setText(sb);
            mNumber.setVisibility(View.VISIBLE);
            mName.setLayoutParams(updateNamePosition(false));
        } else {
            mNumber.setVisibility(View.GONE);
            mName.setLayoutParams(updateNamePosition(true));
        }
        // Positive selects mSF, zero selects mTB, and negative clears both, matching what onClick
        // writes.
        mSF.setSelected(mData.getIsStarting() > 0);
        mTB.setSelected(mData.getIsStarting() == 0);
        if (StringUtils.isEmpty(mData.getAvatar())) {
            mAvatar.setImageResource(R.drawable.bm_match_team_avatar_round);
        } else {
            // A late result is ignored once the row has been rebound to another player.
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(data.getAvatar(), 4), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (mData != data) {
                        return;
                    }
                    int bitWidth = loadedImage.getWidth(), bitHeight = loadedImage.getHeight();
                    // A zero-sized result is skipped, leaving the current image.
                    if (bitWidth > 0 && bitHeight > 0) {

                        // A width-to-height ratio strictly between 0.8 and 1.2 counts as
                        // near-square and is rounded as loaded; 200x180 (1.11) takes this path.
                        if (!((bitWidth > bitHeight && (bitWidth * 1.0f / bitHeight >= 1.2f)) || (bitHeight > bitWidth && (bitWidth * 1.0f / bitHeight <= 0.8f)))) {
                            RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), loadedImage);
                            round.setCircular(true);
                            mAvatar.setImageDrawable(round);
                            return;
                        }
                        // Otherwise the source is shifted by half the excess: for 300x200, min is
                        // 200 and the offset (200 - 300) >> 1 is -50, so source columns 50 to 249
                        // fill the square.
                        int min = Math.min(bitWidth, bitHeight);
                        // RGB_565 has no alpha channel, so source transparency is not kept.
                        Bitmap bitmap = Bitmap.createBitmap(min, min, Bitmap.Config.RGB_565);
                        mCanvas.setBitmap(bitmap);
                        if (bitWidth > bitHeight) {
                            mCanvas.drawBitmap(loadedImage, (bitHeight - bitWidth) >> 1, 0, null);
                        } else {
                            mCanvas.drawBitmap(loadedImage, 0, (bitWidth - bitHeight) >> 1, null);
                        }
                        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        round.setCircular(true);
                        mAvatar.setImageDrawable(round);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (mData != data) {
                        return;
                    }
                    // Falls back to the default avatar, unless the row was rebound meanwhile.
                    mAvatar.setImageResource(R.drawable.bm_match_team_avatar_round);
                }
            });
        }


    }

}
