/*
 * Filter panel that lists the game types of one sport as rows of three equal-width, tappable text
 * cells. The constructors inflate the panel and find the container, but cells appear only after
 * setSportType, which clears the container and rebuilds it from BMSportTypeInfo.getGameType. Taps
 * go to the listener set by setItemClickListener. The listener is read at click time, so it may be
 * set before or after the cells are built.
 */
package cn.solnoto.banma.activity.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;

import app.common.DensityUtil;

public class PkFilterView extends RelativeLayout {

    private LinearLayout gameTypeLayout;
    private ClickListener clickListener;

    private String sportType;

    public PkFilterView(Context context) {
        this(context, null);
    }

    public PkFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.yue_zhan_filter_dialog, this);
        findViews();
    }

    private void findViews() {
        gameTypeLayout = (LinearLayout) findViewById(R.id.ll_game_type);
    }


    /**
     * Expects gameTypeLayout to have just been emptied. The first row is added before the loop, so
     * even zero game types leave one empty row.
     */
    private void init() {
        String[] gameType = BMSportTypeInfo.getGameType(sportType);
        LinearLayout ll2 = new LinearLayout(getContext());
        LinearLayout.LayoutParams ll2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40));
        ll2Params.setMargins(0, DensityUtil.dpToPx(10), 0, 0);
        ll2.setLayoutParams(ll2Params);
        gameTypeLayout.addView(ll2);
        // three game types per row
        for (int i = 0, j = 0; i < gameType.length; i++) {
            // j counts the cells in the current row, and the fourth cell starts a new row and
            // resets j to 1. With 7 types, the rows hold 3, 3 and 1.
            j++;

            if (j > 3) {
                ll2 = new LinearLayout(getContext());
                ll2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40));
                ll2.setOrientation(LinearLayout.HORIZONTAL);
                ll2Params.setMargins(0, DensityUtil.dpToPx(10), 0, 0);
                ll2.setLayoutParams(ll2Params);
                gameTypeLayout.addView(ll2);
                j = 1;
            }
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER;
            // Cells in the first and second slots of a row get a 15dp left margin; each third
            // cell, where (i + 1) % 3 is 0, also gets 15dp on the right.
            switch ((i + 1) % 3) {
                case 2:
                    params.setMargins(DensityUtil.dpToPx(15), 0, 0, 0);
                    break;
                case 1:
                    params.setMargins(DensityUtil.dpToPx(15), 0, 0, 0);
                    break;
                case 0:
                    params.setMargins(DensityUtil.dpToPx(15), 0, DensityUtil.dpToPx(15), 0);
                    break;
            }
            textView.setLayoutParams(params);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.text_color_dark));
            textView.setBackground(getResources().getDrawable(R.drawable.all_radius_gray_board_bg));
            textView.setText(gameType[i]);
            // The lambda checks clickListener when tapped, not when built, and hands over the
            // tapped TextView so the listener can read its text.
            textView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.listener(v);
                }
            });
            ll2.addView(textView);
        }

        // empty placeholder in an incomplete last row
        if ((3 - gameType.length % 3) != 3) {
            // Reached whenever the count is not a multiple of 3, and it adds exactly one blank
            // weighted cell. With 7 types, the last row holds the seventh type and one blank, each
            // half the width. With 8 types, that row ends up with three equal cells.
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER;
            params.setMargins(DensityUtil.dpToPx(15), 0, DensityUtil.dpToPx(15), 0);
            textView.setLayoutParams(params);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            ll2.addView(textView);
        }
    }


    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each call discards all previous rows and cells and rebuilds them for the new sport.
     */
    public void setSportType(String sportType) {
        this.sportType = sportType;
        gameTypeLayout.removeAllViews();
        init();
    }

    public interface ClickListener {
        void listener(View view);
    }
}
