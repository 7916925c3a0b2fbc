/*
 * Offers one static factory for a loading dialog: it inflates loading_dialog, starts
 * load_animation on the image, sets the message and places the dialog_view layout, filling the
 * window, in a dialog styled loading_dialog. The dialog is returned unshown, so the caller must
 * show it.
 */
package cn.solnoto.banma.activity.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class CustomProgressDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
// 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.load_animation);
// 使用ImageView显示动画
        imageView.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);

// 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // With cancelling off, back presses and outside taps leave the dialog open; only the
        // caller's dismiss closes it.
        loadingDialog.setCancelable(false);
// 设置布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
