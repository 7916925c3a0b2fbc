/*
 * A card dialog, 75% of the screen wide, telling the user that match information must be
 * completed. It shows a header image, a close button at the top right, a title, a description and
 * an action button, all built in code inside one RelativeLayout. Both buttons dismiss the dialog.
 * The action button first opens the match edit options for mMatchId, but only when the dialog was
 * created with a BMMatchManageDetail4Activity.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.ui.BMMatchManageDetail4Activity;

import androidx.annotation.NonNull;

import app.util.BMBaseRouter;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMMatchUpHelpDialog extends PositionDialog implements View.OnClickListener {
    private ImageView mClose;
    private TextView mInfo;
    private Context mCtx;
    private String mMatchId;

    public BMMatchUpHelpDialog(@NonNull Context context, String matchId) {
        super(context);
        // The context is kept so onClick can check which activity created the dialog.
        mCtx = context;
        mMatchId = matchId;
        setupView();
        initListener();
        setPosition(6, 0.0F, 0.0F);
    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mInfo.setOnClickListener(this);
    }

    private void setupView() {
        // Base unit of 4 dp: dp32 = 32 dp, dp12 = 8 + 4 = 12 dp.
        int dp4 = DensityUtil.dpToPx(4.0F);
        int dp32 = dp4 << 3;
        int dp12 = (dp32 >> 2) + dp4;
        Resources resources = getContext().getResources();
        int color32 = resources.getColor(R.color.bkt_blue_3);
        // For example, a 1080 px wide screen gives a 810 px card.
        int width = (int) (DensityUtil.getScreenWidth() * 0.75f);
        RelativeLayout container = new RelativeLayout(getContext());
        ImageView img = new ImageView(getContext());
        img.setId(View.generateViewId());
        img.setImageResource(R.drawable.bm_match_up_help);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image height follows the card width; 810 px gives (int) (810 / 1.92) = 421 px.
        container.addView(img, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width / 1.92F)));
        mClose = new ImageView(getContext());
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        mClose.setImageResource(R.drawable.away_team_close);
        mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 32 dp square with only a right-edge rule, so it sits in the top-right corner over the
        // image.
        LayoutParams lpClose = new LayoutParams(dp32, dp32);
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(mClose, lpClose);
        TextView titleView = new TextView(getContext());
        titleView.setId(View.generateViewId());
        titleView.setText("赛事信息待完善");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(resources.getColor(R.color.bkt_gray_2));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title is placed below the image, and each following block is placed below the one
        // before it.
        titleLayoutParams.addRule(RelativeLayout.BELOW, img.getId());
        titleLayoutParams.topMargin = dp12;
        container.addView(titleView, titleLayoutParams);
        TextView descView = new TextView(getContext());
        descView.setId(View.generateViewId());
        descView.setText("发布赛事前请先完善赛事基本信息与赛事规则");
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        descView.setTextColor(resources.getColor(R.color.bkt_gray_2));
        descView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams descLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        descLayoutParams.topMargin = dp12;
        // 32 dp side margins keep the description text away from the card edges.
        descLayoutParams.leftMargin = dp32;
        descLayoutParams.rightMargin = dp32;
        container.addView(descView, descLayoutParams);
        mInfo = new TextView(getContext());
        mInfo.setId(View.generateViewId());
        mInfo.setTextColor(Color.WHITE);
        mInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mInfo.setText("前往设置");
        mInfo.setGravity(Gravity.CENTER);
        // dp4 >> 1 gives a corner radius of 2 dp.
        mInfo.setBackground(DrawableFactory.createRoundedPressDrawable(color32, dp4 >> 1));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, descView.getId());
        // Vertical margins are dp32 >> 1, which is 16 dp.
        layoutParams.topMargin = layoutParams.bottomMargin = dp32 >> 1;
        // 32 dp horizontal and 8 dp (dp4 << 1) vertical padding size the button around its text.
        mInfo.setPadding(dp32, dp4 << 1, dp32, dp4 << 1);
        container.addView(mInfo, layoutParams);
        // Rounded white card background using dp4 as its corner size.
        container.setBackground(DrawableFactory.createRoundedSolidDrawable(dp4, Color.WHITE, Color.TRANSPARENT, 0));
        // The card width is fixed to width, and its height wraps the stacked content.
        setContentView(container, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (v == mInfo) {
            // From any other activity the action button only dismisses, without routing.
            if (mCtx instanceof BMMatchManageDetail4Activity) {
                BMBaseRouter.BMMatchEditOptionsActivity(mMatchId);
            }
        }
        // Runs for both the close and action buttons, so every handled click closes the dialog.
        dismiss();
    }
}
