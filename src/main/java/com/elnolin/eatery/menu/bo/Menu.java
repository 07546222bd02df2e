/*
 * Plain data holder for a menu entry with an id, a name and a price.
 */
package com.elnolin.eatery.menu.bo;

public class Menu {

    private String id;
    private String name;
    /**
     * Boxed Double, null until set, so a reader that unboxes it must handle null.
     */
    private Double price;

    public Menu() {
    }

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
