package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

/**
 * The Extension of type "appodeal"; only its type is read, and its body is consumed.
 */
public final class AppodealExtension extends Extension {

    AppodealExtension(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        // The parser must still be on the Extension start tag; skip consumes the body up to its
        // end tag.
        xmlParser.require(XmlPullParser.START_TAG, null, "Extension");
        skip(xmlParser);
    }

}
