// Stand-in for SwitchButton 1.x's style settings (com.kyleduo.switchbutton.Configuration); the served SwitchButton 2.1.0 has no such class.
// Holds the look for one density: the accent (checked) colour and the thumb size in dp.
package com.kyleduo.switchbutton;

public class Configuration {

    private final float density;
    private int accentColor = 0xFF3F51B5;
    private int thumbWidth;
    private int thumbHeight;

    private Configuration(float density) {
        this.density = density;
        this.thumbWidth = Math.round(24 * density);
        this.thumbHeight = Math.round(24 * density);
    }

    public static Configuration getDefault(float density) {
        return new Configuration(density);
    }

    /** Accent colour of the switch when checked. */
    public void setAccentColor(int color) {
        accentColor = color;
    }

    /** Thumb width and height, in dp. */
    public void setThumbSize(int widthDp, int heightDp) {
        thumbWidth = Math.round(widthDp * density);
        thumbHeight = Math.round(heightDp * density);
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }
}
