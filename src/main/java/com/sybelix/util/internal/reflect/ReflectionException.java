package com.sybelix.util.internal.reflect;

/**
 * An unchecked wrapper of a checked reflection failure.
 */
public class ReflectionException extends RuntimeException {

    public ReflectionException(Exception cause) {
        super(cause);
    }
}
