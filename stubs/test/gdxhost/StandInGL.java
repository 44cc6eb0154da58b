// Stand-in for the GPU: a GL20 (and GL10) that draws nothing; shaders compile and link, objects get fresh ids.
package gdxhost;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {
    private StandInGL() {
    }

    /** A GL that is both GL20 (for libGDX) and GL10 (for the GLSurfaceView renderer calls). */
    public static Object create() {
        int[] nextId = {1};
        return Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            switch (name) {
                case "glGetString":
                    int what = (Integer) args[0];
                    return what == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : what == GL20.GL_EXTENSIONS ? "" : "stand-in";
                case "glGetShaderiv":
                case "glGetProgramiv":
                    // Compile and link status always report success, unlike a real GL, which
                    // reports 0 for a shader it rejects.
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetShaderInfoLog":
                case "glGetProgramInfoLog":
                case "glGetActiveAttrib":
                case "glGetActiveUniform":
                    return "";
                default:
                    break;
            }
            if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer ids = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    ids.put(ids.position() + i, nextId[0]++);
                }
                return null;
            }
            if (type == int.class) {
                // glCreate*, glGen*, glGet*Location: a fresh id (so every uniform and attribute is found); other queries answer 0
                return name.startsWith("glCreate") || name.startsWith("glGen") || name.endsWith("Location") ? nextId[0]++ : 0;
            }
            return type == boolean.class ? Boolean.FALSE : type == float.class ? 0f : null;
        });
    }
}
