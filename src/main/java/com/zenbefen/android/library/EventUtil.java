/*
 * Delivers EventBean events to two kinds of listener. Objects with @Subscribe methods are
 * registered with the default EventBus. Objects that only have a public
 * onEventMainThread(EventBean) are kept in a list and called by reflection on the main thread.
 * post sends each event to EventBus first and then to every listed object, and unregister removes
 * an object from both.
 */
package com.zenbefen.android.library;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内事件分发。
 * 带 @Subscribe 方法的对象注册到 EventBus，由它分发；只声明了 public onEventMainThread(EventBean)
 * 而没有 @Subscribe 收 EventBean 的对象记在这里，post 时在主线程调用它们的 onEventMainThread。
 */
public class EventUtil {

    private static final String TAG = "EventUtil";
    private static volatile EventUtil instance;

    /**
     * Copy-on-write lets post iterate while register or unregister change the list, and lets
     * queued main-thread runnables check membership safely.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking. The volatile field makes the built instance visible to other
     * threads.
     */
    public static EventUtil getInstance() {
        if (instance == null) {
            synchronized (EventUtil.class) {
                if (instance == null) {
                    instance = new EventUtil();
                }
            }
        }
        return instance;
    }

    public static boolean isEvent(EventBean bean, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so an event posted without a sign matches a
        // null sign.
        return bean != null && TextUtils.equals(sign, bean.sign) && TextUtils.equals(action, bean.action);
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        boolean hasSubscribe = false;
        boolean subscribesEventBean = false;
        // Walks the class and its superclasses, stopping at the first java, javax, android or
        // androidx class, because getDeclaredMethods returns only one class's own methods.
        for (Class<?> clazz = subscriber.getClass(); clazz != null && !isSystemClass(clazz.getName()); clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    hasSubscribe = true;
                    Class<?>[] types = method.getParameterTypes();
                    // isAssignableFrom also accepts a parameter of a supertype such as Object,
                    // since EventBus would deliver an EventBean to that method too.
                    if (types.length == 1 && types[0].isAssignableFrom(EventBean.class)) {
                        subscribesEventBean = true;
                    }
                }
            }
        }
        if (hasSubscribe && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
        // An object is listed only when no @Subscribe method already takes EventBean, so one event
        // never reaches the same object twice. The contains check prevents duplicates on repeated
        // register.
        if (!subscribesEventBean && getEventMethod(subscriber) != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
        subscribers.remove(subscriber);
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    public void post(String action, Object object) {
        post(new EventBean(null, action, object));
    }

    public void post(final EventBean bean) {
        EventBus.getDefault().post(bean);
        // On the main thread, listed objects are called right away in list order. Other threads
        // queue one runnable per object on the main Looper.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            if (onMainThread) {
                deliver(subscriber, bean);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 投递前已注销的不再收到
                        if (subscribers.contains(subscriber)) {
                            deliver(subscriber, bean);
                        }
                    }
                });
            }
        }
    }

    private void deliver(Object subscriber, EventBean bean) {
        try {
            // An exception from a handler is logged, not rethrown, so one failure does not stop
            // delivery to the others.
            getEventMethod(subscriber).invoke(subscriber, bean);
        } catch (Exception e) {
            Log.e(TAG, "onEventMainThread of " + subscriber.getClass().getName() + " failed", e);
        }
    }

    private static Method getEventMethod(Object subscriber) {
        try {
            // getMethod finds only public methods, including inherited ones. The lookup is
            // repeated on every delivery.
            return subscriber.getClass().getMethod("onEventMainThread", EventBean.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}
