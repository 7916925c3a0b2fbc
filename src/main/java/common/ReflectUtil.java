/*
 * Reads a field by name through reflection, walking from the object's class up to Object.
 */
package common;

import java.lang.reflect.Field;

/**
 * Reads fields that a class does not expose.
 */
public class ReflectUtil {

    /**
     * Value of the named field of the object, looked up in its class and its superclasses; null
     * when the object is null or has no such field.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                // The first class that declares the name wins, so a subclass field hides a
                // same-named superclass field.
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                // A field that exists but holds null returns the same null as a missing field.
                return field.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
