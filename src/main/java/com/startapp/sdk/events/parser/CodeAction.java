package com.startapp.sdk.events.parser;

/**
 * Action of type 1: a numeric code.
 */
public final class CodeAction extends Action {

    private final int code;

    /**
     * The code is stored as given; no range is checked.
     */
    public CodeAction(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
