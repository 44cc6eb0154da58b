// Stand-in for the StartApp SDK's InfoEventCategory: the categories an info event can belong to.
package com.startapp.sdk.adsbase.infoevents;

public enum InfoEventCategory {
    GENERAL("general"),
    ERROR("error");

    private final String value;

    InfoEventCategory(String value) {
        this.value = value;
    }

    /**
     * @return the category with this value, or null if there is none.
     */
    public static InfoEventCategory fromValue(String value) {
        for (InfoEventCategory category : values()) {
            if (category.value.equals(value)) {
                return category;
            }
        }
        return null;
    }
}
