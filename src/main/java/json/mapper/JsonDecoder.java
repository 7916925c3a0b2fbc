/*
 * Decodes JSON text into Java values by wrapping it according to its outer brackets and then
 * offering it to a fixed list of adapters in turn.
 */
package json.mapper;

import json.util.TypeUtils;

import org.json.alipay.a;
import org.json.alipay.b;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonDecoder {

    /**
     * Order matters: the first adapter whose supports() matches and whose result is non-null wins,
     * and ObjectTypeAdapter accepts every class, so an adapter added after it only sees values it
     * returned null for.
     */
    public static List<TypeAdapter> deserializers = new ArrayList<>();

    static {
        deserializers.add(new PassThroughAdapter());
        deserializers.add(new EnumTypeAdapter());
        deserializers.add(new DateTypeAdapter());
        deserializers.add(new MapTypeAdapter());
        deserializers.add(new SetTypeAdapter());
        deserializers.add(new CollectionTypeAdapter());
        deserializers.add(new ArrayTypeAdapter());
        deserializers.add(new ObjectTypeAdapter());
    }

    public static final <T> T deserialize(final Object json, final Type type) {
        for (TypeAdapter ad : deserializers) {
            if (ad.supports(TypeUtils.getRawType(type))) {
                Object object = ad.deserialize(json, type);
                if (object != null) {
                    return (T) object;
                }
            }
        }
        return null;
    }

    public static final Object fromJson(final String json, final Type type) {

        if (json == null || json.length() == 0) {
            return null;
        }

        String jsonString = json.trim();

        // Text inside [ ] is wrapped in a and text inside { } in b; anything else, such as 42 or a
        // bare name, is passed on as the trimmed String.
        if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
            return deserialize(new a(jsonString), type);
        } else if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
            return deserialize(new b(jsonString), type);
        }

        return deserialize(jsonString, type);
    }

}
