package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

/**
 * Companion ads of a Creative; their content is not read, the element is consumed whole.
 */
public final class CompanionAds extends CreativeContent {

    CompanionAds(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        // The parser must still be on the start tag; skip leaves it on the matching end tag.
        xmlParser.require(XmlPullParser.START_TAG, null, "CompanionAds");
        skip(xmlParser);
    }

}
