/*
 * Stand-in for com.belretia.sdk.classes.Amount of the bundled payment SDK (not served by any
 * registry): an amount to pay, as the decimal text the service takes, in rupees.
 */
package com.belretia.sdk.classes;

public class Amount {
    private final String value;

    public Amount(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
