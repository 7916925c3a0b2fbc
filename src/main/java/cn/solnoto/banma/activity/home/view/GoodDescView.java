/*
 * Shows one key-value pair as a title and a subtitle. The layout is inflated in the two-argument
 * constructor, which then caches both text views for setData.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.model.ValueKeyModel;
import cn.solnoto.banma.home.R;

public class GoodDescView extends LinearLayout {


    private TextView tvTitle;
    private TextView tvSubTitle;

    public GoodDescView(Context context) {
        this(context, null);
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
    }

    public void setData(ValueKeyModel item) {
        // A colon is appended to the key, so a key "Size" shows as "Size:", and a null key shows
        // "null:".
        tvTitle.setText(item.getKey() + ":");
        tvSubTitle.setText(item.getValue());
    }

    public GoodDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.good_info_item, this);
        // findViews must run after inflation, or both lookups return null.
        findViews();
    }
}
