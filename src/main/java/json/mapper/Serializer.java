/*
 * Encoding half of an adapter: JsonEncoder checks supports() before serialize().
 */
package json.mapper;

public interface Serializer {
    boolean supports(final Class<?> clazz);
    Object serialize(final Object value);
}
