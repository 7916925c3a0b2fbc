package rounded;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;
import annotation.LibraryGroupAnnotation;

/**
 * Callers use setTintList and setTintMode together; a single setTint is a list holding one color.
 */
@LibraryGroupAnnotation(LibraryGroupAnnotation.Scope.LIBRARY_GROUP_PREFIX)
public interface Tintable {
    /**
     * Applies a single tint color.
     *
     * @param tint Color to use for tinting
     * @see #setTintList(ColorStateList)
     */
    void setTint(@ColorInt int tint);

    /**
     * Specifies a tint as a color state list.
     *
     * @param tint the tint to apply
     * @see #setTint(int)
     * @see #setTintMode(PorterDuff.Mode)
     */
    void setTintList(ColorStateList tint);

    /**
     * Specifies the blending mode used for the tint.
     *
     * @param tintMode A Porter-Duff blending mode
     * @see #setTint(int)
     * @see #setTintList(ColorStateList)
     */
    void setTintMode(PorterDuff.Mode tintMode);
}
