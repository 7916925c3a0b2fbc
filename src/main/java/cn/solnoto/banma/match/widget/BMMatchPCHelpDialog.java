/*
 * Shows a help dialog that offers a web address for finishing match details. The dialog holds a
 * header image, two lines of text, and a button that copies the address to the clipboard. The
 * constructor builds the view tree first and only then attaches the click listener, because mCopy
 * is created inside setupView. Clicking the button copies the string and swaps the button for a
 * success label, and show() swaps them back so every opening starts with the button.
 */
package cn.solnoto.banma.match.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.DensityUtil;

import app.norvaria.skybase.widget.PositionDialog;

import androidx.annotation.NonNull;

public class BMMatchPCHelpDialog extends PositionDialog implements View.OnClickListener{

    /**
     * mCopy and mEnd share the same slot, and once show() has run exactly one of them is visible.
     */
    private TextView mCopy, mEnd;

    public BMMatchPCHelpDialog(@NonNull Context context) {
        super(context);
        setupView();
        // Must run after setupView, because before that mCopy is still null.
        initListener();
        setPosition(6,0,0);
    }

    @Override
    public void onClick(View v) {
        // Only mCopy registers this listener, so this branch is the only click path.
        if(v==mCopy){
            ClipboardManager clipboard = (ClipboardManager)
                    getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // This is the same text as the mc label built in setupView, so changing one without
            // the other makes the copied value differ from what is shown.
            clipboard.setText("mc.matchportal.example");
            // Hiding the button after a copy stops repeated copies until the dialog is shown
            // again.
            mEnd.setVisibility(View.VISIBLE);
            mCopy.setVisibility(View.GONE);
        }
    }

    private void initListener(){
        mCopy.setOnClickListener(this);
    }

    private void setupView(){
        // padding is dp(4) and drives every spacing below. If it is 8 px, the info text sits 24 px
        // down, the address sits 4 px below it, and the copy button is 80 px tall with 40 px above
        // and below.
        int padding = DensityUtil.dp(4);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DrawableFactory.createRoundedSolidDrawable(padding,Color.WHITE, Color.TRANSPARENT,0));
        // The dialog is three quarters of the screen width, which is 810 px on a 1080 px wide
        // screen.
        int width = (int) (DensityUtil.getScreenWidth()*0.75f);
        setContentView(root, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));

        final ImageView imageView = new ImageView(getContext());
        imageView.setId(View.generateViewId());
        imageView.setImageResource(R.drawable.bm_pc_help_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image height keeps a width to height ratio of 1.92. For 810 px wide this gives 810 /
        // 1.92 = 421.875, which the int cast cuts to 421 px.
        root.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(width/1.92f)));

        TextView textInfo = new TextView(getContext());
        textInfo.setText("一键复制链接!\nWeb端完善赛事信息更快捷~");
        textInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        textInfo.setTextSize( TypedValue.COMPLEX_UNIT_DIP,16);
        textInfo.setTextColor(getContext().getResources().getColor(R.color.bkt_gray_2));
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        LParams.topMargin = padding*3;
        root.addView(textInfo,LParams);

        TextView mc = new TextView(getContext());
        mc.setText("mc.matchportal.example");
        mc.setTextSize( TypedValue.COMPLEX_UNIT_DIP,13);
        mc.setTextColor(getContext().getResources().getColor(R.color.bkt_blue_3));
        mc.setGravity(Gravity.CENTER_HORIZONTAL);
        LParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        LParams.topMargin = padding >>1;
        root.addView(mc,LParams);

        mCopy = new TextView(getContext());
        mCopy.setText("复制链接");
        mCopy.setGravity(Gravity.CENTER);
        mCopy.setTextSize( TypedValue.COMPLEX_UNIT_DIP,14);
        mCopy.setTextColor(Color.WHITE);
        mCopy.setPadding(padding*6,0,padding*6,0);
        mCopy.setBackground(DrawableFactory.createRoundedPressDrawable(getContext().getResources().getColor(R.color.bkt_blue_3), padding));
        int copyHeight = padding * 10;
        LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,copyHeight);
        LParams.gravity = Gravity.CENTER_HORIZONTAL;
        int copyMargin = padding * 5;
        LParams.topMargin = copyMargin; LParams.bottomMargin = copyMargin;
        root.addView(mCopy,LParams);

        mEnd = new TextView(getContext());
        mEnd.setText("复制成功!");
        mEnd.setGravity(Gravity.CENTER);
        mEnd.setTextSize( TypedValue.COMPLEX_UNIT_DIP,18);
        mEnd.setTextColor(getContext().getResources().getColor(R.color.bkt_blue_3));
        mEnd.setPadding(padding*6,0,padding*6,0);
        // mEnd copies mCopy's height and margins, so swapping them in onClick leaves the dialog
        // height unchanged.
        LParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,copyHeight);
        LParams.gravity = Gravity.CENTER_HORIZONTAL;
        LParams.topMargin = copyMargin; LParams.bottomMargin = copyMargin;
        root.addView(mEnd,LParams);
    }

    @Override
    public void show() {
        // Clears the copied state left by an earlier onClick before the dialog appears.
        mEnd.setVisibility(View.GONE);
        mCopy.setVisibility(View.VISIBLE);
        super.show();
    }
}
