/*
 * Shows one related match as an inflated row with an icon, a name and a bottom divider. The one-
 * and two-argument constructors inflate the layout into this view and bind the icon and text
 * fields once. After that, setupView binds a match, and the show and hide methods toggle the
 * divider.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.RelateMatch;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMMatchRelateItem extends LinearLayout {

    ImageView ivConnectMatchLogo;

    TextView tvConnectMatchDesc;

    public BMMatchRelateItem(Context context) {
        this(context, null);
    }

    public BMMatchRelateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.match_detail_relate_item, this);
        findViews();
    }

    private void findViews() {
        ivConnectMatchLogo = (ImageView) findViewById(R.id.iv_relate_match_logo);
        tvConnectMatchDesc = (TextView) findViewById(R.id.tv_relate_match_desc);
    }

    /**
     * Looks the divider up on every call rather than caching it; GONE also removes the divider's
     * height from the layout.
     */
    public void hideBottomLine() {
        findViewById(R.id.div_line).setVisibility(View.GONE);
    }

    public void setupView(RelateMatch match) {
        String icon = ServerConfig.getSizedImageUrlMode1(match.getIcon(), 1);
        ImageLoader2.loadImage(getContext(), icon, ivConnectMatchLogo, 2);

        tvConnectMatchDesc.setText(match.getChineseName());
    }

    public void showBottomLine() {
        findViewById(R.id.div_line).setVisibility(View.VISIBLE);
    }

    /**
     * Calls only the superclass, so no layout is inflated and the two view fields are left
     * unbound.
     */
    public BMMatchRelateItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
