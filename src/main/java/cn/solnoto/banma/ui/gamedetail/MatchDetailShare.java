/*
 * A View-based bar that builds its title and four outlined buttons in code and turns a tap into
 * one listener callback per channel. The constructor does all the layout. setOnShareClickListener
 * can be called at any time afterwards, and taps before that are dropped. onClick tells the
 * buttons apart by comparing the tapped view with the four stored fields.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "分享比赛" bar of the game detail screen: four buttons (WeChat friends, Moments, QQ, poster)
 * that report the chosen channel to the listener, which shares the game (teamId, gameId given to
 * the constructor identify it for the caller; the bar itself only reports the channel).
 */
public class MatchDetailShare extends LinearLayout implements View.OnClickListener {

    /**
     * Exactly one of these methods runs per tap, chosen by which button was tapped.
     */
    public interface OnShareClickListener {
        void onWechatShare();

        void onMomentShare();

        void onQQShare();

        void onPosterShare();
    }

    private final TextView wechat;
    private final TextView moment;
    private final TextView qq;
    private final TextView poster;
    /**
     * Null until set. Setting it to null again makes every tap a no-op.
     */
    private OnShareClickListener listener;

    public MatchDetailShare(Context context, String teamId, String gameId) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 15dp on all sides; at density 2.0 this is 30px.
        int padding = dp(15);
        setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("分享比赛");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        addView(title);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(12);
        addView(buttons, rowParams);

        // Buttons are added left to right in this order, and the colors are ARGB ints with full
        // alpha.
        wechat = addButton(buttons, "微信", 0xFF07C160);
        moment = addButton(buttons, "朋友圈", 0xFF07C160);
        qq = addButton(buttons, "QQ", 0xFF12B7F5);
        poster = addButton(buttons, "海报", 0xFFFF7C35);
    }

    private int dp(float value) {
        // Converts dp to pixels, rounding to the nearest value: 15dp at density 1.5 is 22.5, plus
        // 0.5 gives 23.0, which is cast to 23. Adding 0.5 before the int cast rounds halves up for
        // positive values.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addButton(LinearLayout parent, String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        // The stroke uses the same color as the text, so each button is an outline in its channel
        // color.
        background.setStroke(dp(1), color);
        button.setBackground(background);
        button.setOnClickListener(this);
        // Width 0 with weight 1 gives each of the four buttons an equal share of the row width.
        // Each button is 32dp tall with 5dp margins on both sides.
        LayoutParams params = new LayoutParams(0, dp(32), 1);
        params.leftMargin = params.rightMargin = dp(5);
        parent.addView(button, params);
        return button;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == wechat) {
            listener.onWechatShare();
        } else if (v == moment) {
            listener.onMomentShare();
        } else if (v == qq) {
            listener.onQQShare();
        } else if (v == poster) {
            listener.onPosterShare();
        }
    }
}
