/*
 * Adds nothing to TitleView; the label, padding and disabled dimming all come from it.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;

/**
 * Text button for the right side of the title bar, styled like the other title bar texts.
 */
public class TitleBarButton extends TitleView {

    public TitleBarButton(Context context) {
        super(context);
    }
}
