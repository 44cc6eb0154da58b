package com.startapp.sdk.events.parser;

import java.util.Map;

/**
 * Action of type 3: an intent action name with its string extras.
 */
public final class IntentAction extends Action {

    private final String action;
    private final Map<String, String> extras;

    /**
     * Both values are stored as given, null included; the map is not copied.
     */
    public IntentAction(String action, Map<String, String> extras) {
        this.action = action;
        this.extras = extras;
    }

    public final String getAction() {
        return action;
    }

    public final Map<String, String> getExtras() {
        return extras;
    }
}
