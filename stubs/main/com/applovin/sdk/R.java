// Stand-in for the AppLovin SDK's resources: its debugger row layouts, answered by the framework's list layouts.
package com.applovin.sdk;

public final class R {
    public static final class layout {
        public static final int list_section = android.R.layout.preference_category;
        public static final int list_item_detail = android.R.layout.simple_list_item_2;
        public static final int list_item_right_detail = android.R.layout.two_line_list_item;
    }
}
