/*
 * Holds the Short flag values 1 for true and 0 for false.
 */
package com.elnolin.bo;

public class Base {

    public static final Short TRUE = 1;
    public static final Short FALSE = 0;
}
