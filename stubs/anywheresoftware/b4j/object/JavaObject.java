// Stand-in for the JavaObject library (outside code): calls methods and reads fields of any object or
// class by reflection, and turns an interface's calls into events through a Proxy.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Wraps the class, for its static methods and fields. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    public JavaObject InitializeContext(BA ba) {
        // This stub always wraps the application context and ignores ba, unlike JavaObject, which
        // wraps the current activity or service.
        setObject(BA.applicationContext);
        return this;
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    /**
     * Calls the public method of that name and argument count whose parameters accept the arguments:
     * a static method of a wrapped class, else a method of the wrapped object.
     */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args.clone();
        for (int i = 0; i < a.length; i++) {
            if (a[i] instanceof AbsObjectWrapper) {
                a[i] = ((AbsObjectWrapper<?>) a[i]).getObject();
            }
        }
        Object target = getObject();
        Method m = null;
        if (target instanceof Class) {
            m = find(((Class<?>) target).getMethods(), name, a, true);
        }
        if (m == null) {
            m = find(target.getClass().getMethods(), name, a, false);
        } else {
            target = null;
        }
        if (m == null) {
            throw new NoSuchMethodException(name + " with " + a.length + " arguments in " + getObject());
        }
        try {
            m.setAccessible(true);
        } catch (RuntimeException e) {
            // a public method of a public class needs no access change
        }
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Method find(Method[] methods, String name, Object[] args, boolean onlyStatic) {
        for (Method m : methods) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length
                    && (!onlyStatic || Modifier.isStatic(m.getModifiers())) && accepts(m.getParameterTypes(), args)) {
                return m;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            if (p.isPrimitive() ? !boxOf(p).isInstance(args[i]) : args[i] != null && !p.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxOf(Class<?> primitive) {
        if (primitive == int.class) {
            return Integer.class;
        } else if (primitive == long.class) {
            return Long.class;
        } else if (primitive == float.class) {
            return Float.class;
        } else if (primitive == boolean.class) {
            return Boolean.class;
        } else if (primitive == double.class) {
            return Double.class;
        } else if (primitive == short.class) {
            return Short.class;
        } else if (primitive == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    /** A static field of a wrapped class, else a field of the wrapped object. */
    public Object GetField(String name) throws Exception {
        Object target = getObject();
        Field f;
        if (target instanceof Class) {
            f = ((Class<?>) target).getField(name);
            target = Modifier.isStatic(f.getModifiers()) ? null : target;
        } else {
            f = target.getClass().getField(name);
        }
        return f.get(target);
    }

    /**
     * An implementation of the interface whose every call raises eventName_event(methodName, args) on ba,
     * sent by the proxy, and returns defaultReturn.
     */
    public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultReturn)
            throws ClassNotFoundException {
        ClassLoader loader = BA.class.getClassLoader();
        Class<?> iface = Class.forName(interfaceName, true, loader);
        String event = eventName + "_event";
        return Proxy.newProxyInstance(loader, new Class<?>[]{iface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return interfaceName + " for " + event;
                }
            }
            ba.raiseEvent(proxy, event, new Object[]{method.getName(), args == null ? new Object[0] : args});
            // The event sub's return value is dropped here, so defaultReturn always comes back;
            // JavaObject returns the sub's value when it gives one.
            return defaultReturn;
        });
    }
}
