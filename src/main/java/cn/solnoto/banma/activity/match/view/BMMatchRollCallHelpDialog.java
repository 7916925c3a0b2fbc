/*
 * Shows a help dialog, 75% of the screen width, with a title, a description, an action button and
 * a close icon, all built in code. The constructor builds the views before wiring the listeners,
 * because initListener needs mBtn and mClose to exist. renderData fills in the texts and stores a
 * deep link. Tapping the button opens that link, or, when no link is set and the button shows the
 * real-name label, opens a BMUserRealInfoDialog. Every click handled here then dismisses this
 * dialog.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;
import app.util.DeepLinkRouter;

public class BMMatchRollCallHelpDialog extends PositionDialog implements View.OnClickListener {
    private TextView mTitle;
    private TextView mDesc;
    private TextView mBtn;
    private ImageView mClose;

    /**
     * Created the first time it is needed and reused on later taps.
     */
    private BMUserRealInfoDialog mUserInfoDialog;
    /**
     * Set by renderData; when it is null or empty, the button opens no link.
     */
    private String mDeeplink;

    public BMMatchRollCallHelpDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(6, 0.0f, 0.0f);
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    private void setupView() {
        // Sizes derive from pad25 using integer arithmetic, and division binds tighter than the
        // shift. If pad25 is 50 px, then pad5 = 10, pad20 = 40, pad8 = (40 / 5) << 1 = 16 and
        // radius4 = 16 >> 2 = 4.
        int pad25 = DensityUtil.dip2px(25);
        int pad5 = pad25 / 5;
        int pad20 = pad5 << 2;
        int pad54 = DensityUtil.dip2px(54);
        int pad8 = pad20 / 5 << 1;
        int radius4 = pad8 >> 2;
        // For example, the content is 810 px wide on a 1080 px screen, and its height wraps the
        // content.
        int width = (int) (DensityUtil.getScreenWidth() * 0.75f);
        Resources resource = getContext().getResources();
        int redColor = resource.getColor(R.color.text_color_red);
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackground(DrawableFactory.createRoundedSolidDrawable(pad5,
                Color.WHITE,
                0, 0));
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(getContext());
        // Generated ids let the RelativeLayout BELOW rules refer to the title and the description.
        mTitle.setId(View.generateViewId());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        mTitle.setTextColor(resource.getColor(R.color.bkt_gray_3));
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitle.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad25;
        // The gap under the title is pad20 - pad5, which is 30 px in the example above.
        params.bottomMargin = pad20 - pad5;
        root.addView(mTitle, params);

        mDesc = new TextView(getContext());
        mDesc.setId(View.generateViewId());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mDesc.setTextColor(resource.getColor(R.color.bkt_gray_63));
        mDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        mDesc.setLineSpacing(0.0f, 1.1f);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = pad25;
        params.leftMargin = pad25;
        params.addRule(RelativeLayout.BELOW, mTitle.getId());
        params.bottomMargin = pad20;
        root.addView(mDesc, params);

        mBtn = new TextView(getContext());
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mBtn.setTextColor(Color.WHITE);
        mBtn.setPadding(pad54, pad8, pad54, pad8);
        mBtn.setBackground(DrawableFactory.createRoundedPressDrawable(redColor, radius4));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mDesc.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = pad25;
        root.addView(mBtn, params);

        mClose = new ImageView(getContext());
        mClose.setImageResource(R.drawable.bm_match_close);
        mClose.setPadding(pad8, pad8, pad8, pad8);
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the right-alignment rule is set, so the close icon sits in the top right corner,
        // overlapping the title's top margin area.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(mClose, params);
    }

    private void showUserInfoDialog() {
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new BMUserRealInfoDialog(getContext());
        }
        mUserInfoDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn) {
            // With no deep link, the button acts only when its text equals the real-name label;
            // with any other text, the tap just dismisses the dialog.
            if (StringUtils.isEmpty(mDeeplink)) {
                if ("去实名".equals(mBtn.getText().toString())) {
                    showUserInfoDialog();
                }
            } else {
                DeepLinkRouter.open(getContext(), mDeeplink);
            }
        }
        // Runs for both the button and the close icon, after any link has been opened or the
        // second dialog has been shown.
        dismiss();
    }

    /**
     * Can be called again to change the content. The stored deeplink decides what the button does
     * in onClick, and btnName also matters when the deeplink is empty.
     */
    public final void renderData(String title, String desc, String deeplink, String btnName) {
        mTitle.setText(title);
        mDesc.setText(desc);
        mDeeplink = deeplink;
        mBtn.setText(btnName);
    }
}
