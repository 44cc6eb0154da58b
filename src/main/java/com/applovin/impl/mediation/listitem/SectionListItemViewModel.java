/*
 * Section header row: it uses the SECTION type, wraps the given text as its title, leaves the
 * subtitle null, and toString shows the title.
 */
package com.applovin.impl.mediation.listitem;

import android.text.SpannedString;

public final class SectionListItemViewModel extends ListItemViewModel {
    public SectionListItemViewModel(String str) {
        super(ItemType.SECTION);
        this.title = new SpannedString(str);
    }

    @Override
    public final String toString() {
        return "SectionListItemViewModel{text=" + this.title + "}";
    }
}
