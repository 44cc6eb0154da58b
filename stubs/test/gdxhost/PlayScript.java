// Stand-in for a device with a person at it: starts AndroidLauncher7 under Robolectric and plays a script of input.
package gdxhost;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellelia.game7.Game2;
import com.vellelia.game7.GameSettings;
import com.vellelia.game7.android.AndroidLauncher7;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * {@code java gdxhost.PlayScript script.txt}: each line of the script is {@code tap X Y} (surface pixels
 * of a 1920x1200 screen), {@code frames N}, {@code back} or {@code button TEXT} (presses the showing Android
 * dialog's button that reads TEXT). Prints each screen change and each Android dialog that opens or closes,
 * and after each step the active screen and the player's gold and money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PlayScript {
    private String screen = "";
    private Dialog dialog;

    public static void main(String[] args) {
        System.setProperty("play.script", args[0]);
        org.junit.runner.Result result = new JUnitCore().run(PlayScript.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(AndroidLauncher7.class).setup();
        FramePump pump = new FramePump(1920, 1200);
        printScreenChange();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("tap")) {
                pump.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else if (words[0].equals("frames")) {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    // about 60 frames a second, as on a device: a frame's time passes on the device's clock, which
                    // the game's frame time comes from, and on this one, so the game's own threads keep pace
                    SystemClock.sleep(16);
                    Thread.sleep(16);
                    pump.frames(1);
                    printScreenChange();
                }
            } else if (words[0].equals("back")) {
                pump.back();
            } else if (words[0].equals("button")) {
                pump.button(line.trim().substring(6).trim());
            } else {
                continue;
            }
            printScreenChange();
            System.out.println("> " + line.trim() + ": " + screen + ", gold " + GameSettings.gold.getValue()
                    + ", money " + GameSettings.money.getValue());
        }
    }

    private void printScreenChange() throws ReflectiveOperationException {
        if (FramePump.dialog() != dialog) {
            dialog = FramePump.dialog();
            System.out.println(dialog == null ? "dialog closed" : "dialog:" + texts(dialog.getWindow().getDecorView()));
        }
        Field active = Game2.class.getDeclaredField("activeScreen");
        active.setAccessible(true);
        Object current = active.get(null);
        String name = current == null ? "none" : current.getClass().getSimpleName();
        if (!name.equals(screen)) {
            System.out.println("screen: " + name);
            screen = name;
        }
    }

    /** The texts a person reads in the view: the dialog's title, message and buttons. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() && ((TextView) view).length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
