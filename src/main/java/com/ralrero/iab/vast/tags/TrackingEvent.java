/*
 * Represents a tracking event element that declares only the event attribute; its constructor does
 * nothing beyond the base element constructor.
 */
package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

public final class TrackingEvent extends VastElement {

    private static final String[] attributeNames = new String[] { "event" };

    TrackingEvent(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

}
