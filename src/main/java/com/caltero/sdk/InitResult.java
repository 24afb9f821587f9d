/*
 * Immutable result passed to onInitResult; BZSDK uses code 1 for success and 2 for failure, with
 * the message or error text in extension.
 */
package com.caltero.sdk;

public class InitResult {
    private final int code;
    private final String extension;

    public InitResult(int code, String extension) {
        this.code = code;
        this.extension = extension;
    }

    public int getCode() {
        return code;
    }

    public String getExtension() {
        return extension;
    }
}
