/*
 * A selectable row with the same avatar-and-name layout as TagUserView, plus a check circle at the
 * right. renderData binds a BMTeamTagPlayerInfoModel and shows its selected flag. Tapping the row
 * flips that flag on the model itself, so whoever holds the model, such as TagUserListView's save,
 * sees the choice. The selection lives in the model, not the view, so a recycled row picks up the
 * right state on rebind. renderData must run before any tap, because the click handler reads
 * mTagUser.
 */
package cn.solnoto.banma.bmteamtag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMTeamTagPlayerInfoModel;

import res.ResourceCompat;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DensityUtil;
import app.common.DrawableFactory;

final class TagUserViewCheck extends RelativeLayout {
    private ImageView mAvatar;
    private TextView mName;
    private View mCheck;
    /**
     * The model bound by the latest renderData; it is replaced each time the row is rebound.
     */
    private BMTeamTagPlayerInfoModel mTagUser;

    public TagUserViewCheck(Context context) {
        super(context);

        setupView();
        initListener();
    }

    private void initListener() {
        this.setOnClickListener(v -> {
            // The model is flipped first, then the circle is made to match it.
            mTagUser.selected = !mTagUser.selected;
            mCheck.setSelected(mTagUser.selected);
        });

    }

    private void setupView() {
        ViewGroup.LayoutParams fip = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(fip);
        this.setBackgroundColor(0xffffffff);
        int dp1 = DensityUtil.dp(1);

        View seperator = new View(getContext());
        seperator.setBackgroundColor(0xffeeeeee);
        LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT, dp1 >> 1);
        rllp.leftMargin = rllp.rightMargin = dp1 << 4;
        rllp.addRule(ALIGN_PARENT_TOP);
        this.addView(seperator, rllp);

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        rllp = new LayoutParams(dp1 * 24, dp1 * 24);
        rllp.leftMargin = dp1 << 4;
        // A sixteen-unit top margin, the 24-unit avatar and a twelve-unit bottom margin make the
        // row 52 units high.
        rllp.topMargin = dp1 << 4;
        rllp.bottomMargin = dp1 * 12;
        rllp.rightMargin = dp1 * 7;
        this.addView(mAvatar, rllp);

        mName = new TextView(getContext());
        mName.setTextSize(13);
        mName.setTextColor(0xff333333);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        rllp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllp.addRule(RIGHT_OF, mAvatar.getId());
        rllp.addRule(ALIGN_TOP, mAvatar.getId());
        rllp.addRule(ALIGN_BOTTOM, mAvatar.getId());
        this.addView(mName, rllp);

        mCheck = new View(getContext());
        mCheck.setBackground(DrawableFactory.selector(
                ResourceCompat.getDrawable(getResources(), R.drawable.bm_tag_circle_empty, null),
                ResourceCompat.getDrawable(getResources(), R.drawable.bm_tag_circle_empty, null),
                ResourceCompat.getDrawable(getResources(), R.drawable.bm_tag_circle_checked, null)
        ));
        int dp16 = dp1 << 4;
        rllp = new LayoutParams(dp16, dp16);
        // The circle sits sixteen units in from the right edge. Its four-unit margins plus its
        // 16-unit height span the avatar's 24 units, so it is centred against the avatar.
        rllp.addRule(ALIGN_PARENT_RIGHT);
        rllp.addRule(ALIGN_TOP, mAvatar.getId());
        rllp.addRule(ALIGN_BOTTOM, mAvatar.getId());
        rllp.rightMargin = dp16;
        rllp.topMargin = rllp.bottomMargin = dp1 << 2;
        this.addView(mCheck, rllp);
    }

    public void renderData(BMTeamTagPlayerInfoModel teamTagUser) {
        mTagUser = teamTagUser;
        mName.setText(teamTagUser.nickName);
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(teamTagUser.avatar, 4),
                mAvatar, 1000);

        // Resets the circle from the model, so a recycled row does not keep the previous player's
        // tick.
        mCheck.setSelected(mTagUser.selected);
    }
}
