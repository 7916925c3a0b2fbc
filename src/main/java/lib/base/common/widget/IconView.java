/*
 * TextView showing one arrow glyph at 16 dp in the given colour, centred, with font padding off so
 * the glyph box stays tight. It has only this constructor for code, none for XML inflation.
 */
package lib.base.common.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small arrow icon drawn as a glyph in the given colour; rotate the view to point it another way
 * (unrotated it points left).
 */
public class IconView extends TextView {

    public IconView(Context context, int color) {
        super(context);
        setText("\u276E");
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }
}
