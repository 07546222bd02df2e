/*
 * Callback for an on-screen keyboard: one call per text change and one on confirm.
 */
package com.elnolin.rerp.client;

public interface IKeyboardInput {

    public void letterInput();

    public void confirmInput();
}
