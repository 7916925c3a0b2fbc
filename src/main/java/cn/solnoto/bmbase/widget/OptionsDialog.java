/*
 * Shows a vertical list of string options as full-width, 60dp rows separated by thin dividers,
 * inside a PositionDialog. The dialog is the click listener for every row. onClick reads the
 * option text stored in the clicked row's tag and forwards it, together with the dialog and the
 * view, to the OnOptionClickListener. Only the three-argument constructor sets options and
 * listener and builds the views; the context-only constructor leaves the dialog empty.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.bmbase.R;

public class OptionsDialog extends PositionDialog implements View.OnClickListener {

    /**
     * Must be non-null before setupView runs, because the loop reads its length.
     */
    public String[] options;
    public OnOptionClickListener listener;

    public OptionsDialog(@NonNull Context context) {
        super(context);
    }

    public OptionsDialog(String[] options, OnOptionClickListener listener, Context context) {
        this(context);
        this.options = options;
        this.listener = listener;
        setupView(context);
    }

    /**
     * Called once per row, so each row gets the background returned by this call.
     */
    public final Drawable getItemBackground(){
        return DrawableFactory.createTransparentPressState();
    }

    @Override
    public void onClick(View v) {
        // The tag is the option string stored in setupView, so title equals the text of the
        // clicked row. A null listener makes this call throw.
        listener.onClick(this, v, ((String) v.getTag()));
    }

    public final void setupView(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int itemTextColor = context.getResources().getColor(R.color.bkt_gray_4);

        int itemHeight = DensityUtil.dip2px(60f);
        int padding = DensityUtil.dip2px(6f);

        // A divider goes before every row except the first, so n options give n rows and n-1
        // dividers. For example, three options give three 60dp rows and two dividers. An empty
        // array produces an empty white panel.
        for (int i = 0, length = options.length; i < length; i++) {
            if (i > 0) {
                //add divider
                View divider = new View(context);
                divider.setBackgroundColor(context.getResources().getColor(R.color.text_color_gray));
                // The height is 1 raw pixel, not a dp value. Its side margins are padding / 2,
                // which is half of dip2px(6f).
                ViewGroup.MarginLayoutParams dividerParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dividerParams.leftMargin = dividerParams.rightMargin = padding / 2;
                content.addView(divider, dividerParams);
            }
            TextView itemView = new TextView(context);
            itemView.setText(options[i]);
            itemView.setTextColor(itemTextColor);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            itemView.setBackground(getItemBackground());
            itemView.setOnClickListener(this);
            itemView.setTag(options[i]);
            itemView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            content.addView(itemView, itemParams);
        }

        // The panel spans the full screen width and wraps the height of its rows.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(content, contentParams);
        setPosition(5, 0,  -1);
    }


    /**
     * Receives the dialog as well as the view, so the handler can dismiss the dialog or read the
     * row.
     */
    public interface OnOptionClickListener{
        void onClick(PositionDialog dialog, View view, String title);
    }
}
