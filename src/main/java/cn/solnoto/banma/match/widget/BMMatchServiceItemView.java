/*
 * Draws one service cell: an icon above a single-line title, plus an optional badge near the top
 * of the cell. renderData sets the title, loads a sized icon URL through Glide, and shows or hides
 * the badge based on the service's tip. Short badge text sits beside an invisible centre anchor,
 * and longer text sits against the right edge. For the first two positions it also posts a task
 * that reads the icon's screen position after layout and sends it as a local broadcast.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMMatchService;

import androidx.annotation.Nullable;

import app.net.ServerConfig;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.DrawableFactory;
import app.common.DensityUtil;

import app.norvaria.skybase.widget.GlideHelper;

public class BMMatchServiceItemView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mName;
    private TextView mDot;
    private LinearLayout mLayout;
    /**
     * A zero-size view centred horizontally. The badge is placed RIGHT_OF it, so short badges
     * start at the middle of the cell.
     */
    private Space mSpace;

    public BMMatchServiceItemView(Context context) {
        this(context, null);
    }

    public BMMatchServiceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int fifty = DensityUtil.dp(50);
        int eight = DensityUtil.dp(8);

        // The bottom padding is fifty / 5, which is 20 px when dp(50) is 100 px.
        setPadding(0, 0, 0, fifty / 5);
        mIcon = new ImageView(getContext());
        // FIT_XY stretches the loaded image to fill the fixed fifty by fifty box.
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(fifty, fifty);
        LParams.topMargin = eight;
        mLayout.addView(mIcon, LParams);

        mName = new TextView(getContext());
        mName.setTextSize(12);
        mName.setSingleLine();
        mName.setTextColor(getResources().getColor(R.color.bkt_gray_48));
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setGravity(Gravity.CENTER_HORIZONTAL);
        LParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With dp(50) = 100 and dp(8) = 16, (100 - 16) / 6 leaves 14 px between the icon and the
        // title.
        LParams.topMargin = (fifty - eight) / 6;
        mLayout.addView(mName, LParams);

        RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLayout, lParams1);

        mSpace = new Space(getContext());
        mSpace.setId(View.generateViewId());
        lParams1 = new RelativeLayout.LayoutParams(0, 0);
        lParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mSpace, lParams1);

        eight = DensityUtil.dp(8);
        mDot = new TextView(getContext());
        mDot.setGravity(Gravity.CENTER);
        mDot.setTextColor(Color.WHITE);
        // A minimum width of two ems keeps one-character badges from shrinking to a narrow sliver.
        mDot.setMinEms(2);
        // The horizontal padding is half of eight and the vertical padding a quarter, which is 8
        // px and 4 px when eight is 16 px.
        mDot.setPadding(eight >> 1, eight >> 2, eight >> 1, eight >> 2);
        mDot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mDot.setSingleLine();
        mDot.setEllipsize(TextUtils.TruncateAt.END);
        lParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams1.addRule(RelativeLayout.RIGHT_OF, mSpace.getId());
        addView(mDot, lParams1);
    }

    public final void renderData(BMMatchService service, int step) {
        mName.setText(service.title);
        // Asks ServerConfig for a resized form of the icon URL instead of loading the raw icon
        // address.
        String url = ServerConfig.getSizedImageUrlMode1(service.icon, 5);
        GlideHelper.getRequestManagerForContext(getContext())
                .load(url)
                .into(mIcon);

        if (service.tip != null) {
            // The existing layout params object is edited in place, and the rule change takes
            // effect on the next layout pass.
            RelativeLayout.LayoutParams lParams = (LayoutParams) mDot.getLayoutParams();
            // Text longer than three characters, such as a four-character tip, goes to the right
            // edge, while up to three characters stay right of the centre anchor. tip.t must be
            // non-null here.
            if (service.tip.t.length() > 3) {
                // Each branch clears both rules first because item views are recycled, and a rule
                // left over from an earlier bind would conflict with the new one.
                lParams.removeRule(RelativeLayout.RIGHT_OF);
                lParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lParams.removeRule(RelativeLayout.RIGHT_OF);
                lParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lParams.addRule(RelativeLayout.RIGHT_OF, mSpace.getId());
            }
            mDot.setText(service.tip.t);
            // The fill colour comes from tip.c, so each service chooses its own badge colour.
            mDot.setBackground(DrawableFactory.createRoundedRectDrawable(
                    1000,
                    1000,
                    0,
                    1000,
                    service.tip.c,
                    0,
                    0
            ));
            mDot.setVisibility(VISIBLE);
        } else {
            // Hidden when there is no tip, so a recycled cell does not keep a previous service's
            // badge.
            mDot.setVisibility(GONE);
        }
        // step is the adapter position, so only cells 0 and 1 report their position, and every
        // rebind of those cells sends the broadcast again.
        if (step <= 1) {
            // broadcast the icon's on-screen position for the help guide
            mIcon.post(() -> {
                int l, t;
                int[] pos = new int[2];
                // Posting delays this read until after the pending layout pass, so the coordinates
                // reflect where the icon was actually laid out.
                mIcon.getLocationOnScreen(pos);
                l = pos[0];
                t = pos[1];
                // Receivers registered with LocalBroadcastManager for this action get step, l (x)
                // and t (y) in screen pixels, and delivery stays inside the app process.
                Intent intent = new Intent("HELP_POS_ACTION.cn.solnoto.banma");
                intent.putExtra("step", step);
                intent.putExtra("l", l);
                intent.putExtra("t", t);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            });
        }
    }
}
