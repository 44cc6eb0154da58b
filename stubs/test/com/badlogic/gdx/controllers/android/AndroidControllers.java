// Stand-in for gdx-controllers' Android backend (not served for 1.9.13): no pad is connected until a test plugs one in, and the pad hands the test's presses and stick moves to its listeners.
package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManagerStub;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Proxy;

/** gdx-controllers loads this class by name on Android; its Controllers list is the pads plugged in. */
public class AndroidControllers extends ControllerManagerStub {
    private static final Array<Controller> pads = new Array<>();
    private static final Array<ControllerListener> padListeners = new Array<>();

    /** Connects a pad of the given name; the pad answers getName, addListener and removeListener. */
    public static Controller plugIn(String name) {
        Controller pad = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[] {Controller.class}, (self, method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "addListener":
                    // Every pad adds to one shared list, unlike real pads, which each keep their
                    // own listeners.
                    padListeners.add((ControllerListener) args[0]);
                    return null;
                case "removeListener":
                    padListeners.removeValue((ControllerListener) args[0], true);
                    return null;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
        pads.add(pad);
        return pad;
    }

    /** A button pressed and released on the first pad. */
    public static void press(int buttonCode) {
        for (ControllerListener listener : new Array<>(padListeners)) {
            listener.buttonDown(pads.first(), buttonCode);
            listener.buttonUp(pads.first(), buttonCode);
        }
    }

    /** A stick axis of the first pad moved to value. */
    public static void move(int axisCode, float value) {
        for (ControllerListener listener : new Array<>(padListeners)) {
            listener.axisMoved(pads.first(), axisCode, value);
        }
    }

    @Override
    public Array<Controller> getControllers() {
        return pads;
    }
}
