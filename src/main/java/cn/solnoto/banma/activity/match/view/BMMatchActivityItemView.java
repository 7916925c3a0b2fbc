/*
 * Builds a fixed card in code: a 44dp icon on the left and a weighted column of three single-line
 * texts beside it. The constructor creates and keeps the four child views, and renderData only
 * fills them, so the same view can be bound again to another game. The name falls back to the
 * catalog, and the place falls back from venue name to location. The place line is hidden when
 * both are empty.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.ImageLoader2;
import app.util.DateUtils2;

import cn.solnoto.bmbase.model.BMGameInfoModel;

/**
 * Card of a league activity (not a game) in the league schedule: the league icon, the activity
 * name, its time and its place.
 */
public class BMMatchActivityItemView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mTime;
    private final TextView mPlace;

    public BMMatchActivityItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dpToPx(15);
        setPadding(padding, padding, padding, padding);

        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.dpToPx(44);
        addView(mIcon, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column all the width left after the icon and
        // margin, so long texts end in an ellipsis instead of running past the card edge.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textsParams.leftMargin = DensityUtil.dpToPx(12);
        addView(texts, textsParams);

        mName = newText(context, 16, 0xFF333333);
        texts.addView(mName);
        mTime = newText(context, 13, 0xFF8D8D8D);
        texts.addView(mTime);
        mPlace = newText(context, 13, 0xFF8D8D8D);
        texts.addView(mPlace);
    }

    /**
     * Every text is one line ending in an ellipsis, so no name, time or place wraps onto a second
     * line.
     */
    private static TextView newText(Context context, int sizeDp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    public final void renderData(String matchIcon, BMGameInfoModel game) {
        // The icon URL goes through ServerConfig.getSizedImageUrlMode1 before loading, and
        // ImageLoader2 draws it with rounded corners.
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(matchIcon, 2), mIcon, 6);
        // A null or empty name shows the game's catalog instead.
        mName.setText(TextUtils.isEmpty(game.getName()) ? game.getCatalog() : game.getName());
        mTime.setText(DateUtils2.formatIsoTime(game.getBeginDate(), "yyyy/MM/dd HH:mm"));
        String place = !TextUtils.isEmpty(game.getVenueName()) ? game.getVenueName() : game.getLocation();
        mPlace.setText(place);
        // Text and visibility are both set on every bind, so a card that hid its place for one
        // game shows it again when the next game has a venue or location.
        mPlace.setVisibility(TextUtils.isEmpty(place) ? GONE : VISIBLE);
    }
}
