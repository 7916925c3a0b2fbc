/*
 * Reads a named field from an object by reflection. The search covers the object's own class, then
 * each superclass below Object, and returns the first match's value.
 */
package app.common;

import java.lang.reflect.Field;

public class ReflectUtil2 {

    public static Object getFieldValue(Object object, String fieldName) {
        if (object == null) {
            return null;
        }

        Object result = null;
        if (StringUtils.isEmpty(fieldName)) {
            return null;
        }

        Class<?> clz = object.getClass();
        // Any exception, not only a missing field, moves the search up a level; null is returned
        // for a null object, a blank name or no match.
        while (clz != Object.class) {
            Field field;
            try {
                field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                result = field.get(object);
                break;
            } catch (Exception e) {
                // 当前类没有该字段，继续到父类中查找
            }
            clz = clz.getSuperclass();
        }

        return result;
    }
}
