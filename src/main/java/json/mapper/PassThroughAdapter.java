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
        // The value is not converted to the requested type, so a JSON number keeps the type it was
        // parsed as.
        return value;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return TypeUtils.isPrimitive(clazz);
    }
}
