/*
 * Stand-in for the ad service (play-services-ads is not served), written from the app's calls.
 */
package com.google.android.gms.ads;

/**
 * Carries nothing: the stand-in's loads do not depend on the request.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
