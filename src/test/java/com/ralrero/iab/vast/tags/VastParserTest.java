/*
 * Tests VastParser.parseString on an InLine ad, a Wrapper ad and input that is not usable VAST.
 * The first test builds one document with impressions, errors, a linear creative with tracking and
 * two media files, a companion creative and two extensions. It then walks the parsed tree from
 * Vast to Ad2 to InLine to Creative. The other tests check a wrapper's fields, a root with no ads,
 * a non-VAST root and malformed XML.
 */
package com.ralrero.iab.vast.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

    @Test
    public void parsesInLineWithLinearCompanionsAndExtensions() throws Exception {
        // The first impression is wrapped in CDATA with spaces around the URL.
        Vast vast = VastParser.parseString("<?xml version=\"1.0\"?>\n"
                + "<VAST version=\"3.0\"><Ad id=\"7\"><InLine>\n"
                + "  <AdSystem version=\"1\">Test</AdSystem><AdTitle>Tanks</AdTitle>\n"
                + "  <Impression><![CDATA[ http://t/imp1 ]]></Impression>\n"
                + "  <Impression>http://t/imp2</Impression><Error>http://t/err</Error>\n"
                + "  <Creatives>\n"
                + "    <Creative id=\"c1\" adID=\"a1\"><Linear><Duration>00:00:15</Duration>\n"
                + "      <TrackingEvents><Tracking event=\"start\">http://t/s</Tracking>\n"
                + "        <Tracking event=\"complete\">http://t/c</Tracking></TrackingEvents>\n"
                + "      <VideoClicks><ClickThrough>http://t/click</ClickThrough></VideoClicks>\n"
                + "      <MediaFiles><MediaFile creativeType=\"video/mp4\">http://t/v.mp4</MediaFile>\n"
                + "        <MediaFile creativeType=\"image/PNG\">http://t/i.png</MediaFile></MediaFiles>\n"
                + "    </Linear></Creative>\n"
                + "    <Creative><CompanionAds><Companion width=\"300\"><StaticResource creativeType=\"image/png\">"
                + "http://t/c.png</StaticResource></Companion></CompanionAds></Creative>\n"
                + "  </Creatives>\n"
                + "  <Extensions><Extension type=\"other\"><X>1</X></Extension>\n"
                + "    <Extension type=\"appodeal\"><CtaText>Play</CtaText></Extension></Extensions>\n"
                + "</InLine></Ad></VAST>");

        assertTrue(vast.hasAds());
        assertEquals("3.0", vast.getAttributeValue("version"));
        Ad2 ad = vast.getAds().get(0);
        assertEquals("7", ad.getAttributeValue("id"));
        InLine inLine = (InLine) ad.getContent();
        // The CDATA impression comes back without its surrounding spaces, so it matches the plain
        // URL.
        assertEquals(Arrays.asList("http://t/imp1", "http://t/imp2"), inLine.getImpressions());
        assertEquals(Arrays.asList("http://t/err"), inLine.getErrors());

        assertEquals(2, inLine.getCreatives().size());
        Creative creative = inLine.getCreatives().get(0);
        assertEquals("a1", creative.getAttributeValue("adID"));
        Linear linear = (Linear) creative.getContent();
        assertEquals(2, linear.getTrackingEvents().size());
        assertEquals("complete", linear.getTrackingEvents().get(1).getAttributeValue("event"));
        assertEquals(2, linear.getMediaFiles().size());
        // isImage goes by creativeType: video/mp4 is not an image, and the upper-case subtype in
        // image/PNG still counts as one.
        assertFalse(linear.getMediaFiles().get(0).isImage());
        assertTrue(linear.getMediaFiles().get(1).isImage());
        // The second creative holds companions instead of a Linear, so its getContent returns a
        // CompanionAds.
        assertTrue(inLine.getCreatives().get(1).getContent() instanceof CompanionAds);

        // Of the two extensions, only the one typed "appodeal" is kept, as an AppodealExtension.
        assertEquals(1, inLine.getExtensions().size());
        assertTrue(inLine.getExtensions().get(0) instanceof AppodealExtension);
    }

    @Test
    public void parsesWrapper() throws Exception {
        Vast vast = VastParser.parseString("<VAST version=\"2.0\"><Ad><Wrapper>"
                + "<AdSystem>Test</AdSystem><VASTAdTagURI><![CDATA[http://t/next]]></VASTAdTagURI>"
                + "<Impression>http://t/imp</Impression><Creatives/></Wrapper></Ad></VAST>");

        Wrapper wrapper = (Wrapper) vast.getAds().get(0).getContent();
        assertEquals(Arrays.asList("http://t/imp"), wrapper.getImpressions());
        // A wrapper with no Error element gives null, not an empty list, while an empty Creatives
        // element gives an empty list.
        assertNull(wrapper.getErrors());
        assertTrue(wrapper.getCreatives().isEmpty());
    }

    @Test
    public void handlesNoAdsOtherRootsAndBadInput() throws Exception {
        assertFalse(VastParser.parseString(
                "<VAST version=\"3.0\"><Error><![CDATA[http://t/noad]]></Error></VAST>").hasAds());
        // A root other than VAST gives null, not an exception.
        assertNull(VastParser.parseString("<html><body/></html>"));

        // An empty string and an unclosed Ad element both throw, and the test accepts any
        // Exception type.
        for (String bad : new String[] { "", "<VAST><Ad></VAST>" }) {
            try {
                VastParser.parseString(bad);
                fail("no exception for: " + bad);
            } catch (Exception expected) {
                // the parser hides the cause behind a bare exception
            }
        }
    }
}
