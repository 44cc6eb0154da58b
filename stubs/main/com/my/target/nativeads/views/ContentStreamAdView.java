// Stand-in for the myTarget SDK's content-stream ad view: a container holding the media view.
package com.my.target.nativeads.views;

import android.content.Context;
import android.widget.LinearLayout;

public class ContentStreamAdView extends LinearLayout {
    private final MediaAdView mediaAdView;

    public ContentStreamAdView(Context context) {
        super(context);
        mediaAdView = new MediaAdView(context);
        addView(mediaAdView);
    }

    public MediaAdView getMediaAdView() {
        return mediaAdView;
    }
}
