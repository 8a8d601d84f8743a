/*
 * Stand-in for the ad service's request, under the short member names the app calls.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<>();

        /** addTestDevice. */
        public Builder b(String deviceId) {
            // Only sets the label here; the real service gives listed devices test ads.
            testDevices.add(deviceId);
            return this;
        }

        /** build. */
        public AdRequest a() {
            return new AdRequest(testDevices);
        }

    }

}
