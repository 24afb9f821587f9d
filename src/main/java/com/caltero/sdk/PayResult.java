/*
 * Immutable payment outcome that holds only a status string and is handed to onPayResult.
 */
package com.caltero.sdk;

public class PayResult {
    public final String status;

    public PayResult(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PayResult{status=" + status + "}";
    }
}
