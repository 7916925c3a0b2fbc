/*
 * Encodes any Iterable into an ArrayList of plain values and decodes into a concrete collection
 * chosen from the declared type. newCollection is also used by SetTypeAdapter, which JsonDecoder
 * tries before this adapter for Set types.
 */
package json.mapper;

import json.util.TypeUtils;

import org.json.alipay.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class CollectionTypeAdapter implements TypeAdapter, Serializer {

    @SuppressWarnings("all")
    public static Collection<Object> newCollection(Class<?> clazz, Type type) {
        Collection<Object> result;
        if (clazz == AbstractCollection.class) {
            result = new ArrayList<>();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            result = new HashSet<>();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            result = new LinkedHashSet<>();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            result = new TreeSet<>();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            result = new ArrayList<>();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            // EnumSet needs the element enum class, so it is read from the first type argument; a
            // raw type falls back to Object.class.
            Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type)
                    .getActualTypeArguments()[0] : Object.class;
            result = EnumSet.noneOf((Class) elementType);
        } else {
            try {
                result = (Collection<Object>) clazz.newInstance();
            }catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }

        }
        return result;
    }

    @Override
    public final Object serialize(final Object value) {
        List<Object> list = new ArrayList<Object>();
        for (Object o : (Iterable) value) {
            list.add(JsonEncoder.toPlainValue(o));
        }
        return list;
    }

    @SuppressWarnings("all")
    @Override
    public final Object deserialize(final Object value, final Type type) {
        // Values that are not an a return null so JsonDecoder can try later adapters.
        if (!value.getClass().equals(a.class)) {
            return null;
        }
        Class<?> clazz = TypeUtils.getRawType(type);
        a array = ((a)value);
        Collection<Object> collection = newCollection(clazz, type);
        // A raw collection type is rejected because the element type comes from the first type
        // argument, e.g. String for List<String>.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        ParameterizedType pt = (ParameterizedType) type;
        Type valType = pt.getActualTypeArguments()[0]; // index = 0 , for map, index = 1;

        for (int index = 0; index < array.a(); index++) {
            // add the element;
            collection.add(JsonDecoder.deserialize(array.a(index), valType));
        }
        return collection;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }
}
