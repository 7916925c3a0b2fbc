/*
 * Builds one row of a game's clip list in code: a poster with the clip duration over its
 * bottom-right corner, a two-line title, a view count, and a menu button that reveals a delete
 * action. renderData fills the row from a BMVideoModel and uses its deletable flag to show or hide
 * the menu or the whole row. Confirming a deletion calls the home service and, on success, renders
 * the same model again as deleted. setSelected swaps the duration for a playing label and reads
 * mData, so renderData must run first.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.widget.SimpleConfirmDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.ServerConfig;

import app.util.ImageLoader2;
import util.ToastUtil;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMGameVideoItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView mBadge;
    private TextView mTime;
    private ImageView mMenu;
    private TextView mTitle;
    private TextView mPv;
    private TextView mAction;
    /**
     * Model from the last renderData call; the delete callback and setSelected read it, and it is
     * null until then.
     */
    private BMVideoModel mData;

    public BMGameVideoItemView(Context context) {
        super(context);
        // setupView must run first, because the menu and action views that get listeners are only
        // created there.
        setupView();
        initListener();
    }

    private void initListener() {
        mMenu.setOnClickListener(this);
        mAction.setOnClickListener(this);
    }

    private void setupView() {
        Resources resources = getResources();
        int textColorDark = resources.getColor(R.color.text_color_dark);
        int textColorRed = resources.getColor(R.color.bkt_red_48);
        int width = DensityUtil.dp2px(127);
        int height = DensityUtil.dp2px(72);
        int margin = DensityUtil.dp2px(15);
        int padding = DensityUtil.dp2px(10);
        // Half the padding, used as the small gap throughout; at a density where 10dp is 30px it
        // is 15px.
        int marginVertical = padding >> 1;
        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(width, height);
        badgeParams.leftMargin = margin;
        badgeParams.rightMargin = padding;
        badgeParams.bottomMargin = marginVertical;
        badgeParams.topMargin = marginVertical;
        addView(mBadge, badgeParams);

        mTime = new TextView(getContext());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTime.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        timeParams.addRule(RelativeLayout.ALIGN_RIGHT, mBadge.getId());
        // In that example the duration sits 7px from the poster's right edge and 3px from its
        // bottom, since the shift and the integer division round down.
        timeParams.rightMargin = marginVertical >> 1;
        timeParams.bottomMargin = marginVertical / 5;
        addView(mTime, timeParams);

        mMenu = new ImageView(getContext());
        mMenu.setId(View.generateViewId());
        mMenu.setImageResource(R.drawable.bm_video_menu);
        mMenu.setBackground(DrawableFactory.clickBackground());
        mMenu.setPadding(margin, padding, margin, padding);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuParams.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuParams.rightMargin = marginVertical;
        addView(mMenu, menuParams);

        mAction = new TextView(getContext());
        mAction.setVisibility(View.GONE);
        mAction.setBackgroundResource(R.drawable.bm_video_menu_action);
        mAction.setPadding(margin, margin, margin, padding);
        mAction.setText("删除");
        mAction.setTextColor(Color.WHITE);
        mAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.BELOW, mMenu.getId());
        actionParams.addRule(RelativeLayout.ALIGN_RIGHT, mMenu.getId());
        actionParams.rightMargin = marginVertical;
        addView(mAction, actionParams);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitle.setTextColor(ColorUtil.selectedColors(textColorDark, textColorRed));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        titleParams.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        // With bounds on both sides, a long title wraps between the poster and the menu and is cut
        // with an ellipsis after two lines.
        titleParams.addRule(RelativeLayout.LEFT_OF, mMenu.getId());
        titleParams.topMargin = marginVertical;
        addView(mTitle, titleParams);

        mPv = new TextView(getContext());
        mPv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mPv.setTextColor(resources.getColor(R.color.text_color_gray));
        mPv.setGravity(Gravity.CENTER_VERTICAL);
        mPv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_icon_pv, 0, 0, 0);
        mPv.setCompoundDrawablePadding(marginVertical);
        RelativeLayout.LayoutParams pvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pvParams.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        pvParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        pvParams.bottomMargin = marginVertical;
        addView(mPv, pvParams);
    }

    @Override
    public void onClick(View v) {
        if (v == mMenu) {
            mAction.setVisibility(mAction.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == mAction) {
            // The action closes before the dialog opens, so cancelling changes nothing except
            // closing the menu.
            mAction.setVisibility(View.GONE);
            new SimpleConfirmDialog(getContext(), "\n确定删除本条视频剪辑吗\n", "取消", "删除", dialog -> dialog.dismiss(), dialog -> {
                // Runs only on the confirm button; the dialog is dismissed as soon as the request
                // is sent, without waiting for its result.
                BMHomeService.DeleteBMGameVideo(mData.getObjId(), mData.getVideoId(), new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Flagging the model as deleted and rendering it again hides the whole
                        // row; the model object itself is changed, so anything else holding it
                        // sees the flag too.
                        mData.setDeletable(2);
                        renderData(mData);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the row stays and only the error message is shown.
                        ToastUtil.show(error.getMessage());
                    }
                });
                dialog.dismiss();
            }).show();
        }
    }

    public final void renderData(BMVideoModel data) {
        mData = data;
        // Deletable 1 shows the menu, 2 hides the whole row as deleted, and any other value keeps
        // the row without a menu. Row visibility is reset on every call, so a caller that filters
        // rows must apply its own visibility afterwards.
        if (mData.getDeletable() == 1) {
            mMenu.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else if (mData.getDeletable() == 2) {
            setVisibility(GONE);
        } else {
            mMenu.setVisibility(GONE);
            setVisibility(VISIBLE);
        }
        mTitle.setText(data.getTitle());
        mTime.setText(data.getDuration());
        String poster = ServerConfig.getSizedImageUrlMode1(data.getPoster(), 4);
        ImageLoader2.loadRounded(getContext(), poster, mBadge, DensityUtil.dp2px(2));
        mPv.setText(String.valueOf(data.getPvCount()));
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass also passes the selected state down to the child views, and the title's
        // color list can react to it.
        super.setSelected(selected);
        // While selected, the duration slot shows the playing label in red; deselecting puts the
        // duration back in white.
        if (selected) {
            mTime.setText("播放中");
            mTime.setTextColor(getResources().getColor(R.color.bkt_red_48));
        } else {
            mTime.setTextColor(Color.WHITE);
            mTime.setText(mData.getDuration());
        }
    }
}
