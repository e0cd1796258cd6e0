// Stand-in for the Reflection library (outside code): calls methods on Target, or static methods, by
// name and parameter type names ("java.lang.int" and the like mean the primitive types).
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Context GetContext(BA ba) {
        return ba.context != null ? ba.context : BA.applicationContext;
    }

    public Object RunMethod(String method) throws Exception {
        return RunMethod4(method, new Object[0], new String[0]);
    }

    /** One argument, given as text and converted to the type, e.g. "False" as "java.lang.boolean". */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> c = typeOf(type);
        Object value = arg;
        if (c == int.class) {
            value = Integer.parseInt(arg.trim());
        } else if (c == boolean.class) {
            value = Boolean.parseBoolean(arg.trim());
        } else if (c == float.class) {
            value = Float.parseFloat(arg.trim());
        } else if (c == long.class) {
            value = Long.parseLong(arg.trim());
        }
        return RunMethod4(method, new Object[]{value}, new String[]{type});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass(), Target, method, args, types);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types)
            throws Exception {
        return invoke(Class.forName(className), null, method, args, types);
    }

    static Object invoke(Class<?> cls, Object target, String name, Object[] args, String[] types)
            throws Exception {
        Class<?>[] params = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < params.length; i++) {
            params[i] = typeOf(types[i]);
        }
        Method m = cls.getMethod(name, params);
        try {
            m.setAccessible(true);
        } catch (RuntimeException e) {
            // a public method of a public class needs no access change
        }
        try {
            return m.invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    static Class<?> typeOf(String type) throws ClassNotFoundException {
        // Only four primitive names map to types here. The Reflection library also accepts
        // java.lang.double, java.lang.byte, java.lang.short and java.lang.char, which this stub
        // passes to Class.forName, where they throw ClassNotFoundException.
        switch (type) {
            case "java.lang.int":
                return int.class;
            case "java.lang.boolean":
                return boolean.class;
            case "java.lang.float":
                return float.class;
            case "java.lang.long":
                return long.class;
            default:
                return Class.forName(type);
        }
    }
}
