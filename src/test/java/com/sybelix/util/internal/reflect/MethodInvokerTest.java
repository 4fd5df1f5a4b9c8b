/*
 * Checks that MethodInvoker calls a private method on a ReflectionTarget-wrapped instance. It also
 * checks that naming a missing method fails at construction with a ReflectionException caused by
 * NoSuchMethodException.
 */
package com.sybelix.util.internal.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MethodInvokerTest {

    private static class Secret {
        private String greet(String name) {
            return "hello " + name;
        }
    }

    @Test
    public void callsAPrivateMethodAndWrapsAMissingOne() {
        assertEquals("hello you", new MethodInvoker(new ReflectionTarget(new Secret()), "greet", String.class).invoke("you"));
        try {
            new MethodInvoker(new ReflectionTarget(Secret.class), "missing");
        } catch (ReflectionException e) {
            assertEquals(NoSuchMethodException.class, e.getCause().getClass());
            // Returning from the catch is the pass, and falling through to the throw means the
            // constructor did not fail.
            return;
        }
        throw new AssertionError("no ReflectionException");
    }
}
