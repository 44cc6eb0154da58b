// Stand-in for the mediation SDK's native media container view.
package com.appodeal.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class NativeMediaView extends RelativeLayout {
    public NativeMediaView(Context context) {
        super(context);
    }
}
