/*
 * Styles a screen with an opaque white status bar and action bar and puts a single back-arrow
 * button on the left of the action bar. The styling runs after each of the three setContentView
 * overloads, once the superclass has set up the content. Titles are drawn as a centered,
 * single-line, 18dp dark-gray TextView handed to the superclass's view-based setTitle.
 */
package cn.solnoto.bmbase.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.bmbase.R;

public class BMBackActivity extends BMNavigationActivity {
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBarTextColor(true);
        setStatusBarColor(0xFFFFFFFF, false);
        setActionBarColor(0xFFFFFFFF);
        // Left views are cleared before the back button is added, so whatever sat there before is
        // replaced rather than joined.
        mActionBar.clearLeftViews();
        ImageView backIv = newBackBtn(R.drawable.ic_left_black_back);
        // 10dp of horizontal padding widens the touch area; there is no vertical padding in this
        // overload.
        backIv.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        backIv.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
        mActionBar.addLeftView(backIv, false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does nothing while mActionBar is null. Otherwise the title must be non-null, because
        // toString is called on it.
        if (mActionBar == null) {
            return;
        }
        // The plain string is kept in mTitle alongside the view built below.
        mTitle = title.toString();
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(0xff3d3d3d);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        setTitle(textView);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBarTextColor(true);
        setStatusBarColor(0xFFFFFFFF, false);
        setActionBarColor(0xFFFFFFFF);
        mActionBar.clearLeftViews();
        ImageView retButton = newBackBtn(R.drawable.ic_left_black_back);
        retButton.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        retButton.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
        mActionBar.addLeftView(retButton, false);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBarTextColor(true);
        setStatusBarColor(0xFFFFFFFF, false);
        setActionBarColor(0xFFFFFFFF);
        mActionBar.clearLeftViews();
        ImageView retButton = newBackBtn(R.drawable.ic_left_black_back);
        // Unlike the other two overloads, this one scales the icon with CENTER_INSIDE and adds 8dp
        // of vertical padding as well.
        retButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        retButton.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(8), DensityUtil.dp2px(10), DensityUtil.dp2px(8));
        retButton.setBackground(DrawableFactory.createShadedPressDrawable(0xffffffff));
        mActionBar.addLeftView(retButton, false);
    }
}
