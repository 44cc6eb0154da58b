// Stand-in for the device's EGL: the libGDX graphics takes GL ES 2.0 as given and logs no EGL config.
package gdxhost;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.egl.EGLConfig;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Always true, unlike libGDX, which asks EGL whether GL ES 2.0 is supported.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void logConfig(EGLConfig config) {
    }
}
