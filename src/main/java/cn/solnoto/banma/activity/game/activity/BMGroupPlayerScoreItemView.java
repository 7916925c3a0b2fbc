/*
 * Builds in code one row of a game score list: a 32 dp avatar, a name that takes the remaining
 * width, and a stats line on the right. renderData fills the three views from one
 * BMGameEventModel, and can be called again when the row is reused.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.bmbase.model.BMGameEventModel;

/**
 * Row of a player's data in a game score page: avatar, name with shirt number, and the player's
 * goals, assists and cards in the game.
 */
public class BMGroupPlayerScoreItemView extends LinearLayout {

    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mStats;

    public BMGroupPlayerScoreItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp(15.0F);
        setPadding(padding, 0, padding, 0);

        mAvatar = new ImageView(context);
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.dp(32.0F);
        addView(mAvatar, new LayoutParams(size, size));

        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mName.setTextColor(0xFF333333);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with weight 1 gives the name all the space the avatar and stats leave. Long
        // names end in an ellipsis, so the stats stay visible.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        nameParams.leftMargin = DensityUtil.dp(10.0F);
        addView(mName, nameParams);

        mStats = new TextView(context);
        mStats.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mStats.setTextColor(0xFF8D8D8D);
        addView(mStats, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void renderData(BMGameEventModel data) {
        // The avatar is loaded through a sized image URL and shown with rounded corners.
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(data.getAvatar(), 2), mAvatar, 16);
        // The user name is used when it is set, otherwise the nickname.
        String name = !TextUtils.isEmpty(data.getUserName()) ? data.getUserName() : data.getNickName();
        if (!TextUtils.isEmpty(data.getNumber())) {
            // The shirt number goes in front followed by "号". Example: number "10" and name "Alex"
            // give "10号 Alex". A missing name leaves just the number prefix.
            name = data.getNumber() + "号 " + (name == null ? "" : name);
        }
        mName.setText(name);
        // This shows goals, assists, yellow cards and red cards in that order. Example: "进球 2  助攻
        // 1  黄牌 0  红牌 0".
        mStats.setText(String.format("进球 %d  助攻 %d  黄牌 %d  红牌 %d", data.getGoalCount(),
                data.getAssistCount(), data.getYellowCardCount(), data.getRedCardCount()));
    }
}
