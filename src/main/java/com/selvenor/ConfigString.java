/*
 * Holds two app-wide String constants: a fully qualified class-name string and a fixed Chinese
 * text value.
 */
package com.selvenor;

public class ConfigString {
    public static final String ACTION_MAINACTIVITY = "com.zenroro.impression.MainActivity";
    public static final String QU_NAME="东华门街道";
}
