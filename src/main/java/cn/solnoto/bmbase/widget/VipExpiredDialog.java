/*
 * Shows a bottom sheet whose layout comes from a resource, filled in from the content, link and
 * benefit list given at construction. onCreate inflates the layout and initViews binds it: the
 * content block and its link, one checked row per benefit, and three buttons that report to
 * VipDialogListener. Subscribing is only accepted after the agreement box is ticked, and then
 * closes the sheet.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.bmbase.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.DeepLinkRouter;

import java.util.List;

/**
 * VIP会员过期弹窗
 */
public class VipExpiredDialog extends BottomSheetDialog {

    /**
     * Container for the benefit rows; emptied and refilled by initViews.
     */
    public LinearLayout itemsLayout;
    public String content;
    public String url;
    public List<String> benefits;


    /**
     * Read at click time, so setListener works before or after the sheet is shown. When it is
     * null, clicks reach no listener, but subscribe still shows the toast or dismisses.
     */
    public VipDialogListener listener;

    public interface VipDialogListener {
        void onAgreementClick();
        void onSubscribeClick();
        void onMonthVipClick();
    }

    /**
     * Only stores the values; no views exist until onCreate.
     */
    public VipExpiredDialog(@NonNull Context context,String content,String url,List<String> benefits) {
        super(context, R.style.BottomSheetDialogStyle);
        this.content = content;
        this.url = url;
        this.benefits = benefits;
    }


    public void setListener(VipDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_expired);
        // Must follow setContentView, since initViews looks its views up by id.
        initViews();
    }

    public final void initViews() {
        itemsLayout = findViewById(R.id.items);

        View contentLayput = findViewById(R.id.vip_content_layout);
        TextView tvContent = findViewById(R.id.tv_vip_content);
        TextView tvSubscribe = findViewById(R.id.tv_subscribe);
        TextView tvProtocol = findViewById(R.id.tv_agreement);
        TextView tvMonthVip = findViewById(R.id.tv_month_vip);
        CheckBox checkBox = findViewById(R.id.cb_agreement);

        if (content == null || content.isEmpty()){
            contentLayput.setVisibility(View.GONE);
        } else {
            contentLayput.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        // This check runs second, so the url alone decides the block's final visibility. Content
        // "x" with an empty url ends GONE, and an empty content with a url ends VISIBLE with no
        // text set.
        if (url == null || url.isEmpty()) {
            contentLayput.setVisibility(View.GONE);
        } else {
            contentLayput.setVisibility(View.VISIBLE);
            // getContentUrl reads the field on each click, so a later change to url is used.
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkRouter.openUrl(getContext(),getContentUrl(VipExpiredDialog.this));
                }
            });
        }

        // Clearing first keeps a second initViews from duplicating the rows.
        itemsLayout.removeAllViews();
        if(!StringUtils.isListEmpty(benefits)){

            for (String benefit : benefits) {
                // Each row: 14-size text with the check icon 3 apart on the left and a 12 top
                // margin.
                TextView itemView = new TextView(getContext());
                itemView.setText(benefit);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                itemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_green2,0,0,0);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setTextColor(0xFF606266);
                itemView.setCompoundDrawablePadding(DensityUtil.dp2px(3));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dp2px(12);
                itemsLayout.addView(itemView,params);

            }

        }

        tvMonthVip.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMonthVipClick();
            }
        });

        tvProtocol.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgreementClick();
            }
        });

        tvSubscribe.setOnClickListener(v -> {
            // Unticked, only a toast asking the user to accept the member agreement appears and
            // the sheet stays open; ticked, the listener runs before dismiss.
            if (checkBox.isChecked()){

                if (listener != null) {
                    listener.onSubscribeClick();
                }
                dismiss();
            } else {
                Toast.makeText(getContext(),"请同意会员服务协议",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getContentUrl(VipExpiredDialog dialog) {
        return dialog.url;
    }

    public final void setupBottomSheetBehavior() {// 限制弹窗最大高度为屏幕高度的80%，并展开弹窗

        // Looks up the material bottom sheet container; if it is not there yet, nothing happens.
        View bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {

            // Runs after the next layout pass, when getHeight is real. For example, with
            // heightPixels 2000 the limit is 1600, so a 1800-tall sheet becomes 1600 and a 1200
            // one is kept.
            bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器以避免重复调用
                    bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 计算弹窗最大高度
                    int maxHeight = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);

                    // 如果弹窗高度超过最大高度，则设置最大高度
                    if (bottomSheet.getHeight() > maxHeight) {
                        ViewGroup.LayoutParams params = (LinearLayout.LayoutParams) bottomSheet.getLayoutParams();
                        params.height = maxHeight;
                        bottomSheet.setLayoutParams(params);
                    }


                    // Expanded is set whether or not the height was capped.
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }

    }
}
