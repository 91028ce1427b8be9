/*
 * Calls a method by name on an object through reflection, including private methods, with argument
 * values paired with the parameter types used for the lookup. Any failure, from a missing method
 * to an exception thrown inside the call, is swallowed, and the return value is discarded.
 */
package cn.galvilio.ui.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * The explicit type lets primitive parameters be matched, for example a boxed Integer value
     * paired with int.class.
     */
    public static final class MethodArg {

        public final Object value;
        public final Class<?> type;

        public MethodArg(Object value, Class<?> type){
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public Class<?> getType() {
            return type;
        }
    }

    public static void invokeMethod(Object target, String name, MethodArg... args) {
        if (target == null)
            return;

        try {
            Class[] types;
            if (args == null)
                types = new Class[0];
            else
                types = new Class[args.length];

            Object[] values;
            // A null array is treated as no arguments, which looks up a zero-parameter method.
            if (args == null)
                values = new Object[0];
            else
                values = new Object[args.length];

            if (args != null) {
                for (int i = 0, l = types.length; i < l; i++) {
                    types[i] = args[i].getType();
                    values[i] = args[i].getValue();
                }
            }
            // getDeclaredMethod searches only the target's own runtime class, with exact parameter
            // types, so inherited methods are not found.
            Method method = target.getClass().getDeclaredMethod(name, types);
            // Needed to invoke private or otherwise inaccessible methods.
            method.setAccessible(true);
            method.invoke(target, values);
        } catch (Exception e) {
        }
    }

}
