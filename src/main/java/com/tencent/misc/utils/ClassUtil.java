/*
 * Looks up a method declared directly on a class by name and argument types, choosing the best fit
 * among overloads. match scores each parameter: 1 for the same or an assignable type, 0 for a
 * widening primitive conversion, -1 to reject. methodForClass packs the per-parameter scores into
 * bits, first parameter highest, keeps the highest total, and stops early when every bit is set.
 * Inherited methods are not searched, since only getDeclaredMethods is used.
 */
package com.tencent.misc.utils;

import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Method;

public final class ClassUtil {
    private static final String TAG = "ClassUtil";

    private static class PrimitiveLevel {
        Class clazz;
        int level;

        PrimitiveLevel(Class cls, int l) {
            clazz = cls;
            level = l;
        }
    }

    /**
     * Ranks primitives by widening order and returns 0 only when declared ranks strictly higher
     * than passed. For example, declared long (4) with passed int (3) gives 0, but declared float
     * with passed long, both 4, gives -1. boolean on either side always gives -1.
     */
    static int matchForPrimitive(Class declared, Class passed) {
        int matched = 0;
        PrimitiveLevel[] levels = {
                new PrimitiveLevel(char.class, 0),
                new PrimitiveLevel(byte.class, 1),
                new PrimitiveLevel(short.class, 2),
                new PrimitiveLevel(int.class, 3),
                new PrimitiveLevel(float.class, 4),
                new PrimitiveLevel(long.class, 4),
                new PrimitiveLevel(double.class, 5),
                new PrimitiveLevel(boolean.class, -1)// unsupport boolean
        };
        if (boolean.class == declared || boolean.class == passed) {
            matched = -1;
        } else {
            int declaredLevel = 0, passedLevel = 0;
            for (int i = 0; i < levels.length; i++) {
                if (declared == levels[i].clazz) {
                    declaredLevel = levels[i].level;
                } else if (passed == levels[i].clazz) {
                    passedLevel = levels[i].level;
                }
            }
            matched = declaredLevel > passedLevel ? 0 : -1;
        }
        return matched;
    }

    /**
     * Equality is tested first, so matchForPrimitive is never reached from here with two identical
     * types. A primitive against its boxed type fails: int declared with Integer passed gives -1.
     */
    static int match(Class declared, Class passed) {
        int matched = 0;
        if (declared == passed) {
            matched = 1;
        } else if (declared.isPrimitive() && passed.isPrimitive()) {
            matched = matchForPrimitive(declared, passed);
        } else if (declared.isAssignableFrom(passed)) {
            matched = 1;
        } else {
            matched = -1;
        }
        return matched;
    }

    public static Method methodForClass(Class methodClass, String methodName, Class[] parameterTypes) {
        Method method = null;
        try {
            Method[] methods = methodClass.getDeclaredMethods();
            if (methods == null || methods.length == 0) {
                LogUtil.d(TAG, "no declared methods");
            } else {
                // With n requested types the best possible score is 2^n - 1, for example 7 for
                // three parameters that all match exactly.
                int max_match_value = parameterTypes != null ? ((1 << parameterTypes.length) - 1) : 0, max_match = -1;
                for (Method m : methods) {
                    if (m.getName().equals(methodName)) {
                        Class[] methodParameterTypes = m.getParameterTypes();
                        // A parameterless method matches a null or empty request at once and ends
                        // the search.
                        if (methodParameterTypes.length == 0 && (parameterTypes == null || parameterTypes.length == 0)) {
                            method = m;
                            break;
                        } else if (parameterTypes != null && methodParameterTypes.length == parameterTypes.length) {
                            boolean mayMatch = true;
                            int matchValue = 0;
                            for (int i = 0; i < methodParameterTypes.length; i++) {
                                int matched = match(methodParameterTypes[i], parameterTypes[i]);
                                if (-1 == matched) {
                                    mayMatch = false;
                                    break;
                                }
                                // Example: requesting (String, int) against (Object, long) scores
                                // binary 10 = 2, while an exact (String, int) overload scores 11 =
                                // 3 and replaces it. On equal scores the first method met stays,
                                // and getDeclaredMethods returns methods in no fixed order.
                                matchValue <<= 1;
                                matchValue |= matched;
                            }
                            if (mayMatch) {
                                LogUtil.i(TAG, "find a match(matchValue = " + matchValue + ") method: " + m);
                                if (matchValue > max_match) {
                                    max_match = matchValue;
                                    method = m;
                                }
                                if (max_match == max_match_value) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtil.printStackTrace(exception);
            method = null;
        }
        return method;
    }
}
