/*
 * Checks that ActionParser.parse turns a map of "type" and "params" into the matching action: type
 * 1 gives a CodeAction, 2 a CategoryAction and 3 an IntentAction, while malformed input falls back
 * to a plain Action.
 */
package com.startapp.sdk.events.parser;

import static org.junit.Assert.assertEquals;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ActionParserTest {

    /**
     * Either value may be of any type, so the test can feed params of the wrong kind.
     */
    private static Map<String, Object> raw(Object type, Object params) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("params", params);
        return map;
    }

    @Test
    public void turnsEachTypeIntoItsAction() {
        assertEquals(5, ((CodeAction) ActionParser.parse(raw(1, 5))).getCode());

        CategoryAction categories = (CategoryAction) ActionParser.parse(
                raw(2, Arrays.asList("error", "unknown", 3, "general")));
        // "unknown" and the non-string 3 are dropped, and the recognised names keep their order.
        assertEquals(Arrays.asList(InfoEventCategory.ERROR, InfoEventCategory.GENERAL),
                categories.getCategories());

        Map<String, Object> intent = new HashMap<>();
        intent.put("action", "open");
        intent.put("extras", Collections.singletonMap("id", 4));
        IntentAction action = (IntentAction) ActionParser.parse(raw(3, intent));
        assertEquals("open", action.getAction());
        // The integer extra 4 comes back as the string "4".
        assertEquals(Collections.singletonMap("id", "4"), action.getExtras());

        // Null input, the unknown type 9, a string where type 1 wants a number, and a category
        // list with no recognised name each yield the base Action class itself.
        for (Object bad : new Object[] { null, raw(9, 1), raw(1, "x"), raw(2, Arrays.asList("unknown")) }) {
            assertEquals(Action.class, ActionParser.parse(bad).getClass());
        }
    }
}
