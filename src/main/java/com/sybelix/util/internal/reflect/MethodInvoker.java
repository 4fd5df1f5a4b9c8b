/*
 * Resolves a method declared directly on a ReflectionTarget's class once, at construction, then
 * calls it through ReflectionTarget.invoke. Runtime exceptions pass through, and checked lookup
 * failures are wrapped in ReflectionException.
 */
package com.sybelix.util.internal.reflect;

import java.lang.reflect.Method;

public class MethodInvoker {
    private final Method method;
    final ReflectionTarget target;

    public MethodInvoker(ReflectionTarget target, String methodName, Class... parameterTypes) {
        this.target = target;
        try {
            this.method = this.target.targetClass.getDeclaredMethod(methodName, parameterTypes);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    public Object invoke(Object... args) {
        return ReflectionTarget.invoke(this.target, this.method, args);
    }
}
