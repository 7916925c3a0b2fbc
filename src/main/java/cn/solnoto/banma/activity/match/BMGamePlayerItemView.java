/*
 * Shows one player in a game's roll-call list: a circular avatar, the jersey number and name, an
 * optional position line, a starter or participant tag, and a roll-call button whose label and
 * color follow the player's status. setupView builds the views once, and renderData rebinds them
 * to a BMPlayer, rebuilding the name and tag layout params depending on whether a position is
 * present. Tapping the button routes to the roll-call card screen with the game id and the player
 * id, so setGameId and renderData must both run before a click. The avatar loads asynchronously,
 * and results that arrive after the row has been rebound to another player are dropped.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMPlayer;
import cn.solnoto.banma.home.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

class BMGamePlayerItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView mAvatar;
    private TextView mName;
    private TextView mPos;
    private TextView mSF;
    private TextView mCheck;
    /**
     * The player currently bound; the image callbacks compare against it by reference to detect
     * rebinding.
     */
    private BMPlayer mData;
    /**
     * One Canvas reused for every avatar crop; each crop points it at a fresh bitmap.
     */
    private Canvas mCanvas;
    private String mGameId;

    public BMGamePlayerItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        // Only the roll-call button reacts to clicks, not the whole row.
        mCheck.setOnClickListener(this);
    }

    private void setupView() {
        final Resources resources = getResources();
        final int margin = DensityUtil.dp2px(20.0f);
        int avatarSize = DensityUtil.dp2px(45.0f);

        int grey3 = resources.getColor(R.color.bkt_gray_3);
        int grey6 = resources.getColor(R.color.bkt_gray_67);
        int grey8 = resources.getColor(R.color.bkt_gray_82);

        // avatar
        {
            mAvatar = new ImageView(getContext());
            mAvatar.setId(View.generateViewId());
            mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
            lp.leftMargin = margin;
            lp.topMargin = margin >> 1;
            lp.rightMargin = margin >> 1;
            // 20 - (20 >> 2) gives 15 dp below the avatar, against 10 dp above.
            lp.bottomMargin = margin - (margin >> 2);
            addView(mAvatar, lp);
        }

        // name
        {
            mName = new TextView(getContext());
            mName.setId(View.generateViewId());
            mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mName.setTextColor(grey3);
            // The name starts aligned to the avatar's top; renderData replaces these params on
            // each bind.
            addView(mName, updateNamePosition(false));
        }

        // pos
        {
            mPos = new TextView(getContext());
            mPos.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mPos.setTextColor(grey6);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
            lp.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
            addView(mPos, lp);
        }

        // starting
        {
            mSF = new TextView(getContext());
            mSF.setTextColor(0xFFFFFFFF);
            mSF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);

            // Horizontal padding is an eighth of the avatar size and vertical padding a tenth of
            // the margin, 2 dp, giving a small tag.
            mSF.setPadding(avatarSize >> 3, margin / 10, avatarSize >> 3, margin / 10);
            // Created after mName because its layout rules refer to the name's id.
            addView(mSF, updateSFPosition(false));
        }

        // checked
        {
            mCheck = new TextView(getContext());
            mCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mCheck.setTextColor(grey3);

            // Padding of half the avatar size on each side and 10 dp vertically widens the tap
            // area.
            mCheck.setPadding(avatarSize >> 1, margin >> 1, avatarSize >> 1, margin >> 1);

            // Two shapes sharing the same 2-width grey8 outline but with different fills go to the
            // selector, so the button's fill changes with its state.
            Drawable selector = DrawableFactory.createSelector(
                    DrawableFactory.createShape(1000, 0xFFFFFFFF, 2, grey8),
                    DrawableFactory.createShape(1000, DrawableFactory.translucentDrawable.getColor(), 2, grey8)
            );
            mCheck.setBackground(selector);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = margin;

            addView(mCheck, lp);
        }

        mCanvas = new Canvas();
    }

    /**
     * Returns fresh params each time: true centers the name vertically, for rows without a
     * position line; false aligns it to the avatar's top, so the position line can sit at the
     * avatar's bottom.
     */
    private RelativeLayout.LayoutParams updateNamePosition(boolean b) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        if (b) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            lp.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        }
        return lp;
    }

    /**
     * The tag always sits right of the name, 4 dp down and 10 dp to the side; b chooses between
     * vertical centering and aligning with the name's top, matching the name's own placement.
     */
    private RelativeLayout.LayoutParams updateSFPosition(boolean b) {
        final int margin = DensityUtil.dp2px(20.0f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mName.getId());
        lp.topMargin = margin / 5;
        lp.leftMargin = margin >> 1;
        if (b) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            lp.addRule(RelativeLayout.ALIGN_TOP, mName.getId());
        }
        return lp;
    }

    @Override
    public void onClick(View v) {
        // Passes the stored game id and the bound player's id, plus a fixed true flag.
        BMBaseRouter.BMUserPlayerCardRollCallActivity(mGameId, mData.getId(), true);
    }

    public final void renderData(final BMPlayer data) {
        mData = data;
        // starting
        final int starting = mData.getIsStarting();
        // 1 shows a blue starter tag and 0 an amber participant tag; any other value hides the
        // tag.
        if (starting == 1) {
            mSF.setBackground(DrawableFactory.createShape(DensityUtil.dp2px(2.0f), getResources().getColor(R.color.bkt_blue_3), 0, 0));
            mSF.setText("首发");
            mSF.setVisibility(View.VISIBLE);
        } else if (starting == 0) {
            mSF.setBackground(DrawableFactory.createShape(DensityUtil.dp2px(2.0f), 0xFFF7B500, 0, 0));
            mSF.setText("参赛");
            mSF.setVisibility(View.VISIBLE);
        } else {
            mSF.setVisibility(View.GONE);
        }

        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(data.getNumber())) {
            builder.append(data.getNumber());
        }

        // The separator is added only after a non-empty number, so number "23" gives "23 | " plus
        // the name, while an empty number leaves the name alone.
        if (builder.length() > 0) {
            builder.append(" | ");
        }

        builder.append(data.getTrueName());
        mName.setText(builder);

        // Without a position the position line is hidden, and both the name and the tag are
        // re-centered vertically to fill the space.
        if (StringUtils.isEmpty(data.getPosition())) {
            mPos.setVisibility(GONE);
            mName.setLayoutParams(updateNamePosition(true));
            mSF.setLayoutParams(updateSFPosition(true));
        } else {
            mPos.setText(data.getPosition());
            mPos.setVisibility(VISIBLE);
            mName.setLayoutParams(updateNamePosition(false));
            mSF.setLayoutParams(updateSFPosition(false));
        }

        final int rollCallStatus = mData.getRollCallStatus();
        // Status 0 is pending, 1 is checked in (green) and 2 is refused (red); any other value is
        // shown the same as 0.
        if (rollCallStatus == 0) {
            mCheck.setText("检录");
            mCheck.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        } else if (rollCallStatus == 1) {
            mCheck.setText("已检录");
            mCheck.setTextColor(0xFF0BB20B);
        } else if (rollCallStatus == 2) {
            mCheck.setText("已拒检");
            mCheck.setTextColor(getResources().getColor(R.color.bkt_red_4));
        } else {
            mCheck.setText("检录");
            mCheck.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        }

        // An empty avatar shows the round placeholder at once and starts no load.
        if (StringUtils.isEmpty(mData.getAvatar())) {
            mAvatar.setImageResource(R.drawable.bm_match_team_avatar_round);
        } else {
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(mData.getAvatar(), 4), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The row may have been recycled for another player while the image loaded;
                    // only the current binding may update the avatar.
                    if (data != mData) {
                        return;
                    }
                    int bitmapW = loadedImage.getWidth();
                    int bitmapH = loadedImage.getHeight();
                    // Images with a zero dimension are ignored, which leaves the previous avatar
                    // in place.
                    if (bitmapW > 0 && bitmapH > 0) {
                        // crop to a centered square when the aspect ratio is far from 1:1
                        if ((bitmapW > bitmapH && bitmapW * 1.0f / bitmapH >= 1.2f)
                                || (bitmapH > bitmapW && bitmapW * 1.0f / bitmapH <= 0.8f)) {
                            int suitableLen = Math.min(bitmapW, bitmapH);
                            // The square side is the shorter dimension; RGB_565 holds no alpha
                            // channel, so transparent areas come out opaque.
                            Bitmap newBitmap = Bitmap.createBitmap(suitableLen, suitableLen, Bitmap.Config.RGB_565);
                            mCanvas.setBitmap(newBitmap);
                            if (bitmapW > bitmapH) {
                                // Unary minus binds before the shift: for 300x200 this is -100 >>
                                // 1 = -50, shifting the image left so its middle 200 columns land
                                // in the square. Odd differences round toward negative infinity,
                                // so 101 gives -51.
                                int delta = -(bitmapW - bitmapH) >> 1;
                                mCanvas.drawBitmap(loadedImage, delta, 0.0f, null);
                            } else {
                                int delta = -(bitmapH - bitmapW) >> 1;
                                mCanvas.drawBitmap(loadedImage, 0.0f, delta, null);
                            }
                            // setCircular clips the square to a circle; the uncropped branch below
                            // clips the near-square bitmap the same way.
                            RoundedBitmapDrawable squareRoundDrawable = RoundedBitmapDrawableFactory.create(getResources(), newBitmap);
                            squareRoundDrawable.setCircular(true);
                            mAvatar.setImageDrawable(squareRoundDrawable);
                        } else {
                            RoundedBitmapDrawable squareRoundDrawable = RoundedBitmapDrawableFactory.create(getResources(), loadedImage);
                            squareRoundDrawable.setCircular(true);
                            mAvatar.setImageDrawable(squareRoundDrawable);
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (data != mData) {
                        return;
                    }
                    // A failed load for the current player falls back to the same placeholder used
                    // for an empty avatar.
                    mAvatar.setImageResource(R.drawable.bm_match_team_avatar_round);
                }
            });
        }
    }

    /**
     * Must be set before the roll-call button is tapped, since onClick passes this id on.
     */
    public final void setGameId(String gameId) {
        mGameId = gameId;
    }
}
