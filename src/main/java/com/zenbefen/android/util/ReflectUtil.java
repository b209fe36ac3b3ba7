/*
 * Finds classes by name and calls their public methods through reflection, turning every failure
 * into a logged null result. invoke and invokeByConstructor first build an instance, with the
 * no-argument or a chosen constructor, and then call the method on it. invokeByStaticMethod calls
 * with no instance.
 */
package com.zenbefen.android.util;

import java.lang.reflect.Method;

/**
 * 按类名反射调用，类不在包里或调用失败时返回 null，调用方不因此出错。
 */
public class ReflectUtil {

    public static Class<?> getClass(String className) {
        try {
            // Only a missing class returns null here; errors raised while loading or initialising
            // the class are not caught.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 用无参构造创建 className 的实例，再调用它的 methodName。
     */
    public static Object invoke(String className, String methodName, Class[] types, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            Object target = clazz.newInstance();
            // getMethod sees only public methods, inherited ones included, and the types array
            // must match the declared parameter types exactly.
            Method method = clazz.getMethod(methodName, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "invoke " + className + "." + methodName + ": " + e);
            // A null result is ambiguous. It also comes back from void methods and from methods
            // that return null, and exceptions thrown inside the target, wrapped in
            // InvocationTargetException, end up here too.
            return null;
        }
    }

    /**
     * 调用 className 的静态方法 methodName。
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "invokeByStaticMethod " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * 用给定的构造参数创建 className 的实例，再调用它的 methodName，返回该方法的结果。
     */
    public static Object invokeByConstructor(String className, Class[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> clazz = Class.forName(className);
            Object target = clazz.getConstructor(constructorTypes).newInstance(constructorArgs);
            Method method = clazz.getMethod(methodName, methodTypes);
            return method.invoke(target, methodArgs);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "invokeByConstructor " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}
