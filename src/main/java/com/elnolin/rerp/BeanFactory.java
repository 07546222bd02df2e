/*
 * Looks up a bean of the requested type through one generic method.
 */
package com.elnolin.rerp;

public interface BeanFactory {

    public <T> T getBean(Class<T> clazz);
}
