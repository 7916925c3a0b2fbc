/*
 * Registered in both JsonEncoder and JsonDecoder for array classes; encoding returns an ArrayList
 * of plain element values rather than an array.
 */
package json.mapper;

import org.json.alipay.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps Java arrays to and from the org.json.alipay.a array type. Each element is converted through the encoder
 * or decoder.
 */
public final class ArrayTypeAdapter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(final Object value) {
        int length = Array.getLength(value);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < length; i++) {
            list.add(JsonEncoder.toPlainValue(Array.get(value, i)));
        }
        return list;
    }

    @Override
    public final Object deserialize(final Object value, final Type type) {
        // A value whose class is not exactly a yields null, so JsonDecoder moves on to its next
        // adapter; a null value throws NullPointerException here.
        if (!value.getClass().equals(a.class)) {
            return null;
        }
        a array = ((a)value);
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // For type String[].class the component is String.class; for int[].class it is int.class,
        // and Array.set unboxes each decoded element.
        Class ct = ((Class) type).getComponentType();
        Object newArray = Array.newInstance(ct, array.a());
        for (int index = 0; index < array.a(); index++) {
            Array.set(newArray, index, JsonDecoder.deserialize(array.a(index), ct));
        }
        return newArray;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return clazz.isArray();
    }

}
