/*
 * Turns Java objects into JSON text in two steps: toPlainValue reduces the object through the
 * serializer list, then toJson picks a wrapper by the class of the reduced value.
 */
package json.mapper;

import json.util.TypeUtils;

import org.json.alipay.a;
import org.json.alipay.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonEncoder {

    /**
     * Holds no SetTypeAdapter because that adapter only decodes, so sets are encoded by
     * CollectionTypeAdapter. An adapter appended after ObjectTypeAdapter is never reached, since
     * its serialize returns a map or throws.
     */
    public static List<Serializer> serializers = new ArrayList<>();

    static {
        serializers.add(new PassThroughAdapter());
        serializers.add(new EnumTypeAdapter());
        serializers.add(new DateTypeAdapter());
        serializers.add(new MapTypeAdapter());
        serializers.add(new CollectionTypeAdapter());
        serializers.add(new ArrayTypeAdapter());
        serializers.add(new ObjectTypeAdapter());
    }

    public static String toJson(final Object javaObject) {
        if (javaObject == null) {
            return null;
        }

        Object object = toPlainValue(javaObject);

        // A primitive result is quoted through b.d and is not emitted bare.
        if (TypeUtils.isPrimitive(object.getClass())) {
            return b.d(object.toString());
        }
        // A plain object with fields x=1 and y=2 becomes a TreeMap through ObjectTypeAdapter and
        // takes the Map branch; a collection arrives as the ArrayList built by
        // CollectionTypeAdapter, so the List cast holds.
        if (Collection.class.isAssignableFrom(object.getClass())) {
            List<Object> list = (List<Object>) object;
            return new a(list).toString();
        }
        if (Map.class.isAssignableFrom(object.getClass())) {
            Map<Object, Object> map = (Map<Object, Object>) object;
            return new b(map).toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

    public static Object toPlainValue(final Object value) {
        if (value == null) {
            return null;
        }
        for (Serializer s : serializers) {
            if (s.supports(value.getClass())) {
                Object object = s.serialize(value);
                if (object != null) {
                    return object;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
    }

}
