package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import p.norvaria.tan.widget.LoadMoreShower;

/**
 * Footer row of the refreshable lists (set with setLoadMoreShowerClass, built by reflection with
 * a Context): a small spinner and "正在加载..." while the next page loads.
 */
public class BMLoadMoreShower extends LinearLayout implements LoadMoreShower {

    private final ProgressBar progressBar;
    private final TextView textView;

    public BMLoadMoreShower(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = padding / 2;
        addView(progressBar, progressParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载...");
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.GONE);
        textView.setText("加载完成");
    }
}
