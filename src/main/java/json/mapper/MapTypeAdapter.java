/*
 * Converts between maps with String keys and values of class b, as one of the adapters the mapper
 * tries. serialize copies any map into a key-sorted TreeMap and turns each value into a plain
 * value through JsonEncoder. deserialize passes anything that isn't exactly b on with null.
 * Otherwise it builds a map of the requested type and fills it by iterating the keys from a(),
 * reading each with a(key) and decoding it with JsonDecoder against the map's value type.
 */
package json.mapper;

import json.util.TypeUtils;

import org.json.alipay.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Handles any Map with String keys. Encoding turns each value into a plain value; decoding needs a
 * JSON object and a parameterized Map type, and picks the container from the declared raw type.
 */
public final class MapTypeAdapter implements TypeAdapter, Serializer {

    @SuppressWarnings("all")
    private static Map<Object, Object> newMap(Class<?> clazz) {
        // Map, AbstractMap and HashMap become a HashMap; SortedMap and TreeMap become a TreeMap.
        if (clazz == Map.class || clazz == AbstractMap.class || clazz == HashMap.class) {
            return new HashMap<>();
        }
        if (clazz == SortedMap.class || clazz == TreeMap.class) {
            return new TreeMap<>();
        }
        if (clazz == LinkedHashMap.class) {
            return new LinkedHashMap<>();
        }
        // Any other class needs a public no-argument constructor; an interface such as
        // ConcurrentMap fails here with IllegalArgumentException.
        try {
            return (Map<Object, Object>) clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("create instane error, class " + clazz.getName());
        }
    }

    @Override
    public final Object serialize(final Object value) {
        // TreeMap keeps the keys sorted, like the object serializer does for fields.
        Map<String, Object> map = new TreeMap<>();
        // A non-map value throws ClassCastException, and one non-String key aborts the whole call.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                throw new IllegalArgumentException("Map key must be String!");
            }
            map.put((String) entry.getKey(), JsonEncoder.toPlainValue(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("all")
    @Override
    public final Object deserialize(final Object value, final Type type) {
        // Returning null passes non-object JSON on to later adapters.
        if (!value.getClass().equals(b.class)) {
            // The check is by exact class, so subclasses of b are passed on too, and a null value
            // throws NullPointerException.
            return null;
        }
        b object = (b) value;
        Map<Object, Object> map = newMap(TypeUtils.getRawType(type));
        // A raw Map is rejected here, after the map was created; Map<String, Integer> passes with
        // valType Integer.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        ParameterizedType pt = (ParameterizedType) type;
        Type keyType = pt.getActualTypeArguments()[0];
        Type valType = pt.getActualTypeArguments()[1];
        // Identity comparison: only String.class itself passes, so a wildcard or type-variable key
        // is rejected.
        if (keyType != String.class) {
            throw new IllegalArgumentException("Deserialize Map Key must be String.class");
        }
        Iterator<?> keys = object.a();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object val = object.a(key);
            map.put(key, JsonDecoder.deserialize(val, valType));
        }
        return map;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        // Accepts every Map implementation; the key and type checks only happen when converting.
        return Map.class.isAssignableFrom(clazz);
    }
}
