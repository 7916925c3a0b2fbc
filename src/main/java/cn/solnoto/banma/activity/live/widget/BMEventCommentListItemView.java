/*
 * Shows one comment as an avatar and a text bubble, inflated from a layout resource. The text gets
 * a white background with rounded corners in code. renderData loads the author's sized avatar and
 * sets the text.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMComment;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMEventCommentListItemView extends FrameLayout{
    private BMComment mData;
    private ImageView mAvatar;
    private TextView mContent;

    public BMEventCommentListItemView(Context context) {
        this(context, null);
    }

    public BMEventCommentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before findView looks the children up by id.
        inflate(context, R.layout.bm_event_comment_list_item_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mContent = (TextView) findViewById(R.id.content);
    }

    private void initListener() {
        
    }

    private void setupView() {
        mContent.setBackground(DrawableFactory.createRoundRectDrawable(DensityUtil.dp2px(2), Color.WHITE, 0, 0));
    }


    public final void renderData(BMComment data){
        mData = data;
        // Reads the author without a check, so the comment must have an author.
        String url = ServerConfig.getSizedImageUrlMode1(mData.getAuthor().getAvatar(), 4);
        ImageLoader2.loadImage(getContext(), url, mAvatar, 1000);
        mContent.setText(data.getContentTxt());
    }
}
