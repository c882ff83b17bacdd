/*
 * Finds and runs a static method of a given class by name at run time, choosing the first declared
 * method whose parameters fit the actual arguments. The fit check looks only at the argument count
 * and, position by position, at whether each argument is an instance of the parameter type, with
 * primitive parameters compared through their wrapper classes.
 */
package com.melvinex.core.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods found by name at run time.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Calls the static method of the class with this name whose parameters accept the arguments
     * (primitives accept their boxed values; null fits any object parameter).
     *
     * @throws NoSuchMethodException when no such static method exists
     */
    public static Object invokeStatic(Class<?> clazz, String methodName, Object... args) throws Exception {
        // A null varargs array counts as no arguments, so only zero-parameter methods can match.
        Object[] actual = args == null ? new Object[0] : args;
        // Only this class's own methods are searched, of any visibility; getDeclaredMethods has no
        // fixed order, so when several overloads fit, which one runs is not fixed.
        for (Method method : clazz.getDeclaredMethods()) {
            if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers())
                    || !accepts(method.getParameterTypes(), actual)) {
                continue;
            }
            // Needed so that private static methods can be called.
            method.setAccessible(true);
            return method.invoke(null, actual);
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            Object arg = args[i];
            // A null argument fits any reference parameter but never a primitive one, since it
            // cannot be unboxed.
            if (arg == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (!box(type).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        // Once the other seven primitives are ruled out, only char is left.
        return Character.class;
    }
}
