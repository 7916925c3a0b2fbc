/*
 * Holds one widget's layout state: a WidgetFrame for bounds and transform values, plus int, float
 * and string attributes, mode and alpha data, and a separate position pair. The TypedValues
 * setters take an id and try the frame properties first, then the matching attribute table, and
 * return false when no case claims the id. Getters read the frame or the extras directly, and
 * getFloat returns NaN for any id it does not map. The frame must be non-null for everything
 * except setBounds, which creates one on demand.
 */
package ui.layout.state;

import java.util.Set;

import androidx.constraintlayout.core.motion.utils.TypedValues;

import androidx.constraintlayout.core.state.WidgetFrame;

public class ConstraintState implements TypedValues {
    /**
     * Several constants share a value: DEFAULT, NONE and STATE_DEFAULT are 0, and UNSET, NO_ID and
     * STATE_UNSET are -1, so a check against one also matches the others.
     */
    public static final int DEFAULT = 0;
    public static final int NONE = 0;
    public static final int UNSET = -1;
    public static final int NO_ID = -1;
    /**
     * AUTO, STATE_AUTO and Attributes.ATTR_AUTO are all -2.
     */
    public static final int AUTO = -2;
    /**
     * Equal to Integer.MIN_VALUE, the smallest int.
     */
    public static final int UNDEFINED = -2147483648;
    public static final int ENABLED = 1;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_UNSET = -1;
    public static final int STATE_AUTO = -2;
    public static final int MODE_NONE = 0;
    /**
     * MODE_DEFAULT (4) is the starting value of Extras.mode.
     */
    public static final int MODE_DEFAULT = 4;
    public static final int MODE_UNSET = -3;
    public static final int MODE_IGNORE = -4;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;
    public static final int LEVEL_MAX = 4;
    public static final int LEVEL_UNSET = -1;
    /**
     * Replaced by the WidgetFrame passed to the one-argument constructor.
     */
    public WidgetFrame bounds = new WidgetFrame();
    public Attributes attributes = new Attributes();
    public Extras extras = new Extras();
    /**
     * Reached only through ids 315 and 316 in getFloat and setFloatProperty.
     */
    public float posX;
    public float posY;

    /**
     * Defaults mark unset slots: -1 for most ints, 0 for intAttr606 and intAttr608, ATTR_DEFAULT
     * (-3) for intAttr611, NaN for the floats and null for the strings. The numeric suffix of each
     * field is the id that writes it in setAttrInt, setAttrFloat or setAttrString.
     */
    public static class Attributes {
        public static final int ATTR_AUTO = -2;
        public static final int ATTR_UNSET = -1;
        public static final int ATTR_DEFAULT = -3;
        public int intAttr605 = -1;
        public int intAttr606 = 0;
        public String stringAttr603 = null;
        public int intAttr607 = -1;
        public int intAttr608 = 0;
        public float floatAttr600 = Float.NaN;
        public int intAttr609 = -1;
        public float floatAttr601 = Float.NaN;
        public float floatAttr602 = Float.NaN;
        public int intAttr610 = -1;
        public String stringAttr604 = null;
        public int intAttr611 = -3;
        public int intAttr612 = -1;
    }

    /**
     * Starts at MODE_DEFAULT, STATE_DEFAULT, an alpha scale of 1 and a NaN target.
     */
    public static class Extras {
        public int mode = 4;
        public int state = 0;
        public float alphaScale = 1.0f;
        public float targetValue = Float.NaN;
    }

    /**
     * Stores the given frame in place of the default one. A null frame is rebuilt only by
     * setBounds; the other frame accessors would throw.
     */
    public ConstraintState(WidgetFrame constraintSet) {
        this.bounds = constraintSet;
    }

    public ConstraintState() {
    }

    public int getMode() {
        return this.extras.mode;
    }

    /**
     * Any int is stored, with no range check.
     */
    public void setMode(int mode) {
        this.extras.mode = mode;
    }

    /**
     * Reads the frame value for a known id and NaN otherwise. For example, getFloat(600) is NaN
     * even after setAttrFloat(600, 2f), because attribute fields are not read back here.
     */
    public float getFloat(int i) {
        float f = Float.NaN;
        switch (i) {
            case TypedValues.AttributesType.TYPE_ALPHA:
                f = this.bounds.alpha;
                break;
            case TypedValues.AttributesType.TYPE_TRANSLATION_X:
                f = this.bounds.translationX;
                break;
            case TypedValues.AttributesType.TYPE_TRANSLATION_Y:
                f = this.bounds.translationY;
                break;
            case TypedValues.AttributesType.TYPE_TRANSLATION_Z:
                f = this.bounds.translationZ;
                break;
            case TypedValues.AttributesType.TYPE_ROTATION_X:
                f = this.bounds.rotationX;
                break;
            case TypedValues.AttributesType.TYPE_ROTATION_Y:
                f = this.bounds.rotationY;
                break;
            case TypedValues.AttributesType.TYPE_ROTATION_Z:
                f = this.bounds.rotationZ;
                break;
            case TypedValues.AttributesType.TYPE_SCALE_X:
                f = this.bounds.scaleX;
                break;
            case TypedValues.AttributesType.TYPE_SCALE_Y:
                f = this.bounds.scaleY;
                break;
            case TypedValues.AttributesType.TYPE_PIVOT_X:
                f = this.bounds.pivotX;
                break;
            case TypedValues.AttributesType.TYPE_PIVOT_Y:
                f = this.bounds.pivotY;
                break;
            case 315:
                f = this.posX;
                break;
            case 316:
                f = this.posY;
                break;
        }
        return f;
    }

    /**
     * Returns the live frame, not a copy, so edits made through it change this state.
     */
    public WidgetFrame getBounds() {
        return this.bounds;
    }

    /**
     * Boolean values are never accepted: every id returns false.
     */
    @Override
    public boolean setValue(int id, boolean value) {
        return false;
    }

    @Override
    public int getId(String name) {
        // Tries AttributesType first and falls back to MotionType only when AttributesType reports -1.
        int id = TypedValues.AttributesType.getId(name);
        if (id != -1) {
            return id;
        }
        return TypedValues.MotionType.getId(name);
    }

    /**
     * Used by both numeric setValue overloads. It writes a frame field or posX/posY and returns
     * false for any other id, which lets the caller try the attribute setters next.
     */
    public boolean setFloatProperty(int id, float value) {
        switch (id) {
            case TypedValues.AttributesType.TYPE_ALPHA:
                this.bounds.alpha = value;
                return true;
            case TypedValues.AttributesType.TYPE_TRANSLATION_X:
                this.bounds.translationX = value;
                return true;
            case TypedValues.AttributesType.TYPE_TRANSLATION_Y:
                this.bounds.translationY = value;
                return true;
            case TypedValues.AttributesType.TYPE_TRANSLATION_Z:
                this.bounds.translationZ = value;
                return true;
            case TypedValues.AttributesType.TYPE_ROTATION_X:
                this.bounds.rotationX = value;
                return true;
            case TypedValues.AttributesType.TYPE_ROTATION_Y:
                this.bounds.rotationY = value;
                return true;
            case TypedValues.AttributesType.TYPE_ROTATION_Z:
                this.bounds.rotationZ = value;
                return true;
            case TypedValues.AttributesType.TYPE_SCALE_X:
                this.bounds.scaleX = value;
                return true;
            case TypedValues.AttributesType.TYPE_SCALE_Y:
                this.bounds.scaleY = value;
                return true;
            case TypedValues.AttributesType.TYPE_PIVOT_X:
                this.bounds.pivotX = value;
                return true;
            case TypedValues.AttributesType.TYPE_PIVOT_Y:
                this.bounds.pivotY = value;
                return true;
            case 315:
                this.posX = value;
                return true;
            case 316:
                this.posY = value;
                return true;
            default:
                return false;
        }
    }

    /**
     * An int for a frame property is widened to float, so setValue(TYPE_ALPHA, 1) stores an alpha
     * of 1.0. Float attribute ids fail here: setValue(600, 2) returns false, because neither table
     * handles 600 as an int.
     */
    @Override
    public boolean setValue(int id, int value) {
        if (setFloatProperty(id, (float) value)) {
            return true;
        }
        return setAttrInt(id, value);
    }

    /**
     * setValue(605, 1f) returns false, since 605 appears only in the int table.
     */
    @Override
    public boolean setValue(int id, float value) {
        // Frame properties first, then the float attributes.
        if (setFloatProperty(id, value)) {
            return true;
        }
        return setAttrFloat(id, value);
    }

    /**
     * Only ids 603 and 604 accept strings; a null value is stored as given.
     */
    @Override
    public boolean setValue(int id, String value) {
        return setAttrString(id, value);
    }

    /**
     * Width and height come from the frame edges: left 10 and right 50 give a width of 40. Nothing
     * is clamped, so reversed edges give a negative size.
     */
    public int getWidth() {
        return this.bounds.right - this.bounds.left;
    }

    public int getHeight() {
        return this.bounds.bottom - this.bounds.top;
    }

    public int getLeft() {
        return this.bounds.left;
    }

    public int getTop() {
        return this.bounds.top;
    }

    public int getRight() {
        return this.bounds.right;
    }

    public int getBottom() {
        return this.bounds.bottom;
    }

    /**
     * The same as left and top: the frame position, with no translation added.
     */
    public int getX() {
        return this.bounds.left;
    }

    public int getY() {
        return this.bounds.top;
    }

    /**
     * Alias of setBounds, with the same argument order.
     */
    public void layout(int left, int top, int right, int bottom) {
        setBounds(left, top, right, bottom);
    }

    /**
     * Creates a frame when the field is null, then overwrites all four edges in place, so anything
     * sharing this WidgetFrame sees the change.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        if (this.bounds == null) {
            this.bounds = new WidgetFrame((androidx.constraintlayout.core.widgets.ConstraintWidget) null);
        }
        WidgetFrame bounds = this.bounds;
        bounds.top = top;
        bounds.left = left;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    /**
     * Custom attributes are stored on the frame under their name; these overloads differ only in
     * the value type.
     */
    public void setCustomAttribute(String name, int type, float value) {
        this.bounds.setCustomAttribute(name, type, value);
    }

    public void setCustomAttribute(String name, int type, int value) {
        this.bounds.setCustomAttribute(name, type, value);
    }

    public void setCustomAttribute(String name, int type, String value) {
        this.bounds.setCustomAttribute(name, type, value);
    }

    public void setCustomAttribute(String name, int type, boolean value) {
        this.bounds.setCustomAttribute(name, type, value);
    }

    public androidx.constraintlayout.core.motion.CustomVariable getCustomAttribute(String name) {
        return this.bounds.getCustomAttribute(name);
    }

    public Set<String> getCustomAttributeNames() {
        return this.bounds.getCustomAttributeNames();
    }

    public ConstraintState findChild(int id) {
        return null;
    }

    public ConstraintState getParent() {
        return null;
    }

    /**
     * Read from Extras, and no method here sets it, so it stays 1 unless extras is changed
     * directly.
     */
    public float getAlphaScale() {
        return this.extras.alphaScale;
    }

    /**
     * Uses the runtime class, so a subclass reports its own simple name.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    public void setTranslationX(float translationX) {
        this.bounds.pivotX = translationX;
    }

    public void setTranslationY(float translationY) {
        this.bounds.pivotY = translationY;
    }

    public void setElevation(float elevation) {
        this.bounds.rotationX = elevation;
    }

    public void setScaleX(float scaleX) {
        this.bounds.rotationY = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.bounds.rotationZ = scaleY;
    }

    public void setRotationX(float rotationX) {
        this.bounds.scaleX = rotationX;
    }

    public void setRotationY(float rotationY) {
        this.bounds.scaleY = rotationY;
    }

    public void setPivotX(float pivotX) {
        this.bounds.translationX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.bounds.translationY = pivotY;
    }

    public void setRotation(float rotation) {
        this.bounds.translationZ = rotation;
    }

    public float getTranslationX() {
        return this.bounds.pivotX;
    }

    public float getTranslationY() {
        return this.bounds.pivotY;
    }

    public float getElevation() {
        return this.bounds.rotationX;
    }

    public float getScaleX() {
        return this.bounds.rotationY;
    }

    public float getScaleY() {
        return this.bounds.rotationZ;
    }

    public float getRotationX() {
        return this.bounds.scaleX;
    }

    public float getRotationY() {
        return this.bounds.scaleY;
    }

    public float getPivotX() {
        return this.bounds.translationX;
    }

    public float getPivotY() {
        return this.bounds.translationY;
    }

    public float getRotation() {
        return this.bounds.translationZ;
    }

    /**
     * Handles only ids 600 to 602; any other id returns false and leaves the attributes unchanged.
     */
    public boolean setAttrFloat(int id, float value) {
        switch (id) {
            case 600:
                this.attributes.floatAttr600 = value;
                return true;
            case 601:
                this.attributes.floatAttr601 = value;
                return true;
            case 602:
                this.attributes.floatAttr602 = value;
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles ids 605 to 612; for example, setAttrInt(611, 5) replaces the ATTR_DEFAULT value -3
     * with 5.
     */
    public boolean setAttrInt(int id, int value) {
        switch (id) {
            case 605:
                this.attributes.intAttr605 = value;
                return true;
            case 606:
                this.attributes.intAttr606 = value;
                return true;
            case 607:
                this.attributes.intAttr607 = value;
                return true;
            case 608:
                this.attributes.intAttr608 = value;
                return true;
            case 609:
                this.attributes.intAttr609 = value;
                return true;
            case 610:
                this.attributes.intAttr610 = value;
                return true;
            case 611:
                this.attributes.intAttr611 = value;
                return true;
            case 612:
                this.attributes.intAttr612 = value;
                return true;
            default:
                return false;
        }
    }

    public boolean setAttrString(int id, String value) {
        switch (id) {
            case 603:
                this.attributes.stringAttr603 = value;
                return true;
            case 604:
                this.attributes.stringAttr604 = value;
                return true;
            default:
                return false;
        }
    }

    /**
     * Prints the edges as left, top, right, bottom, for example 0, 0, 100, 50; throws if the frame
     * is null.
     */
    @Override
    public String toString() {
        return this.bounds.left + ", " + this.bounds.top + ", " + this.bounds.right + ", " + this.bounds.bottom;
    }
}
