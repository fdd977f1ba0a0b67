/*
 * Holds one mutable int, zero until set, through a getter and setter.
 */
package com.nordarex.ips.mobile.assistant.activity;

class IntValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int i) {
        value = i;
    }
}
