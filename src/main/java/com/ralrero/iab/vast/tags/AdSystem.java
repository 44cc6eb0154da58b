/*
 * Represents the AdSystem element, declaring version as its only attribute and reporting text
 * content; its constructor does nothing beyond the base element constructor.
 */
package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

public final class AdSystem extends VastElement {

    private static final String[] attributeNames = new String[] { "version" };

    AdSystem(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

    @Override
    public final boolean hasTextContent() {
        return true;
    }

}
