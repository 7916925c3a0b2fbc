/*
 * Shows one coin-mall goods entry in an inflated row layout. The constructors inflate the layout
 * once and cache the four child views, and setUpView then fills them from a GoodsModel. Every call
 * overwrites all four views, including the visibility of the lottery icon, so one instance can be
 * rebound to another model.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMCoinMallItemView extends LinearLayout {
    private ImageView ivIconPrize;
    private ImageView poster;
    private TextView title;
    private TextView tvCoinCount;

    public BMCoinMallItemView(Context context) {
        this(context, null);
    }

    public BMCoinMallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.coin_mall_item_view, this);
        findViews();
    }

    private void findViews() {
        this.title = (TextView) findViewById(R.id.title);
        this.tvCoinCount = (TextView) findViewById(R.id.tv_coin_count);
        this.poster = (ImageView) findViewById(R.id.poster);
        this.ivIconPrize = (ImageView) findViewById(R.id.iv_icon_prize);
    }

    public final void setUpView(GoodsModel model) {
        this.title.setText(model.getSkuName());
        // Whatever getLoyaltyPoints returns is first turned into its string form, so a number is
        // never passed to setText(int), which expects a string resource id.
        this.tvCoinCount.setText("" + model.getLoyaltyPoints());
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(model.getSkuIcon(), 1), poster);
        // Both branches set the visibility, so a rebound row never keeps the lottery icon state of
        // the previous model.
        if (model.isLottery()) {
            ivIconPrize.setVisibility(VISIBLE);
        } else {
            ivIconPrize.setVisibility(GONE);
        }
    }
}
