package json.mapper;

import json.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * Primitive-like values go through unchanged in both directions.
 */
public final class PassThroughAdapter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(final Object value) {
        return value;
    }

    @Override
    public final Object deserialize(final Object value, final Type type) {
        // The parser reads a JSON number as Integer, Long or Double; it is converted to the
        // requested Long, Float or Double so it can be set on such a field.
        Class<?> clazz = TypeUtils.getRawType(type);
        if (value instanceof Number && (clazz == Long.class || clazz == long.class)) {
            return ((Number) value).longValue();
        } else if (value instanceof Number && (clazz == Float.class || clazz == float.class)) {
            return ((Number) value).floatValue();
        } else if (value instanceof Number && (clazz == Double.class || clazz == double.class)) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return TypeUtils.isPrimitive(clazz);
    }
}
