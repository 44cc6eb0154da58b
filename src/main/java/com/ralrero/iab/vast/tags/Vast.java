/*
 * Parses the root VAST element, whose declared attribute is version. It collects an Ad2 for every
 * Ad child in document order and skips other children, and it must finish on the VAST end tag.
 */
package com.ralrero.iab.vast.tags;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class Vast extends VastElement {

    private static final String[] attributeNames = new String[] { "version" };

    /**
     * Created at construction and final, so it is never null; a VAST element with no Ad children
     * leaves it empty.
     */
    private final List<Ad2> ads = new ArrayList<>();

    Vast(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        xmlParser.require(XmlPullParser.START_TAG, null, "VAST");

        while (xmlParser.next() != XmlPullParser.END_TAG) {
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = xmlParser.getName();
            if (isEquals(name, "Ad")) {
                ads.add(new Ad2(xmlParser));
            } else {
                skip(xmlParser);
            }
        }

        xmlParser.require(XmlPullParser.END_TAG, null, "VAST");
    }

    public final List<Ad2> getAds() {
        return ads;
    }

    public final boolean hasAds() {
        // Since ads is final and initialized, the result is simply whether at least one Ad was
        // parsed.
        return ads != null && ads.size() > 0;
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

}
