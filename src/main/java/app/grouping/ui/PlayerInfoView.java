/*
 * Builds a compact vertical card in code, with a smaller position line above a larger name line,
 * on a rounded light background that changes while pressed. bindPlayer fills both lines from a
 * player.
 */
package app.grouping.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMGroupPlayer;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public final class PlayerInfoView extends LinearLayout {

    public TextView positionText;
    public TextView nameText;

    public PlayerInfoView(Context context) {
        super(context);
        buildViews();
    }

    /**
     * The player must be non-null and buildViews must already have run, which the constructor
     * ensures; both fields are shown exactly as stored, with no formatting.
     */
    public void bindPlayer(BMGroupPlayer player) {
        nameText.setText(player.name);

        positionText.setText(player.position);
    }

    public final void buildViews() {
        Context context = getContext();
        int padding = DensityUtil.dpToPx(4.0F);
        // Half the base padding, used as corner radius and as vertical text padding; for example,
        // 4dp converting to 8px gives 4px.
        int padding_2 = padding >> 1;


        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        GradientDrawable normal = DrawableFactory.roundRect(padding_2, 0xFFFAFAFC, 0, 0);
        // The pressed fill mixes the shared translucent colour into the normal fill, so the card
        // looks different only while touched.
        GradientDrawable pressed = DrawableFactory
                .roundRect(padding_2, ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xFFFAFAFC), 0, 0);
        setBackground(DrawableFactory.pressedSelector(normal, pressed));

        positionText = new TextView(context);
        positionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        positionText.setPadding(padding, padding_2, padding, padding_2);
        addView(positionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        addView(nameText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

}
