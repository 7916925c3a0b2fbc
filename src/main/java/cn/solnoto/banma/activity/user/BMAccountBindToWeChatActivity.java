/*
 * Shows a screen saying the account is not yet bound, with a picture, an explanation, a
 * do-not-remind checkbox and two full-width buttons. onCreate reads the weappUrl extra, builds the
 * whole view tree in code, and only then wires the listeners. Ticking the checkbox writes a
 * showPrompt flag to shared preferences. Either button calls BMAccountUnbindOrMergeActivity with
 * mode 1 for bind-now or 0 for not-now. It passes the same address twice plus a fixed callback
 * URI, then closes this screen.
 */
package cn.solnoto.banma.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.AppContext;

import app.common.DrawableFactory;
import app.common.DensityUtil;

import app.util.BMBaseRouter;

public class BMAccountBindToWeChatActivity extends BMNavigationActivity implements View.OnClickListener {
    private CheckBox mReminderCheckbox;
    private TextView mUnbound;
    private TextView mBindNow;

    /**
     * Read from the launching intent's weappUrl extra and passed unchanged to the router.
     */
    private String mWeappUrl;

    private void initBundle() {
        // Requires the launching intent to carry extras, since the bundle is used without a null
        // check.
        Bundle bundle = getIntent().getExtras();
        mWeappUrl = bundle.getString("weappUrl");

    }

    private void initListener() {
        mReminderCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the bind prompt should no longer be shown
                SharedPreferences sp = AppContext.instance.getSharedPreferences("isShowPrompt", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isChecked) {
                    editor.putBoolean("showPrompt", false);
                    // commit writes to storage before returning, so the value is stored even if
                    // the screen closes right after.
                    editor.commit();
                } else {
                    editor.putBoolean("showPrompt", true);
                    editor.commit();
                }
            }
        });
        mBindNow.setOnClickListener(this);
        mUnbound.setOnClickListener(this);
    }

    private void setupView() {
        // The layout is built in code on a RelativeLayout. The image sits at the top. The title,
        // description and checkbox are each placed BELOW the previous view by id. The two buttons
        // are anchored to the bottom.
        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("绑定微信");

        final int extraSpacing6 = DensityUtil.dp2px(12.0f);
        final int extraSpacing8 = DensityUtil.dp2px(16.0f);
        final int extraSpacingWCC = DensityUtil.dp2px(32.0f);

        ImageView imageView = new ImageView(this);
        // generateViewId gives each child a unique id so the BELOW and ABOVE rules can refer to
        // it.
        imageView.setId(View.generateViewId());
        imageView.setPadding(DensityUtil.dp2px(72), 0, DensityUtil.dp2px(72), 0);
        imageView.setImageResource(R.drawable.binding_wechat);
        // Added without layout params, so it takes the RelativeLayout defaults and sits at the
        // top-left.
        rootLayout.addView(imageView);

        TextView titleView = new TextView(this);
        titleView.setId(View.generateViewId());
        titleView.setPadding(DensityUtil.dp2px(32), 0, 0, DensityUtil.dp2px(12));
        titleView.setText("您的示例应用账号暂未绑定微信号");
        titleView.setTextColor(getResources().getColor(R.color.background_black));
        titleView.setTextSize(20f);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, imageView.getId());
        rootLayout.addView(titleView, layoutParams1);

        TextView descView = new TextView(this);
        descView.setId(View.generateViewId());
        descView.setPadding(extraSpacingWCC, 0, extraSpacingWCC, extraSpacingWCC);
        descView.setText("因部分功能需通过微信生态实现，未绑定账号，将无法完全使用赛中的全部功能。如需体验完整服务，请将绑定微信账号");
        descView.setTextColor(Color.parseColor("#ff8c8c8c"));
        descView.setTextSize(16f);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, titleView.getId());
        rootLayout.addView(descView, layoutParams2);

        mReminderCheckbox = new CheckBox(this);
        mReminderCheckbox.setId(View.generateViewId());
        mReminderCheckbox.setButtonDrawable(getResources().getDrawable(R.drawable.reminder_checkbox_normal));
        mReminderCheckbox.setText("不再提醒");
        mReminderCheckbox.setTextSize(15f);
        mReminderCheckbox.setChecked(false);
        mReminderCheckbox.setPadding(extraSpacing6, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.BELOW, descView.getId());
        // The left margin equals the description's side padding, so the checkbox lines up with the
        // description's text.
        layoutParams3.leftMargin = extraSpacingWCC;
        rootLayout.addView(mReminderCheckbox, layoutParams3);

        mUnbound = new TextView(this);
        mUnbound.setId(View.generateViewId());
        mUnbound.setText("暂不绑定");
        // The corner radius is half of extraSpacing8; if that converts to 32 px, the radius is 16
        // px.
        mUnbound.setBackground(DrawableFactory.createRoundedPressDrawable(Color.parseColor("#F7F7F7"), extraSpacing8 >> 1));
        mUnbound.setTextSize(20f);
        mUnbound.setTextColor(getResources().getColor(R.color.background_black));
        mUnbound.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56));
        // Anchored to the parent's bottom edge. The bind-now button is placed ABOVE it, so the two
        // stack upward from the bottom with extraSpacing6 gaps.
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams4.setMargins(extraSpacing6, 0, extraSpacing6, extraSpacing6);
        rootLayout.addView(mUnbound, layoutParams4);

        mBindNow = new TextView(this);
        mBindNow.setId(View.generateViewId());
        mBindNow.setText("立即绑定");
        mBindNow.setBackground(DrawableFactory.createRoundedPressDrawable(Color.parseColor("#3972FE"), extraSpacing8 >> 1));
        mBindNow.setTextSize(20f);
        mBindNow.setTextColor(getResources().getColor(R.color.white));
        mBindNow.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56));
        layoutParams5.addRule(RelativeLayout.ABOVE, mUnbound.getId());
        layoutParams5.setMargins(extraSpacing6, 0, extraSpacing6, extraSpacing6);
        rootLayout.addView(mBindNow, layoutParams5);
    }

    @Override
    public void onClick(View view) {
        // The bind-now button passes 1 and the not-now button passes 0; the other arguments are
        // identical. finish runs after either call, so this screen is removed whichever button is
        // chosen.
        String weappUrl = mWeappUrl;
        if (view == mBindNow) {
           BMBaseRouter.BMAccountUnbindOrMergeActivity(1, weappUrl, weappUrl, "exampleapp://accountbind");

        } else if (view == mUnbound) {
            BMBaseRouter.BMAccountUnbindOrMergeActivity(0, weappUrl, weappUrl, "exampleapp://accountbind");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setupView creates the views that initListener attaches to, so swapping
        // them would reach null fields.
        initBundle();
        setupView();
        initListener();
    }
}
