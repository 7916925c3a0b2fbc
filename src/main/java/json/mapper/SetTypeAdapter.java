/*
 * Decodes into a Set only; JsonDecoder tries it before CollectionTypeAdapter, so Set types get its
 * more lenient handling of raw types.
 */
package json.mapper;

import json.util.TypeUtils;

import org.json.alipay.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Set;

/**
 * Decode-only. It builds the declared Set type the way CollectionTypeAdapter.newCollection does.
 */
public final class SetTypeAdapter implements TypeAdapter {

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object deserialize(final Object value, final Type type) {
        // Returns null for a value that is not an a, letting JsonDecoder fall through to later
        // adapters.
        if (!value.getClass().equals(a.class)) {
            return null;
        }
        a array = ((a)value);
        // The declared Set type is honoured, and duplicate elements are merged.
        Collection<Object> collection = CollectionTypeAdapter.newCollection(TypeUtils.getRawType(type), type);

        // A raw Set leaves the element type as Object instead of throwing as CollectionTypeAdapter
        // would; Set<String> decodes each element as String.
        Type valType = Object.class;

        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            valType = pt.getActualTypeArguments()[0];
        }

        for (int index = 0; index < array.a(); index++) {
            collection.add(JsonDecoder.deserialize(array.a(index), valType));
        }
        return collection;
    }

}
