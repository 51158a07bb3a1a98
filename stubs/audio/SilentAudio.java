/*
 * A stand-in for the sound device, not a real one: the machines this game is built and tested on
 * have none. A javax.sound mixer whose clips open, play and stop without a sound, so that the
 * game's sounds load and play in MicroEmulator. ./run.sh and the tests put it on the classpath.
 */

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentAudio extends MixerProvider implements InvocationHandler {

    private static final Mixer.Info INFO = new Mixer.Info("silent", "stand-in", "no sound device", "1") {
    };

    private final Mixer mixer = (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class[] { Mixer.class }, this);

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        return mixer;
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("getMixerInfo")) {
            return INFO;
        }
        if (name.equals("isLineSupported")) {
            return Boolean.valueOf(((Line.Info) args[0]).getLineClass() == Clip.class);
        }
        if (name.equals("getLine")) {
            return Proxy.newProxyInstance(Clip.class.getClassLoader(), new Class[] { Clip.class }, this);
        }
        if (name.equals("getSourceLineInfo") || name.equals("getTargetLineInfo")) {
            return new Line.Info[] { new Line.Info(Clip.class) };
        }
        if (name.equals("getLineInfo")) {
            return new Line.Info(Clip.class);
        }
        if (name.equals("getMaxLines")) {
            return Integer.valueOf(-1);
        }
        if (name.equals("equals")) {
            return Boolean.valueOf(proxy == args[0]);
        }
        if (name.equals("hashCode")) {
            return Integer.valueOf(System.identityHashCode(proxy));
        }
        Class type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == int.class) {
            return Integer.valueOf(0);
        }
        if (type == long.class) {
            return Long.valueOf(0);
        }
        if (type == float.class) {
            return Float.valueOf(0);
        }
        return type.isArray() ? java.lang.reflect.Array.newInstance(type.getComponentType(), 0) : null;
    }
}
