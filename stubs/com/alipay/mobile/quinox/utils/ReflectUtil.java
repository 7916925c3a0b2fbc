// Stand-in for the mPaaS quinox reflection helper (com.alipay.mobile.quinox.utils.ReflectUtil); the mPaaS framework is not served by Maven.
// Calls a declared method (searching superclasses), making it accessible; failures are rethrown
// unchecked.
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static Object invokeMethod(Object target, String methodName) {
        return invokeMethod(target.getClass(), target, methodName, null, null);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args) {
        return invokeMethod(target.getClass(), target, methodName, paramTypes, args);
    }

    public static Object invokeMethod(Class<?> clazz, Object target, String methodName, Class<?>[] paramTypes, Object[] args) {
        if (paramTypes == null) {
            paramTypes = new Class<?>[0];
        }
        if (args == null) {
            args = new Object[0];
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // Try the superclass.
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchMethodException(clazz.getName() + "." + methodName));
    }
}
