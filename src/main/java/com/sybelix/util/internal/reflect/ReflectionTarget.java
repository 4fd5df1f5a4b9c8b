package com.sybelix.util.internal.reflect;

import java.lang.reflect.Method;

/**
 * The object, or for static methods only the class, that a MethodInvoker calls on.
 */
public class ReflectionTarget {
    final Class targetClass;
    private final Object instance;

    public ReflectionTarget(Object instance) {
        this.targetClass = instance.getClass();
        this.instance = instance;
    }

    public ReflectionTarget(Class targetClass) {
        this.targetClass = targetClass;
        this.instance = null;
    }

    /**
     * Invokes the method on the target, even where it is private. A checked failure, or one the
     * method itself threw, comes back as a ReflectionException.
     */
    static Object invoke(ReflectionTarget target, Method method, Object[] args) {
        try {
            method.setAccessible(true);
            return method.invoke(target.instance, args);
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }
}
