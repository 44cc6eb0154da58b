// Stand-in for a device with a person at it: starts AndroidLauncher7 under Robolectric and plays a script of input.
package gdxhost;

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
 * of a 1920x1200 screen), {@code frames N} or {@code back}. Prints each screen change, and after each
 * step the active screen and the player's gold and money.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class PlayScript {
    private String screen = "";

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
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("tap")) {
                pump.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else if (words[0].equals("frames")) {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    // about 60 frames a second, as on a device, so the game's own threads keep pace
                    Thread.sleep(16);
                    pump.frames(1);
                    printScreenChange();
                }
            } else if (words[0].equals("back")) {
                pump.back();
            } else {
                continue;
            }
            printScreenChange();
            System.out.println("> " + line.trim() + ": " + screen + ", gold " + GameSettings.scoreCap.getValue()
                    + ", money " + GameSettings.scoreBase.getValue());
        }
    }

    private void printScreenChange() throws ReflectiveOperationException {
        Field active = Game2.class.getDeclaredField("activeScreen");
        active.setAccessible(true);
        Object current = active.get(null);
        String name = current == null ? "none" : current.getClass().getSimpleName();
        if (!name.equals(screen)) {
            System.out.println("screen: " + name);
            screen = name;
        }
    }
}
