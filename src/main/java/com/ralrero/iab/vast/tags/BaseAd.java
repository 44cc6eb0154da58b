/*
 * Holds the parts that InLine and the other ad content types share: the ad system, creatives,
 * extensions, and impression and error texts. A subclass such as InLine fills these while walking
 * its own element, through the package-private setters and adders. The two static helpers turn
 * Creatives and Extensions blocks into lists. Each ends on the block's end tag, so the caller's
 * loop can carry on with the next sibling.
 */
package com.ralrero.iab.vast.tags;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BaseAd extends VastElement {

    private AdSystem adSystem;
    private List<Creative> creatives;
    private List<Extension> extensions;
    private List<String> impressions;
    private List<String> errors;

    BaseAd(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);
    }

    final void setAdSystem(AdSystem adSystem) {
        this.adSystem = adSystem;
    }

    /**
     * Returns null until setCreatives is called, and otherwise returns the stored list itself, not
     * a copy.
     */
    public final List<Creative> getCreatives() {
        return creatives;
    }

    final void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }
    public final List<Extension> getExtensions() {
        return extensions;
    }

    final void setExtensions(List<Extension> extensions) {
        this.extensions = extensions;
    }

    public final List<String> getImpressions() {
        return impressions;
    }

    /**
     * Creates the list on the first call, so getImpressions stays null until an impression is
     * read. Repeated impressions are all kept, in document order.
     */
    final void addImpression(String impression) {
        if (impressions == null) {
            impressions = new ArrayList<>();
        }

        impressions.add(impression);
    }
    public final List<String> getErrors() {
        return errors;
    }

    /**
     * Uses the same lazy list as impressions, so getErrors returns null until an Error element is
     * read.
     */
    final void addError(String error) {
        if (errors == null) {
            errors = new ArrayList<>();
        }

        errors.add(error);
    }

    /**
     * Requires the parser to be on a Creatives start tag and returns one Creative per Creative
     * child, in order, or an empty list. The loop stops at the first END_TAG it reaches, which is
     * the Creatives end tag only if each Creative consumes its whole element.
     */
    static List<Creative> parseCreatives(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "Creatives");

        List<Creative> creativeList = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (isEquals(parser.getName(), "Creative")) {
                creativeList.add(new Creative(parser));
            } else {
                skip(parser);
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "Creatives");

        return creativeList;
    }

    // Only extensions of type "appodeal" are kept; all others are skipped.
    static List<Extension> parseExtensions(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "Extensions");

        List<Extension> extensionList = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (isEquals(parser.getName(), "Extension")) {
                Extension tmpExtension = new Extension(parser);
                // The temporary Extension is built only to read the type attribute. For a kept
                // entry, a separate AppodealExtension is built from the same parser position.
                String typeValue = tmpExtension.getAttributeValue("type");

                if (isEquals(typeValue, "appodeal")) {
                    extensionList.add(new AppodealExtension(parser));
                } else {
                    skip(parser);
                }

            } else {
                skip(parser);
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "Extensions");

        return extensionList;
    }

}
