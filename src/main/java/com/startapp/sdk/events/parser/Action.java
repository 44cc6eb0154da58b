package com.startapp.sdk.events.parser;

/**
 * An action parsed by {@link ActionParser}. A plain instance is the empty action: nothing to do.
 */
public class Action {
}
