/*
 * Shows a dialog with a player's avatar and name plus two buttons: one shares the player's stats
 * page through BMUMShareUtil.shareWechatMiniH5, and the other opens the poster-making screen
 * through BMRouter. The views are built once in the constructor. myShow then displays the dialog
 * and binds the stats model, which onClick reads, so myShow must be called before any button tap.
 * Both actions cast the top activity to BMGameUserDetailActivity, so the dialog must be shown over
 * that screen or the cast throws ClassCastException.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.bmshare.util.BMUMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.GetBMTeamUserStatsModel;
import cn.solnoto.banma.util.BMRouter;

import androidx.annotation.NonNull;

class BMGameUserShareDialog extends PositionDialog implements View.OnClickListener {
    public BMGameUserShareDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(5, 0, -1);
    }

    private ImageView mBadge;
    private TextView mName;
    private View mWX, mPic;

    /**
     * Builds one button as a vertical column of a padded icon over a label; the click listener is
     * set on the returned container, which is why onClick compares v against mWX and mPic
     * directly.
     */
    private View getBtn(String title, int res) {
        LinearLayout root = new LinearLayout(getContext());
        root.setPadding(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(18));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setOnClickListener(this);
        root.setBackground(DrawableFactory.createPressedBackground());

        ImageView iv = new ImageView(getContext());
        final int padding = DensityUtil.dp2px(10);
        iv.setPadding(padding, padding, padding, padding);
        iv.setImageResource(res);
        iv.setBackground(DrawableFactory.createRoundRect(1000, 0xFFF7F7F7, 1, 0xFFeBebeb));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(iv, new LinearLayout.LayoutParams(DensityUtil.dp2px(45), DensityUtil.dp2px(45)));
        // The params object passed to addView is fetched back to set the icon's bottom margin,
        // spacing it 15dp above the label.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv.getLayoutParams();
        param.bottomMargin = DensityUtil.dp2px(15);

        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setText(title);
        tv.setTextColor(0xff3d3d3d);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void setupView() {
        RelativeLayout box = new RelativeLayout(getContext());
        box.setBackground(DrawableFactory.createCornerRect(DensityUtil.dp2px(8), DensityUtil.dp2px(8), 0, 0, Color.WHITE, 0, 0));
        // The content box matches the dialog width and wraps its height.
        setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dp2px(25), DensityUtil.dp2px(25));
        param.leftMargin = DensityUtil.dp2px(10);
        param.topMargin = DensityUtil.dp2px(15);
        box.addView(mBadge, param);

        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(0xff3d3d3d);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The name is vertically centred on the 25dp avatar by aligning to both its top and
        // bottom.
        param.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        param.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        param.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        param.leftMargin = DensityUtil.dp2px(8);
        box.addView(mName, param);

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        title.setTextColor(0xff959393);
        title.setText(" 个人数据分享");
        title.setGravity(Gravity.CENTER_VERTICAL);
        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_TOP, mName.getId());
        param.addRule(RelativeLayout.ALIGN_BOTTOM, mName.getId());
        // The grey caption follows the name on the same line, so it moves right as the name grows.
        param.addRule(RelativeLayout.RIGHT_OF, mName.getId());
        param.leftMargin = DensityUtil.dp2px(8);
        box.addView(title, param);

        View line = new View(getContext());
        line.setId(View.generateViewId());
        line.setBackgroundColor(0xfff0efef);
        // A 1px divider under the avatar row, inset 10dp on both sides.
        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        param.leftMargin = param.rightMargin = DensityUtil.dp2px(10);
        param.addRule(RelativeLayout.BELOW, mBadge.getId());
        box.addView(line, param);

        LinearLayout btnGroup = new LinearLayout(getContext());
        btnGroup.setOrientation(LinearLayout.HORIZONTAL);
        // The 50dp side padding together with the equal weights below places the two buttons in
        // equal halves of the remaining width.
        btnGroup.setPadding(DensityUtil.dp2px(50), 0, DensityUtil.dp2px(50), DensityUtil.dp2px(20));
        param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.BELOW, line.getId());
        box.addView(btnGroup, param);

        mWX = getBtn("微信", R.drawable.bm_team_data_wx);
        // Zero width with weight 1 gives each button an equal share of the row.
        btnGroup.addView(mWX, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mPic = getBtn("制作海报", R.drawable.bm_team_data_pic);
        btnGroup.addView(mPic, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private GetBMTeamUserStatsModel mData;

    public final void myShow(GetBMTeamUserStatsModel data) {
        // The views already exist from the constructor, so binding the data after showing still
        // fills them in.
        super.show();
        mData = data;
        mName.setText(data.info.name);
        final String avatar = ServerConfig.getSizedImageUrlMode1(data.info.avatar, 4);
        ImageLoader2.displayImage(getContext(), avatar, mBadge, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == mWX) {
            String title = String.format("%s 个人数据分享", mData.info.name);
            Bitmap icon = ((BMGameUserDetailActivity) AppUtils.getTopActivity()).getTopImage();
            // Builds the shared page path from teamId and userId query values; a null or empty
            // teamId becomes an empty value, giving teamId=&userId= followed by the id. The same
            // string is passed twice to shareWechatMiniH5.
            String obj = String.format("pages/team/stats/main?teamId=%s&userId=%s", StringUtils.isEmpty(mData.info.teamId) ? "" : mData.info.teamId, mData.info.userId);
            BMUMShareUtil.shareWechatMiniH5(title, obj, icon, obj, null);
        } else if (v == mPic) {
            BMGameUserDetailActivity act = (BMGameUserDetailActivity) AppUtils.getTopActivity();
            // The poster screen receives the team, the user and the detail screen's current
            // mRange.
            BMRouter.BMGameUserShareActivity(mData.info.teamId, mData.info.userId, act.mRange);
        }
        // The dialog closes after either button is tapped.
        dismiss();
    }
}
