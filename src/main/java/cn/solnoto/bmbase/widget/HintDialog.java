/*
 * Shows a permission notice dialog: the constructor picks a title and a message template by the
 * numeric kind i, fills the message with the caller's text s, and hands both to
 * addTitleAndMessage. That method first calls createLayout, which makes a rounded white
 * RelativeLayout the dialog's content at full screen width. It then adds the title and, below it,
 * the message as two TextViews, and finally sets the backdrop and position through PositionDialog.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.bmbase.R;

public class HintDialog extends PositionDialog {
    public HintDialog(@NonNull Context context, int i, String s) {
        super(context);
        // Both start empty, so an i outside 0 to 3 gives a dialog with blank title and message
        // text.
        String title = "";
        String meaage = "";
        // i selects the permissions named in the notice: 0 camera and storage, 1 storage only, 2
        // camera, microphone and storage, 3 location; s fills the %s slot at the end of the
        // message.
        if (i == 0) {
            title = "相机,访问存储权限使用说明";
            meaage = String.format("\"示例应用\"申请使用您的相机,访问存储权限,帮助你后续获取%s", s);
        } else if (i == 1) {
            title = "访问存储权限使用说明";
            meaage = String.format("\"示例应用\"申请使用访问存储权限,帮助你后续获取%s", s);
        } else if (i == 2) {
            title = "相机,麦克风,访问存储权限使用说明";
            meaage = String.format("\"示例应用\"申请使用您的相机,麦克风,访问存储权限,帮助你后续获取%s", s);
        } else if (i == 3) {
            title = "申请位置权限使用说明";
            meaage = String.format("\"示例应用\"申请使用您的位置权限,帮助你后续获取%s", s);
        }
        // Being final, addTitleAndMessage and createLayout cannot be overridden, so this call from
        // the constructor always runs the bodies below.
        this.addTitleAndMessage(context, title, meaage);
    }

    /**
     * Called once per addTitleAndMessage; each call builds a new layout and replaces the dialog's
     * content view with it.
     */
    public final ViewGroup createLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        int strokeColor = getContext().getResources().getColor(R.color.text_color_gray);

        // Corner radius of dp2px(2), a white fill and a 1-unit stroke in the gray text color.
        relativeLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), Color.WHITE, 1, strokeColor));
        this.setContentView(relativeLayout, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return relativeLayout;
    }

    public final void addTitleAndMessage(@NonNull Context context, CharSequence title, CharSequence message) {
        ViewGroup layout = this.createLayout(context);
        TextView authorizationNotesTv = new TextView(getContext());
        // The generated id lets the message view anchor itself below this one with
        // RelativeLayout.BELOW.
        authorizationNotesTv.setId(View.generateViewId());
        authorizationNotesTv.setText(title);
        int textColor = getContext().getResources().getColor(R.color.text_color_dark);
        authorizationNotesTv.setTextColor(textColor);
        // DIP units keep the 14 and 12 sizes fixed regardless of the user's font scale setting.
        authorizationNotesTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams authorizationNotesTvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        authorizationNotesTvLp.leftMargin = authorizationNotesTvLp.topMargin = DensityUtil.dp2px(10);
        layout.addView(authorizationNotesTv, authorizationNotesTvLp);

        TextView contentTv = new TextView(getContext());
        contentTv.setText(message);
        contentTv.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams contentTvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentTvLp.addRule(RelativeLayout.BELOW, authorizationNotesTv.getId());
        // Sets left, bottom and top to 10; the next line then lowers top to 6, so the gap under
        // the title is smaller than the other margins.
        contentTvLp.leftMargin = contentTvLp.bottomMargin = contentTvLp.topMargin = DensityUtil.dp2px(10);
        contentTvLp.topMargin = DensityUtil.dp2px(6);
        layout.addView(contentTv, contentTvLp);

        this.setBackgroundColor(0.0f, Color.TRANSPARENT);
        this.setPosition(4, 0, 1.0f);
    }
}
