/*
 * Holds a product category's id, name and exhibitor count, all as Strings passed through
 * unchanged.
 */
package com.model;

/**
 * A product category with its exhibitor count.
 */
public class ProductModel {

    private String id;
    private String name;
    /**
     * The count is a String, so it must be parsed before any arithmetic; it is null until set.
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
