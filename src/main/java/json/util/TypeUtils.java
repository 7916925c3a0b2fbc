/*
 * Reflection helpers the JSON mapper uses to tell plain-valued types apart and to find the class a
 * generic Type stands for.
 */
package json.util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Type helpers of the JSON mapper.
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * True for the types written as plain JSON values: Java primitives, their wrappers, String
     * and Void.
     */
    public static boolean isPrimitive(Class<?> clazz) {
        // Wrappers are matched by exact class, so other Number types such as BigDecimal are not
        // counted.
        return clazz.isPrimitive()
                || clazz.equals(String.class)
                || clazz.equals(Integer.class)
                || clazz.equals(Long.class)
                || clazz.equals(Double.class)
                || clazz.equals(Float.class)
                || clazz.equals(Boolean.class)
                || clazz.equals(Short.class)
                || clazz.equals(Character.class)
                || clazz.equals(Byte.class)
                || clazz.equals(Void.class);
    }

    /**
     * The class behind a type: List for List&lt;String&gt;, String[] for a generic String array,
     * the upper bound of a wildcard and Object for a type variable.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // An empty array of the resolved component class yields the array class;
            // List<String>[] gives List[].
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // Bounds are ignored, so T extends Number still gives Object.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // Only the first upper bound counts; ? super X has the upper bound Object, so it gives
            // Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        // Any other Type implementation is rejected.
        throw new IllegalArgumentException("TypeUtils.getRawType: unsupported type " + type);
    }
}
