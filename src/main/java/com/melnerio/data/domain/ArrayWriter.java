package com.melnerio.data.domain;

import java.util.List;

/**
 * A named series of values, such as block counts per hour, as the charts receive it. Stored as JSON,
 * so it keeps a no-arg constructor and setters.
 */
public class ArrayWriter<T> {
    private String name;
    private List<T> values;

    public ArrayWriter() {
    }

    public ArrayWriter(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getValues() {
        return values;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }
}
