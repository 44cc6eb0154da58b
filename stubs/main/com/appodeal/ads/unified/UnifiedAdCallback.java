// Stand-in for the mediation core's side of an ad load: it keeps what the adapter reports, in order.
package com.appodeal.ads.unified;

import android.os.Bundle;

import com.appodeal.ads.LoadingError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class UnifiedAdCallback {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile LoadingError loadingError;
    public volatile Bundle adInfo;

    public void onAdClicked() {
        events.add("clicked");
    }

    public void onAdExpired() {
        events.add("expired");
    }

    public void onAdShowFailed() {
        events.add("showFailed");
    }

    public void onAdLoadFailed(LoadingError error) {
        loadingError = error;
        events.add("failed");
    }

    public void onAdInfoRequested(Bundle info) {
        adInfo = info;
    }

    public void printError(String message, Object code) {
        com.appodeal.ads.utils.Log.log("Adapter", "Error", message + " (" + code + ")");
    }
}
