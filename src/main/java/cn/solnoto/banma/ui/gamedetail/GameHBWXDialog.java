/*
 * Shows a white, full-width bar with two tappable items between two narrow spacers, used to share
 * a bitmap passed in beforehand. Tapping the first item sends the bitmap through BMShareUtil to
 * the SHARE_MEDIA.WEIXIN target, and tapping the second sends it to WEIXIN_CIRCLE, from the
 * current activity. Every tap then dismisses the bar. setBitmap must be called before a tap; it
 * recycles any bitmap the dialog already holds.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.ActivityHolder;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class GameHBWXDialog extends PositionDialog implements View.OnClickListener {
    /**
     * The second item, which shares to WEIXIN_CIRCLE.
     */
    private View mWx;
    /**
     * The first item, which shares to WEIXIN.
     */
    private View mHb;
    /**
     * Owned by this dialog from setBitmap onward and recycled when it is replaced; dismissing does
     * not free it.
     */
    private Bitmap mBitmap;

    public GameHBWXDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(5, 0.0f, -1.0f);
    }

    private void setupView() {
        Context context = getContext();
        Resources res = context.getResources();

        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.HORIZONTAL);
        parent.setBackgroundColor(Color.WHITE);

        // A 50dp base size: the icons are wh square, each item has 25dp of top and bottom padding,
        // and each caption sits 10dp below its icon.
        int wh = DensityUtil.dp(50);

        View space1 = new Space(context);
        // Weight 0.2 for each spacer against 1.0 for each item splits the width 0.2 : 1 : 1 : 0.2,
        // so each item gets about 41.7% and each spacer about 8.3%.
        parent.addView(space1, new LinearLayout.LayoutParams(0, 0, 0.2f));

        LinearLayout hbLayout = new LinearLayout(context);
        hbLayout.setPadding(0, wh >> 1, 0, wh >> 1);
        hbLayout.setBackground(DrawableFactory.createTransparentPressState());
        hbLayout.setOrientation(LinearLayout.VERTICAL);
        hbLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView hb = new ImageView(context);
        hb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hb.setImageResource(R.drawable.mini_game_wx);
        hb.setBackground(DrawableFactory.roundRect(1000, res.getColor(R.color.background_gray), 0, 0));
        hbLayout.addView(hb, new LinearLayout.LayoutParams(wh, wh));

        TextView hbText = new TextView(context);
        hbText.setText("微信好友");
        hbText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        hbText.setTextColor(res.getColor(R.color.text_color_dark));
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tp.topMargin = wh / 5;
        hbLayout.addView(hbText, tp);
        // A width of 0 with weight 1 lets the two items share the space the spacers leave equally.
        parent.addView(hbLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        hbLayout.setOnClickListener(this);
        this.mHb = hbLayout;


        LinearLayout wxLayout = new LinearLayout(context);
        wxLayout.setPadding(0, wh >> 1, 0, wh >> 1);
        wxLayout.setBackground(DrawableFactory.createTransparentPressState());
        wxLayout.setOrientation(LinearLayout.VERTICAL);
        wxLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView wx = new ImageView(context);
        wx.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        wx.setImageResource(R.drawable.message_gamedetail_icon_fdc);
        wx.setBackground(DrawableFactory.roundRect(1000, res.getColor(R.color.background_gray), 0, 0));
        wxLayout.addView(wx, new LinearLayout.LayoutParams(wh, wh));

        TextView wxText = new TextView(context);
        wxText.setText("朋友圈");
        wxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        wxText.setTextColor(res.getColor(R.color.text_color_dark));
        LinearLayout.LayoutParams wxp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wxp.topMargin = wh / 5;
        wxLayout.addView(wxText, wxp);
        parent.addView(wxLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        wxLayout.setOnClickListener(this);
        this.mWx = wxLayout;

        View space2 = new Space(context);
        parent.addView(space2, new LinearLayout.LayoutParams(0, 0, 0.2f));

        setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only delegates to the superclass; it does not release mBitmap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A tap on either item shares the same mBitmap. A click from any other source only
        // dismisses.
        if (v == mHb) {
            BMShareUtil.shareImageLocal(ActivityHolder.getInstance().getCurrentActivity(), mBitmap, SHARE_MEDIA.WEIXIN);
        } else if (v == mWx) {
            BMShareUtil.shareImageLocal(ActivityHolder.getInstance().getCurrentActivity(), mBitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        dismiss();
    }

    public final void setBitmap(Bitmap bitmap) {
        // Frees the previously held bitmap only if it is non-null and not yet recycled, then keeps
        // the new one, which may be null.
        if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
            this.mBitmap.recycle();
        }
        mBitmap = bitmap;
    }
}
