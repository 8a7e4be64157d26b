/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): the error every load reports. */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
