/*
 * Parses one Ad element from a pull parser positioned on its start tag, keeping an InLine or
 * Wrapper child as the ad content and passing any other child to skip. If both children appear,
 * the later one replaces the earlier; if neither appears, getContent returns null. The parser must
 * finish on the Ad end tag, and id is the only declared attribute.
 */
package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

public final class Ad2  extends VastElement {

    private static final String[] attributeNames = new String[] { "id" };

    private BaseAd content;

    Ad2(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        xmlParser.require(XmlPullParser.START_TAG, null, "Ad");

        while (xmlParser.next() != XmlPullParser.END_TAG) {
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = xmlParser.getName();
            if (isEquals(name, "InLine")) {
                this.content = new InLine(xmlParser);
            } else if (isEquals(name, "Wrapper")) {
                this.content = new Wrapper(xmlParser);
            } else {
                skip(xmlParser);
            }
        }

        xmlParser.require(XmlPullParser.END_TAG, null, "Ad");
    }

    public final BaseAd getContent() {
        return content;
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

}
