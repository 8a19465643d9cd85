// Device stand-in for the GL renderer: GL20 and GL10 that draw nothing. Objects get fresh ids,
// shaders and programs report that they compiled, linked and validated, every other query answers
// 0, so libGDX runs its real code without a GPU.
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

final class GlStandIn {
    private static final AtomicInteger ids = new AtomicInteger(1);

    private GlStandIn() {
    }

    static GL20 gl20() {
        return create(GL20.class);
    }

    static GL10 gl10() {
        return create(GL10.class);
    }

    private static <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer(proxy, method, args)));
    }

    private static Object answer(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GlStandIn";
        }
        if ((name.startsWith("glCreate") || name.startsWith("glGen")) && type == int.class) {
            return ids.getAndIncrement();
        }
        if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
            IntBuffer buffer = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                buffer.put(buffer.position() + i, ids.getAndIncrement());
            }
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            // Any other shader or program query, such as the info-log length, gets 0 here, where a
            // real driver reports the actual value.
            int query = (Integer) args[1];
            boolean status = query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS || query == GL20.GL_VALIDATE_STATUS;
            ((IntBuffer) args[2]).put(0, status ? 1 : 0);
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0.0f;
        }
        // glGetString and the info-log calls answer an empty string here, where a real driver
        // returns its version text or the log.
        return type == String.class ? "" : null;
    }
}
