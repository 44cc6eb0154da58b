/*
 * Parses one Creative element that declares id and adID attributes, keeping a Linear or
 * CompanionAds child as its content and passing any other child to skip.
 */
package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

public final class Creative extends VastElement {

    private static final String[] attributeNames = new String[] { "id", "adID" };

    /**
     * Stays null when neither child appears; if both appear, the later one in the document
     * replaces the earlier.
     */
    private CreativeContent content;

    Creative(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        xmlParser.require(XmlPullParser.START_TAG, null, "Creative");

        while (xmlParser.next() != XmlPullParser.END_TAG) {
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = xmlParser.getName();
            if (isEquals(name, "Linear")) {
                content = new Linear(xmlParser);
            } else if (isEquals(name, "CompanionAds")) {
                content = new CompanionAds(xmlParser);
            } else {
                skip(xmlParser);
            }
        }

        // Checks that the loop ended on this element's own end tag, which holds only if every
        // child handler consumed its whole child.
        xmlParser.require(XmlPullParser.END_TAG, null, "Creative");
    }

    public final CreativeContent getContent() {
        return content;
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

}
