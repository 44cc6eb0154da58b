// Stand-in for one StartApp native ad: plain assets, and clicks on the registered views.
package com.startapp.sdk.ads.nativead;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdDetails implements NativeAdInterface {
    private final int index;
    private final NativeAdPreferences preferences;
    private final List<View> registered = new ArrayList<>();
    private NativeAdDisplayListener listener;

    NativeAdDetails(int index, NativeAdPreferences preferences) {
        this.index = index;
        this.preferences = preferences;
    }

    /**
     * Title, description, app flag and rating are fixed from the index here, not taken from a
     * served ad.
     */
    public String getTitle() {
        return "StartApp ad " + (index + 1);
    }

    public String getDescription() {
        return "Native ad " + (index + 1);
    }

    public boolean isApp() {
        return index % 2 == 0;
    }

    /**
     * Image URLs point at a reserved invalid host and so never load.
     */
    public String getImageUrl() {
        return "https://startapp.invalid/ad/" + index + "/image_" + preferences.primaryImageSize + ".png";
    }

    public String getSecondaryImageUrl() {
        return "https://startapp.invalid/ad/" + index + "/image_" + preferences.secondaryImageSize + ".png";
    }

    public float getRating() {
        return 4f;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews, NativeAdDisplayListener listener) {
        this.listener = listener;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.adClicked(this);
                }
            });
            registered.add(clickable);
        }
    }

    /**
     * The whole view becomes clickable, reporting to the listener given before, if any.
     */
    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view), listener);
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
        listener = null;
    }
}
