package com.startapp.sdk.events.parser;

import android.graphics.Point;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static {@link Action} parser, which also holds an X/Y position.
 * <p/>
 * Example input map:
 * <p><code>{"type":1,"params":0}</code></p>
 * <p>Parsing it with <code>ActionParser.parse(map)</code> returns a {@link CodeAction} holding the code <code>0</code>.</p>
 */
public final class ActionParser {
    /**
     * The stored x,y position.
     */
    private Point p = new Point();

    /**
     * Take the Object that includes the action type and parameters and turn it into a {@link Action}.
     *
     * @param raw Map.
     * @return {@link Action}; Empty {@link Action}, if parsing failed or the action type is invalid. Otherwise,
     * a subclass of {@link Action} according to the definition.
     */
    public static Action parse(Object raw) {
        // Anything that is not a Map, including null, yields an empty Action instead of throwing.
        if (!(raw instanceof Map)) {
            return new Action();
        }
        final Map map = (Map) raw;
        final Object type = map.get("type");
        final Object param = map.get("params");
        // A missing or non-numeric type falls through to the empty Action at the end. intValue
        // truncates, so a type of 1.9 selects case 1.
        if (type instanceof Number) {
            final int typeId = ((Number) type).intValue();
            switch (typeId) {
                case 1: {
                    // A non-numeric or missing param breaks out of the switch, which also ends in
                    // an empty Action.
                    if (param instanceof Number) {
                        return new CodeAction(((Number) param).intValue());
                    }
                    break;
                }
                case 2: {
                    if (param instanceof List) {
                        List<InfoEventCategory> categories = new LinkedList<>();
                        // Non-string entries and names that fromValue does not recognise are
                        // dropped silently. Duplicates are kept in input order.
                        for (Object categoryRaw : (List) param) {
                            if (categoryRaw instanceof String) {
                                InfoEventCategory category = InfoEventCategory.fromValue((String) categoryRaw);
                                if (null != category) {
                                    categories.add(category);
                                }
                            }
                        }
                        // If no category was recognised, the result is an empty Action, never a
                        // CategoryAction with an empty list.
                        if (categories.size() > 0) {
                            return new CategoryAction(categories);
                        }
                    }
                    break;
                }
                case 3: {
                    Map intentMap;
                    if (param instanceof Map) {
                        intentMap = (Map) param;
                        final Object action = intentMap.get("action");
                        if (action instanceof String) {
                            // Extras are optional: if absent or not a map, the result has an empty
                            // map. Only String keys are kept, and values go through
                            // String.valueOf, so a null value becomes the text "null".
                            final Object extrasRaw = intentMap.get("extras");
                            Map<String, String> extras = new HashMap<>();
                            if (extrasRaw instanceof Map) {
                                for (Object extraObjectEntry : ((Map) extrasRaw).entrySet()) {
                                    Map.Entry<Object, Object> extraEntry = (Map.Entry) extraObjectEntry;
                                    final Object keyObject = extraEntry.getKey();
                                    if (keyObject instanceof String) {
                                        extras.put((String) keyObject, String.valueOf(extraEntry.getValue()));
                                    }
                                }
                            }
                            return new IntentAction((String) action, extras);
                        }
                    }
                    break;
                }
                // Unknown type ids return an empty Action directly.
                default:
                    return new Action();
            }
        }
        return new Action();
    }

    /**
     * Construct an instance at position <code>(0,0)</code>. The position can later be updated,
     * using {@link #setPosition(int, int)}.
     */
    public ActionParser() {
    }

    /**
     * Construct an instance with a position.
     *
     * @param x The X axis position.
     * @param y The Y axis position.
     */
    public ActionParser(int x, int y) {
        setPosition(x, y);
    }

    /**
     * Set the X axis position.
     *
     * @param x The X axis position.
     */
    private void setX(int x) {
        p.x = x;
    }

    /**
     * Set the Y axis position.
     *
     * @param y The Y axis position.
     */
    private void setY(int y) {
        p.y = y;
    }

    /**
     * Set the X and Y axis position.
     *
     * @param x The X axis position.
     * @param y The Y axis position.
     */
    public final void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    /**
     * @return The X axis position.
     */
    public final int getX() {
        return p.x;
    }

    /**
     * @return The Y axis position.
     */
    public final int getY() {
        return p.y;
    }
}
