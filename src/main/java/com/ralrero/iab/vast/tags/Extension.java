/*
 * Represents a generic Extension element declaring only the type attribute, which
 * BaseAd.parseExtensions reads to decide whether to keep it.
 */
package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

public class Extension extends VastElement {

    private static final String[] attributeNames = new String[] { "type" };

    Extension(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

}
