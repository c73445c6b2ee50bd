/*
 * Looks up methods by name through Java reflection and calls them, including non-public ones.
 * getMethod searches a class and then its superclasses. The invoke overloads and invokeStatic use
 * it, make the method accessible, call it, and wrap any failure in a RuntimeException.
 * ResourceType lists integer codes for resource kinds, passed as the type argument of
 * getInternalResource.
 */
package com.android.utils.utils;

import java.lang.reflect.Method;

public class ReflectUtil {

    public interface ResourceType {
        public int TYPE_ID = 0;
        public int TYPE_LAYOUT = 1;
        public int TYPE_DRAWABLE = 2;
        public int TYPE_STRING = 3;
        public int TYPE_ANIM = 4;
        public int TYPE_STYLE = 5;
        public int TYPE_ARRAY = 6;
        public int TYPE_ATTR = 7;
        public int TYPE_BOOL = 8;
        public int TYPE_DIMEN = 9;
        public int TYPE_COLOR = 10;
    }

    public static final int getInternalResource(final int type, final String name) {
        int res = -1;

        return res;
    }

    /**
     * 获取Method
     */
    public static Method getMethod(final Class<?> clazz,
            final String methodName, final Class<?>[] parameterTypes)
            throws Exception {
        Method method = null;
        try {
            // getDeclaredMethod finds any access level, but only in this class. Class.getMethod
            // then finds public ones, inherited ones included. If both fail, the search moves up
            // the superclass chain, and it returns null once no superclass is left.
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (final NoSuchMethodException e) {
            try {
                method = clazz.getMethod(methodName, parameterTypes);
            } catch (final NoSuchMethodException err) {
                if (clazz.getSuperclass() != null) {
                    method = getMethod(clazz.getSuperclass(), methodName,
                            parameterTypes);
                }
            }
        }
        return method;
    }

    /**
     * 反射执行无参方法
     *
     * @param obj
     *            调用对象
     * @param methodName
     *            方法名称
     */
    public static Object invoke(final Object obj, final String methodName) {
        // Empty type and value arrays pick a method with no parameters.
        return invoke(obj, methodName, new Class[]{}, new Object[]{});
    }

    public static Object invoke(final Object obj, final String methodName,
            final Class<?>[] parameterTypes) {
        return invoke(obj, methodName, parameterTypes, new Object[]{});
    }

    /**
     * 反射执行方法
     *
     * @param obj
     *            调用对象
     * @param methodName
     *            方法名称
     * @param parameterTypes
     *            参数类型
     * @param parameterValues
     *            参数值
     */
    public static Object invoke(final Object obj, final String methodName,
            final Class<?>[] parameterTypes, final Object[] parameterValues) {
        Object returnValue = null;
        try {
            final Method method = getMethod(obj.getClass(), methodName,
                    parameterTypes);
            // setAccessible lets private or protected methods found by getDeclaredMethod be
            // called. If getMethod returned null, this line throws NullPointerException, and the
            // catch below wraps it.
            method.setAccessible(true);
            returnValue = method.invoke(obj, parameterValues);
        } catch (final Exception e) {
            // An exception thrown inside the target method arrives here as an
            // InvocationTargetException and leaves as an unchecked exception that keeps it as the
            // cause.
            throw new RuntimeException(e);
        }
        return returnValue;
    }

    /**
     * 反射执行静态方法
     *
     * @param cls
     *            调用类
     * @param methodName
     *            方法名称
     * @param parameterTypes
     *            参数类型
     * @param parameterValues
     *            参数值
     */
    public static Object invokeStatic(final Class<?> cls,
            final String methodName, final Class<?>[] parameterTypes,
            final Object[] parameterValues) {
        Object returnValue = null;
        try {
            final Method method = getMethod(cls, methodName, parameterTypes);
            method.setAccessible(true);
            // Method.invoke takes a null receiver for static methods; an instance method fails
            // here.
            returnValue = method.invoke(null, parameterValues);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
        return returnValue;
    }

    public static void main(final String[] args) {
        invoke(new B(), "printlnA", new Class<?>[]{String.class},
                new Object[]{"test"});
        invoke(new B(), "printlnB");
    }
}
