/*
 * Holds a name and a short index, both fixed at construction and exposed only through getters.
 */
package com.elnolin.rerp.rawbook.nav;

public class Item {

    private String name;
    private short index;

    public Item(String name, short index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public short getIndex() {
        return index;
    }
}
