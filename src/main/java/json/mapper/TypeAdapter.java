/*
 * Decoding half of an adapter: JsonDecoder checks supports() before deserialize().
 */
package json.mapper;

import java.lang.reflect.Type;

public interface TypeAdapter {
    boolean supports(final Class<?> clazz);
    Object deserialize(final Object value, final Type type);
}
