/*
 * Pairs two strings that are set only by the constructor; with no setters, neither can change
 * afterwards.
 */
package com.soltevan.updatetool.model;

public class KeyValue {
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
