/*
 * Encodes an enum constant as its name() and decodes with Enum.valueOf, which throws
 * IllegalArgumentException for an unknown name; type must be the enum's Class.
 */
package json.mapper;

import java.lang.reflect.Type;

public final class EnumTypeAdapter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(final Object value) {
        return ((Enum<?>)value).name();
    }

    @SuppressWarnings("all")
    @Override
    public final Object deserialize(final Object value, final Type type) {
        return Enum.valueOf((Class) type, value.toString());
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }

}
