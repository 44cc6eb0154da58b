package com.startapp.sdk.events.parser;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.List;

/**
 * Action of type 2: the info event categories it applies to.
 */
public final class CategoryAction extends Action {

    private final List<InfoEventCategory> categories;

    /**
     * The list is stored as given, without a copy, so later changes by the caller show through
     * getCategories.
     */
    public CategoryAction(List<InfoEventCategory> categories) {
        this.categories = categories;
    }

    public final List<InfoEventCategory> getCategories() {
        return categories;
    }
}
