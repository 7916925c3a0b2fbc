/*
 * Builds a news strip in code: a tip icon at the left, a thin vertical divider, then a vertical
 * column with two single-line headlines set between weighted spacers. setupView runs once from the
 * constructor and keeps the two headline views and the spacer between them in fields. renderData
 * later writes the titles into those views. It also shows or hides the second headline and its
 * spacer, depending on how many items arrive. The last setup step attaches an ActivityTracker to
 * this whole view, after all children are in place.
 */
package cn.solnoto.banma.activity.match.view;

import tracker.ActivityTracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.common.DensityUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.News;

import java.util.List;

public class BMMatchNewsView extends RelativeLayout {

    private TextView mNews1;
    private TextView mNews2;
    private Space mSpace2;

    public BMMatchNewsView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // dp15 is dp10 plus half of dp10. For example, 30px gives 30 + 15 = 45px, used as the
        // right margin of both headlines.
        int dp10 = DensityUtil.dp(10);
        int dp15 = dp10 + (dp10 >> 1);
        ImageView tip = new ImageView(getContext());
        tip.setId(View.generateViewId());
        tip.setImageResource(R.drawable.bm_match_news_tip);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp10;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(tip, layoutParams);
        View v1 = new View(getContext());
        v1.setId(View.generateViewId());
        v1.setBackgroundColor(getResources().getColor(R.color.background_gray));
        // The divider width is one tenth of dp10 under integer division, so 30px gives a 3px line.
        layoutParams = new LayoutParams(dp10 / 10, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, tip.getId());
        // The chained assignment gives the divider a dp10 margin on all four sides, which keeps it
        // clear of the icon and the text column.
        layoutParams.bottomMargin = layoutParams.topMargin = layoutParams.rightMargin = layoutParams.leftMargin = dp10;
        addView(v1, layoutParams);
        LinearLayout news = new LinearLayout(getContext());
        news.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, v1.getId());
        addView(news, layoutParams);
        // The top and bottom spacers have weight 1 and the middle spacer has weight 0.8, so free
        // height splits 1:0.8:1. For example, 56px of free space becomes 20, 16 and 20px, which
        // centres the pair of lines.
        news.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
        mNews1 = new TextView(getContext());
        mNews1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mNews1.setTextColor(getResources().getColor(R.color.text_color_dark));
        mNews1.setSingleLine();
        mNews1.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.rightMargin = dp15;
        news.addView(mNews1, layoutParams1);
        // This spacer is kept in a field so it can be hidden together with mNews2 and a single
        // headline then sits centred.
        mSpace2 = new Space(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, 0, 0.8f);
        news.addView(mSpace2, layoutParams3);
        mNews2 = new TextView(getContext());
        mNews2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mNews2.setTextColor(getResources().getColor(R.color.text_color_dark));
        mNews2.setSingleLine();
        mNews2.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams4.rightMargin = dp15;
        news.addView(mNews2, layoutParams4);
        news.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
        new ActivityTracker.Builder().withContext(getContext()).withFlags(4096).
                withSize(DensityUtil.dp(4)).withPrimaryColor(getContext().getResources().getColor(R.color.help_button_view)).withSecondaryColor(getContext().
                getResources().getColor(R.color.white)).withTag("drawer").attach(this);
    }

    /**
     * An empty list changes nothing, so whatever texts were set before stay on screen. A null list
     * throws on size(). Each title gets a "· " prefix. With one item, the second line and its
     * spacer go GONE; a later call with two or more items makes them VISIBLE again.
     */
    public final void renderData(List<News> newsList) {
        if (newsList.size() > 0) {
            mNews1.setText(String.format("· %s", newsList.get(0).getTitle()));
            if (newsList.size() > 1) {
                mNews2.setText(String.format("· %s", newsList.get(1).getTitle()));
                mNews2.setVisibility(VISIBLE);
                mSpace2.setVisibility(VISIBLE);
            } else {
                mNews2.setVisibility(GONE);
                mSpace2.setVisibility(GONE);
            }
        }
    }
}
