/*
 * Builds the header stacked above the comment list: a banner (hidden at first), a part selector, a
 * video strip, a 65dp team-like view and a 45dp comment bar with a count title and a comment
 * button. Each render method forwards its data to one child, and renderParts and renderVideos
 * return the video model picked by that child. One input dialog is created in setupView and
 * shared: the button or showInputDialog opens it for logged-in users and otherwise goes to login.
 * setCommentCount updates the title and adds or removes an empty-state view at the bottom of the
 * stack.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.activity.live.model.BMComment;
import cn.solnoto.banma.activity.team.view.BMLiveBannerView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.util.AccountManager;

import java.util.List;

import norvaria.skybase.ui.SkyBaseActivity;

import app.common.DrawableFactory;
import common.NumberUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMGameLiveGroupHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * The single dialog used for every comment; the listener setters below attach to it, and
     * setupView creates it, so those setters need setupView to have run.
     */
    private BMCommentImageInputDialog mInputDialog;

    private BMGameVideosView mVideos;
    private BMGameLivePartSelectView mParts;
    private BMGameTeamLikeView mPk;
    private LinearLayout mCommentParent;
    private TextView mCommentCount;
    private TextView mCommentBtn;
    private BMLiveBannerView bmLiveBannerView;
    private TextView mEmptyCommentView;

    /**
     * setupView must come before initListener because mCommentBtn is only created in setupView.
     */
    public BMGameLiveGroupHeadView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mCommentBtn.setOnClickListener(this);
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        mInputDialog = new BMCommentImageInputDialog(getContext());

        bmLiveBannerView = new BMLiveBannerView(getContext());
        bmLiveBannerView.setVisibility(GONE);
        addView(bmLiveBannerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mParts = new BMGameLivePartSelectView(getContext());
        addView(mParts, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVideos = new BMGameVideosView(getContext());
        addView(mVideos, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPk = new BMGameTeamLikeView(getContext());
        addView(mPk, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(65)));

        // Comment bar, laid out left to right: a red 2x12dp marker, the count title, a flexible
        // space and the button.
        mCommentParent = new LinearLayout(getContext());
        mCommentParent.setGravity(Gravity.CENTER_VERTICAL);
        addView(mCommentParent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(45)));
        {
            View v = new View(getContext());
            v.setBackgroundColor(0xFFD54F3F);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp(2), DensityUtil.dp(12));
            lp.leftMargin = DensityUtil.dp(15);
            mCommentParent.addView(v, lp);
        }
        {
            mCommentCount = new TextView(getContext());
            mCommentCount.setTextColor(0xff1d2129);
            mCommentCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mCommentCount.setText("全部评论");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtil.dp(8);
            mCommentParent.addView(mCommentCount, lp);
        }
        {
            Space space = new Space(getContext());
            // Zero size with weight 1 takes all leftover width, which pushes the button to the
            // right end.
            mCommentParent.addView(space, new LinearLayout.LayoutParams(0, 0, 1));
        }
        {
            mCommentBtn = new TextView(getContext());
            mCommentBtn.setBackground(DrawableFactory.createTransparentPressState());
            mCommentBtn.setText("去评论");
            mCommentBtn.setGravity(Gravity.CENTER_VERTICAL);
            mCommentBtn.setTextColor(0xff606266);
            mCommentBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_game_edit, 0, 0, 0);
            mCommentBtn.setCompoundDrawablePadding(DensityUtil.dp(4));
            mCommentBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mCommentBtn.setPadding(DensityUtil.dp(10), 0, DensityUtil.dp(10), 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = DensityUtil.dp(15);
            mCommentParent.addView(mCommentBtn, lp);
        }
    }

    /**
     * Y of the comment bar relative to this view's top, in pixels.
     */
    public final float getCommentHeadY() {
        return mCommentParent.getY();
    }

    /**
     * True once this view's Y is further from 0 than the comment bar's Y. For example, with the
     * bar at 600px and this view at y = -650, 650 > 600 gives true. Because of abs, a positive
     * offset of the same size also counts.
     */
    public final boolean isGotoCommentHead() {
        return Math.abs(getY()) > mCommentParent.getY();
    }


    @Override
    public void onClick(View v) {
        // Only the comment button is registered, and it opens the dialog with no comment attached.
        if (v == mCommentBtn) {
            showInputDialog(null);
        }
    }

    public final void renderLiveBanner(BMGameLiveInfoModel bmGameLiveInfoModel) {
        bmLiveBannerView.renderData(bmGameLiveInfoModel);
    }

    public final BMVideoModel renderParts(BMBKGameDetailModel data, String autoPlayPartId) {
        return mParts.renderData(data, autoPlayPartId);
    }

    /**
     * If StringUtils.isEmpty reports the list as empty, the strip is hidden and null is returned.
     * Otherwise the strip is shown and the child's picked video is returned.
     */
    public final BMVideoModel renderVideos(List<BMVideoModel> data, int selectedIndex, String autoPlayId) {
        if (StringUtils.isEmpty(data)) {
            mVideos.setVisibility(GONE);
            return null;
        }
        mVideos.setVisibility(VISIBLE);
        return mVideos.renderData(data, selectedIndex, autoPlayId);
    }

    /**
     * Shown only when the game type is exactly "game". A null type fails equals and hides the
     * view, but getGame() itself must not be null.
     */
    public final void renderPk(BMBKGameDetailModel data) {
        if ("game".equals(data.getGame().getType())) {
            mPk.renderData(data.getGame());
            mPk.setVisibility(VISIBLE);
        } else {
            mPk.setVisibility(GONE);
        }
    }

    /**
     * The title is always updated. For p <= 0 the empty-state view is built once and then reused.
     * For a positive count it is detached, and it is re-added later if the count drops to zero
     * again.
     */
    public final void setCommentCount(int p) {
        mCommentCount.setText(String.format("全部评论  %s", NumberUtil.formatCount(p)));
        if (p <= 0) {
            if (mEmptyCommentView == null) {
                mEmptyCommentView = new TextView(getContext());
                mEmptyCommentView.setBackgroundColor(getResources().getColor(R.color.bkt_gray_87));
                mEmptyCommentView.setTextColor(getResources().getColor(R.color.bkt_gray_68));
                mEmptyCommentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_game_comment_empty, 0, 0);
                mEmptyCommentView.setText("暂无评论");
                mEmptyCommentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mEmptyCommentView.setGravity(Gravity.CENTER);
                mEmptyCommentView.setCompoundDrawablePadding(DensityUtil.dp(8));
                mEmptyCommentView.setPadding(0, DensityUtil.dp(50), 0, DensityUtil.dp(90));
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mEmptyCommentView.setLayoutParams(lp);
            }
            // The parent check keeps the view from being added twice, which would throw; it is
            // appended last, below the comment bar.
            if (mEmptyCommentView.getParent() == null)
                addView(mEmptyCommentView);
        } else {
            removeView(mEmptyCommentView);
        }
    }

    /**
     * The null check only guards the dialog field that setupView fills.
     */
    public final void setImagePath(String imagePath) {
        if (mInputDialog != null) {
            mInputDialog.setImagePath(imagePath);
        }
    }

    public final void setOnCommitListener(BMCommentImageInputDialog.OnCommitListener listener) {
        mInputDialog.setOnCommitListener(listener);
    }

    public final void setOnInputShowListener(BMCommentImageInputDialog.OnShowListener listener) {
        mInputDialog.setOnShowListener(listener);
    }

    public void setOnPartVideoSelectListener(BMGameLivePartSelectView.OnPartVideoSelectListener listener) {
        mParts.setOnPartVideoSelectListener(listener);
    }

    public void setOnVideoSelectListener(BMGameVideosView.OnVideoSelectListener listener) {
        mVideos.setOnVideoSelectListener(listener);
    }

    /**
     * When logged in, it stores the given comment (null from the button) as this view's tag and
     * shows the dialog in the activity's top content group, so the context must be a
     * SkyBaseActivity. When logged out, it goes to login only if the context is a
     * BMNavigationActivity and otherwise does nothing.
     */
    public final void showInputDialog(BMComment comment) {
        if (AccountManager.getInstance().isLoggedIn()) {
            setTag(comment);
            mInputDialog.show(((SkyBaseActivity) getContext()).getTopContentViewGroup());
        } else {
            if (getContext() instanceof BMNavigationActivity) {
                ((BMNavigationActivity) getContext()).gotoLogin();
            }
        }
    }

    /**
     * Forwards to the part selector's stopAll.
     */
    public final void stopAllPart() {
        mParts.stopAll();
    }

    /**
     * Forwards to the video strip's stopAll.
     */
    public final void stopAllVideo() {
        mVideos.stopAll();
    }
}
