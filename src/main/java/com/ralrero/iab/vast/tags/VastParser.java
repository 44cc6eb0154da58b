/*
 * Turns VAST XML, given as a string or a stream, into a Vast tree. parseString encodes the text
 * and hands the stream to parse. parse sets up an Android pull parser, scans for the first VAST
 * start tag, and passes the parser to the Vast constructor, which reads the rest.
 */
package com.ralrero.iab.vast.tags;

import android.text.TextUtils;
import android.util.Xml;

import com.ralrero.iab.vast.VastLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;

public final class VastParser {

    public static Vast parseString(String vastXMLString) throws Exception {
        // Null or empty input is rejected before any stream is created.
        if (TextUtils.isEmpty(vastXMLString)) {
            throw new Exception();
        }

        Vast vast = null;
        InputStream inputStream = null;

        try {
            // The text is encoded with the platform default charset. parse gives the parser no
            // encoding, so it works one out itself.
            inputStream = new ByteArrayInputStream(vastXMLString.getBytes(
                    Charset.defaultCharset().name()));
            vast = parse(inputStream);
        } catch (Exception e) {
            VastLog.error("VastXmlParser", e.getMessage(), e);
            throw new Exception();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VastLog.error("VastXmlParser", e.getMessage(), e);
                }
            }
        }

        return vast;
    }

    public static Vast parse(InputStream inputStream) throws Exception {
        if (inputStream == null) {
            throw new Exception();
        }

        XmlPullParser xmlParser = Xml.newPullParser();
        // With namespace processing off, names are compared exactly as written, so a prefixed root
        // such as v:VAST is not matched.
        xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        xmlParser.setInput(inputStream, null);
        int currentType = xmlParser.next();

        if (currentType == XmlPullParser.END_DOCUMENT) {
            throw new Exception();
        }

        // Advance until the root VAST tag is found; returns null if there is none.
        while (currentType != XmlPullParser.END_TAG && currentType != XmlPullParser.END_DOCUMENT) {
            // Non-VAST start tags are stepped into rather than skipped, so <root><VAST> is still
            // found. The first END_TAG ends the scan, however: for <root><x/><VAST>, the x end tag
            // stops the loop and null is returned.
            if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                currentType = xmlParser.next();
                continue;
            }

            if (VastElement.isEquals(xmlParser.getName(), "VAST")) {
                return new Vast(xmlParser);
            } else {
                currentType = xmlParser.next();
            }
        }

        return null;
    }

}
