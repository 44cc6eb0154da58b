// Stand-in for the device's GL thread: drives the libGDX renderer of the running AndroidApplication frame by frame, and feeds it taps and keys.
package gdxhost;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Use with {@code @Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)}:
 * start the activity (Robolectric.buildActivity(...).setup()), then {@code new FramePump(w, h)} creates the
 * surface (the listener's create and resize run), {@link #frames} renders, {@link #tap}, {@link #back} and
 * {@link #button} give input (to the showing Android dialog, if one shows), and {@link #drawingWhile} runs a
 * pause or finish while frames go on, as the GL thread would.
 */
public final class FramePump {
    public final AndroidGraphics graphics;
    private final GL10 gl;
    private final int width;
    private final int height;

    public FramePump(int width, int height) {
        graphics = (AndroidGraphics) Gdx.graphics;
        this.width = width;
        this.height = height;
        ShadowMediaPlayer.setMediaInfoProvider(FramePump::mediaInfo);
        Object standIn = StandInGL.create();
        gl = (GL10) standIn;
        try {
            Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setupGL.setAccessible(true);
            setupGL.invoke(graphics, gl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.setGL20((GL20) standIn);
        graphics.onSurfaceChanged(gl, width, height);
        idle();
    }

    /** Renders n frames, running what the frames posted to the main thread after each. */
    public void frames(int n) {
        // Draws only when asked, on this thread, unlike a device's GL thread, which draws on its
        // own.
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(gl);
            idle();
        }
    }

    /** The device's media player takes every sound file as 0.1 s long; a looping player starts over at its end. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(Object source) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100, 0);
        // at the end the player's restart and its handler each post the next end: one of them is dropped
        info.scheduleEventAtOffset(100, (player, shadow) -> shadow.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT));
        return info;
    }

    /** A finger down and up at (x, y) in surface pixels, y downwards, one frame each; a showing dialog takes it. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The back key, given to the window as the device gives it (the activity, or the showing dialog, sees it unless a view takes it). */
    public void back() {
        Dialog dialog = dialog();
        View view = dialog == null ? graphics.getView().getRootView() : dialog.getWindow().getDecorView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    /** Presses the button of the showing dialog that reads text (case aside), then a frame. */
    public void button(String text) {
        Dialog dialog = dialog();
        if (dialog == null) {
            throw new IllegalStateException("no dialog shows");
        }
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equalsIgnoreCase(text)) {
                view.performClick();
                frames(1);
                return;
            }
        }
        throw new IllegalStateException("the dialog has no button " + text);
    }

    /** The Android dialog on top of the game, or null while none shows. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Runs step (a pause, or a finish and pause) on this thread while another draws frames. */
    public void drawingWhile(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        Thread drawer = new Thread(() -> {
            while (!done.get()) {
                graphics.onDrawFrame(gl);
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "stand-in GL thread");
        drawer.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                drawer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        Dialog dialog = dialog();
        if (dialog == null) {
            graphics.getView().dispatchTouchEvent(event);
        } else {
            // the device centres a dialog's window on the screen
            View window = dialog.getWindow().getDecorView();
            event.offsetLocation(-(width - window.getWidth()) / 2f, -(height - window.getHeight()) / 2f);
            window.dispatchTouchEvent(event);
        }
        event.recycle();
        // A frame follows each event here; on a device, events arrive between frames drawn
        // regardless.
        frames(1);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
