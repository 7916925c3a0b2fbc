/*
 * Bottom share sheet with two equal-width buttons, framed by 0.2-weight spaces, that share one
 * held bitmap. setBitmap stores the bitmap and recycles the one it replaces. A click on the first
 * button shares it to the WEIXIN target, a click on the second to WEIXIN_CIRCLE, and any click
 * then dismisses the sheet.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.NonNull;

import app.util.ActivityHolder;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMGameHBWXDialog extends PositionDialog implements View.OnClickListener {
    /**
     * mHb is the button that shares to WEIXIN and mWx the one that shares to WEIXIN_CIRCLE.
     */
    private View mHb, mWx;
    /**
     * The bitmap to share; this dialog owns it, and setBitmap recycles it when it is replaced.
     */
    private Bitmap mB;

    public BMGameHBWXDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(5, 0.0f, -1.0f);
    }

    private void setupView() {
        Context context = getContext();
        Resources resources = context.getResources();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xffffffff);
        // All sizes come from dp(50): each icon is 50dp square, each button has 25dp padding above
        // and below, and each label sits 10dp under its icon.
        int normal = DensityUtil.dp(50f);

        // With weights 0.2, 1, 1 and 0.2 (total 2.4), each button takes 1 / 2.4, about 42%, of the
        // width.
        root.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 0.2f));

        LinearLayout lin_wx = new LinearLayout(context);
        lin_wx.setPadding(0, normal >> 1, 0, normal >> 1);
        lin_wx.setBackground(DrawableFactory.createTransparentPressState());
        lin_wx.setOrientation(LinearLayout.VERTICAL);
        lin_wx.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.mini_game_wx);
        // The large corner radius makes the gray icon background a circle.
        imageView.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, resources.getColor(R.color.background_gray), 0, 0));
        lin_wx.addView(imageView, new LinearLayout.LayoutParams(normal, normal));

        TextView textView = new TextView(context);
        textView.setText("微信好友");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(resources.getColor(R.color.text_color_dark));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = normal / 5;
        lin_wx.addView(textView, lp);
        root.addView(lin_wx, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        lin_wx.setOnClickListener(this);
        mHb = lin_wx;

        LinearLayout lin_pyq = new LinearLayout(context);
        lin_pyq.setPadding(0, normal >> 1, 0, normal >> 1);
        lin_pyq.setBackground(DrawableFactory.createTransparentPressState());
        lin_pyq.setOrientation(LinearLayout.VERTICAL);
        lin_pyq.setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.message_gamedetail_icon_fdc);
        imageView.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, resources.getColor(R.color.background_gray), 0, 0));
        lin_pyq.addView(imageView, new LinearLayout.LayoutParams(normal, normal));

        textView = new TextView(context);
        textView.setText("朋友圈");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(resources.getColor(R.color.text_color_dark));
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = normal / 5;
        lin_pyq.addView(textView, lp);
        root.addView(lin_pyq, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        lin_pyq.setOnClickListener(this);
        mWx = lin_pyq;

        root.addView(new Space(context), new LinearLayout.LayoutParams(0, 0, 0.2f));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == mHb) {
            // The share uses the current top activity rather than this dialog's context.
            BMShareUtil.shareImageLocal(ActivityHolder.getInstance().getTopActivity(), mB, SHARE_MEDIA.WEIXIN);
        } else if (v == mWx) {
            BMShareUtil.shareImageLocal(ActivityHolder.getInstance().getTopActivity(), mB, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        // The sheet is dismissed after any click, including clicks on views other than the two
        // buttons.
        dismiss();
    }

    public final void setBitmap(Bitmap b) {
        // The old bitmap is recycled only if it differs from the new one and is not already
        // recycled. Passing the same bitmap again therefore keeps it usable, and recycling a
        // bitmap twice is avoided.
        if (mB != null && mB != b && !mB.isRecycled()) {
            mB.recycle();
        }
        mB = b;
    }
}
