package com.elnolin.stub;

/**
 * Test-only: opens a stand-in shop's raw-material service, as a paid service would. Nothing in the
 * stand-in server itself does this.
 */
public class PaidShop {

    public static void open(StubServer server, String code) {
        server.shop(code).opened = true;
    }
}
