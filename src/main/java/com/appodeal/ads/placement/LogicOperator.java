/*
 * Two logic operators, each matched from an exact string.
 */
package com.appodeal.ads.placement;

public enum LogicOperator {
	AND("AND"), OR("OR");
    private final String value;

    LogicOperator(String value) {
        this.value = value;
    }

    /**
     * Matching is case-sensitive, and unknown or null input returns null.
     */
    static LogicOperator fromValue(String value) {
        for (LogicOperator item : LogicOperator.values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
