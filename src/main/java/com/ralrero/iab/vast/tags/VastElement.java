package com.ralrero.iab.vast.tags;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of every VAST tag. The constructor reads the attributes named by getAttributeNames from the
 * current start tag, and leaves the parser there unless the tag has text content, which is read up
 * to the matching end tag.
 */
public abstract class VastElement {

    /**
     * One shared empty array, the default returned by getAttributeNames.
     */
    private static final String[] noAttributeNames = new String[0];

    private final Map<String, String> attributes = new HashMap<>();
    private final String text;

    /**
     * Runs before any subclass constructor, so overrides of getAttributeNames and hasTextContent
     * must not use the subclass's own fields, which are still unset.
     */
    VastElement(XmlPullParser xmlParser) throws Exception {
        for (String name : getAttributeNames()) {
            String value = xmlParser.getAttributeValue(null, name);
            // Absent attributes are not stored, so getAttributeValue returns null for them.
            if (value != null) {
                attributes.put(name, value);
            }
        }

        // With text content the parser ends on the element's end tag; without it, it stays on the
        // start tag.
        text = hasTextContent() ? readText(xmlParser) : null;
    }

    public String[] getAttributeNames() {
        return noAttributeNames;
    }

    public boolean hasTextContent() {
        return false;
    }

    public boolean isImage() {
        return false;
    }

    public final String getAttributeValue(String name) {
        return attributes.get(name);
    }

    /**
     * Null-safe: two nulls count as equal.
     */
    static boolean isEquals(String first, String second) {
        return TextUtils.equals(first, second);
    }

    /**
     * Expects the parser on a start tag and leaves it on the matching end tag.
     */
    static void skip(XmlPullParser parser) throws Exception {
        // A null name accepts any start tag.
        parser.require(XmlPullParser.START_TAG, null, null);

        // Counts the open tags. For <a><b/></a> starting on a, b's start gives 2, b's end gives 1,
        // and a's end gives 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the text of the current element, CDATA included, trimmed; child elements are skipped.
     * Leaves the parser on the matching end tag.
     */
    static String readText(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, null);

        StringBuilder text = new StringBuilder();
        // skip consumes nested elements, so the end tag that stops the loop is this element's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                skip(parser);
            }
        }

        // An element with no text gives an empty string, not null.
        return text.toString().trim();
    }

}
