/*
 * Represents a MediaFile element that reports text content and uses its creativeType attribute to
 * decide whether it is an image.
 */
package com.ralrero.iab.vast.tags;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public final class MediaFile extends VastElement {

    private static final String[] attributeNames = new String[] { "creativeType" };

    MediaFile(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);
    }

    @Override
    public final String[] getAttributeNames() {
        return attributeNames;
    }

    @Override
    public final boolean isImage() {
        // matches requires the whole value to fit the pattern, and (?i) applies only after
        // "image/". So "image/PNG" passes, while "Image/png" and "image/svg+xml" fail.
        String creativeType = getAttributeValue("creativeType");
        return !TextUtils.isEmpty(creativeType)
                && creativeType.matches("image/.*(?i)(gif|jpeg|jpg|bmp|png)");
    }

    @Override
    public final boolean hasTextContent() {
        return true;
    }

}
