package com.norbeto.android.http;

/**
 * A request header. Headers are equal by name, so addHeader replaces a header of the same name and
 * merged default headers keep the request's own value.
 */
public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Header && this.name.equalsIgnoreCase(((Header) other).name);
    }

    @Override
    public int hashCode() {
        return this.name.toLowerCase().hashCode();
    }
}
