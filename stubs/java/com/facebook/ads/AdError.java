// Stand-in for Facebook Audience Network, which no registry here serves: no ad network is reached, so every load fails.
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
