/*
 * Base for list row models: the row type fixed at construction picks the layout resource and the
 * numeric type code. Subclasses fill title and subtitle and may override the icon, icon colour and
 * selectability, which default to no icon and not selectable.
 */
package com.applovin.impl.mediation.listitem;

import android.text.SpannedString;

import com.applovin.sdk.R;

public abstract class ListItemViewModel {
    protected ItemType info;
    protected SpannedString subtitle;
    protected SpannedString title;

    public enum ItemType {
        SECTION(0),
        SIMPLE(1),
        DETAIL(2),
        RIGHT_DETAIL(3),
        /**
         * COUNT's code equals the number of types before it: 4, for SECTION through RIGHT_DETAIL.
         */
        COUNT(4);
        
        private final int code;

        public final int getCode() {
            return this.code;
        }

        private ItemType(int i) {
            this.code = i;
        }
    }

    public boolean isSelectable() {
        return false;
    }

    /**
     * Any type other than SECTION, SIMPLE or DETAIL, including COUNT, falls through to the
     * right-detail layout.
     */
    public final int getLayoutRes() {
        ItemType itemType = this.info;
        if (itemType == ItemType.SECTION) {
            return R.layout.list_section;
        }
        if (itemType == ItemType.SIMPLE) {
            return 17367043;
        }
        if (itemType == ItemType.DETAIL) {
            return R.layout.list_item_detail;
        }
        return R.layout.list_item_right_detail;
    }

    public ListItemViewModel(ItemType itemType) {
        this.info = itemType;
    }

    public SpannedString getTitle() {
        return this.title;
    }

    public SpannedString getSubtitle() {
        return this.subtitle;
    }

    public int getIconRes() {
        return 0;
    }

    public int getIconColor() {
        return -16777216;
    }

    public final int getTypeCode() {
        return this.info.getCode();
    }
}
