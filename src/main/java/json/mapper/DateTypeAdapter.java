/*
 * Stores a Date as its millisecond time, e.g. new Date(1500) encodes to 1500L; decoding requires
 * the value to be a Long, otherwise the cast throws ClassCastException.
 */
package json.mapper;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateTypeAdapter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(final Object value) {
        return ((Date) value).getTime();
    }

    @Override
    public final Object deserialize(final Object value, final Type type) {
        return new Date(((Long) value).longValue());
    }

    @Override public final boolean supports(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
}
