/*
 * Parses a Wrapper element and fills the parts kept in BaseAd: creatives, extensions, impression
 * and error URLs, and the ad system. Unknown children are skipped whole.
 */
package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

/**
 * An Ad that points to another VAST document; it carries the same common children as InLine.
 */
public final class Wrapper extends BaseAd {

    Wrapper(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        xmlParser.require(XmlPullParser.START_TAG, null, "Wrapper");

        // Each branch returns with the parser on its child's end tag, so the END_TAG that ends the
        // loop is Wrapper's own, which the final require checks.
        while (xmlParser.next() != XmlPullParser.END_TAG) {
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = xmlParser.getName();
            if (isEquals(name, "Creatives")) {
                setCreatives(parseCreatives(xmlParser));
            } else if (isEquals(name, "Extensions")) {
                setExtensions(parseExtensions(xmlParser));
            } else if (isEquals(name, "Impression")) {
                // readText returns the trimmed text, CDATA included. Each Impression or Error
                // element adds one entry, so repeated elements are all kept.
                addImpression(readText(xmlParser));
            } else if (isEquals(name, "Error")) {
                addError(readText(xmlParser));
            } else if (isEquals(name, "AdSystem")) {
                setAdSystem(new AdSystem(xmlParser));
            } else {
                skip(xmlParser);
            }
        }

        xmlParser.require(XmlPullParser.END_TAG, null, "Wrapper");
    }

}
