/*
 * Encodes a plain object into a map keyed by field name and decodes a b value into a new instance,
 * in both cases walking the declared fields of the class and its superclasses up to Object. Field
 * values go back through JsonEncoder or JsonDecoder, so nested types use the same adapter lists.
 */
package json.mapper;

import org.json.alipay.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class ObjectTypeAdapter implements TypeAdapter, Serializer {

    @Override
    public final Object serialize(final Object value) {

        // TreeMap sorts its keys, so fields are written in alphabetical order whatever their
        // declaration order.
        final Map<String, Object> map = new TreeMap<>();
        try {
            Class<?> clazz = value.getClass();
            do {
                Field[] fs = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    break;
                }

                if (fs == null || fs.length <= 0) {
                    clazz = clazz.getSuperclass();
                    continue;
                }

                for (final Field f : fs) {
                    // this$0 is the hidden field an inner class uses to reach its outer instance;
                    // skipping it keeps the outer object out of the output.
                    if (f != null && !"this$0".equals(f.getName())) {
                        boolean accece = f.isAccessible();
                        f.setAccessible(true);
                        Object val = f.get(value);
                        if (val != null) {
                            f.setAccessible(accece);
                            val = JsonEncoder.toPlainValue(val);
                        }
                        // A field holding null is left out of the map entirely instead of being
                        // written as a null entry.
                        if (val != null) {
                            map.put(f.getName(), val);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            } while (!clazz.equals(Object.class));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }

        return map;
    }

    @SuppressWarnings("all")
    @Override
    public final Object deserialize(final Object value, final Type type) {

        if (!value.getClass().equals(b.class)) {
            return null;
        }

        b o = ((b)value);
        // The type must resolve to a Class with a no-arg constructor. A parameterized type is
        // reduced to its raw class.
        Class<?> clazz = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;

        try {
            Object newInstance = clazz.newInstance();
            while (!clazz.equals(Object.class)) {
                Field[] fs = clazz.getDeclaredFields();
                if (fs != null && fs.length > 0) {
                    for (final Field f : fs) {
                        String fName = f.getName();
                        Type fType = f.getGenericType();
                        // Only fields for which o.b(fName) is true are set; the rest keep the
                        // values given by the no-arg constructor, and static final fields are
                        // never written. Each field is decoded with its generic type, so a
                        // List<Item> field decodes its elements as Item.
                        if (o.b(fName) && !(Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers()))) {
                            f.setAccessible(true);
                            f.set(newInstance, JsonDecoder.deserialize(o.a(fName), fType));
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }

            return newInstance;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        // Accepts every class, which is why both adapter lists place this adapter last.
        return true;
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
