/*
 * Parses a Linear element from its start tag to its end tag. It collects the Tracking children of
 * TrackingEvents and the MediaFile children of MediaFiles into two lists in document order, and
 * skips every other child subtree. Each helper loop consumes one container element and returns
 * with the parser on that container's end tag, so the outer loop resumes at the right depth.
 */
package com.ralrero.iab.vast.tags;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * A linear (video) creative: its TrackingEvents and MediaFiles; other children are skipped.
 */
public final class Linear extends CreativeContent {

    private final List<TrackingEvent> trackingEvents = new ArrayList<>();
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    Linear(XmlPullParser xmlParser) throws Exception {
        super(xmlParser);

        xmlParser.require(XmlPullParser.START_TAG, null, "Linear");

        // The loop ends at the first END_TAG met at this level. That tag is Linear's own, because
        // every branch leaves the parser on its child's end tag.
        while (xmlParser.next() != XmlPullParser.END_TAG) {
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = xmlParser.getName();
            if (isEquals(name, "TrackingEvents")) {
                parseTrackingEvents(xmlParser);
            } else if (isEquals(name, "MediaFiles")) {
                parseMediaFiles(xmlParser);
            } else {
                skip(xmlParser);
            }
        }

        xmlParser.require(XmlPullParser.END_TAG, null, "Linear");
    }

    private void parseTrackingEvents(XmlPullParser parser) throws Exception {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (isEquals(parser.getName(), "Tracking")) {
                // A TrackingEvent reads only its attribute and stays on the start tag.
                trackingEvents.add(new TrackingEvent(parser));
            }
            // skip runs for Tracking too, because TrackingEvent stays on the start tag. Without
            // it, the Tracking end tag would end this loop early.
            skip(parser);
        }
    }

    private void parseMediaFiles(XmlPullParser parser) throws Exception {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (isEquals(parser.getName(), "MediaFile")) {
                // Unlike Tracking, no skip follows here, so MediaFile's constructor must leave the
                // parser on its end tag for this loop to continue at the right level.
                mediaFiles.add(new MediaFile(parser));
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List<TrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }

    public final List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

}
