package com.ralrero.iab.vast.tags;

import org.xmlpull.v1.XmlPullParser;

/**
 * What a Creative holds: a Linear or a CompanionAds element.
 */
public abstract class CreativeContent extends VastElement {

    /**
     * VastElement reads the attributes and text; each subclass then consumes its own element.
     */
    CreativeContent(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);
    }

}
