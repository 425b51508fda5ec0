/*
 * Lets a web view call into a Java object and run script in it, without compiling against a
 * particular web view class: every call on the view is looked up by name through reflection. One
 * shared instance, obtained from getInstance, holds a state field. injectInterface and
 * removeInterface set that state. evaluateJs reads it, so after a removal, any call to evaluateJs
 * fails until a later injection sets the state back.
 */
package com.cmic.gen.sdk;

import android.view.View;
import android.webkit.ValueCallback;

import java.lang.reflect.Method;

import unnamed.Tracer;

public class JsBridge {

    private static volatile JsBridge instance;

    /**
     * Starts at -1, which matches neither stateInjected nor stateRemoved. So evaluateJs is allowed
     * before any interface has been injected, because it only refuses the removed state.
     */
    private int state;
    /**
     * Set to 0 and 1 in the constructor and never changed, so they act as constants that state is
     * compared against.
     */
    private int stateInjected;
    private int stateRemoved;
    
    private JsBridge() {
        state = -1;
        stateInjected = 0;
        stateRemoved = 1;
    }
    
    public static JsBridge getInstance() {
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        // The first check runs without the lock, so calls made after the instance exists never
        // synchronize.
        if (instance == null) {
            try {
                synchronized (JsBridge.class) {
                    // Checked again under the lock because another thread may have created the
                    // instance between the first check and taking the lock. Without this second
                    // check, two instances could be built.
                    if (instance == null) {
                        instance = new JsBridge();
                    }
                }
            } catch (Throwable e) {
                // trace the failure outside the lock, then propagate it
                Tracer.record(0);
                Tracer.step();
                Tracer.record(0);
                Tracer.record(0);
                Tracer.step();
                Tracer.record(0);
                Tracer.step();
                Tracer.step();
                Tracer.record(0);
                Tracer.step();
                Tracer.record(0);
                Tracer.step();
                Tracer.step();
                Tracer.step();
                Tracer.record(0);
                Tracer.step();
                throw e;
            }
        }
        // The shared field is read once into a local, and that local is returned.
        JsBridge result = instance;
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        return result;
    }

    /**
     * 注入js交互接口
     * @param objectName：js对象名称
     * @param obj：自定义与js交互的代码所在的对象
     */
    public void injectInterface(View view, Object obj, String objectName) {
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        // The state is set before the reflective call, so it reads as injected even when that call
        // fails.
        state = stateInjected;
        try {
            // getMethod finds public methods, including inherited ones, so any view class with a
            // public addJavascriptInterface(Object, String) works. If the method is missing, or
            // view is null, the exception is caught and printed, and the caller gets no signal.
            Method method = view.getClass().getMethod("addJavascriptInterface",
                    Object.class, String.class);
            method.setAccessible(true);
            method.invoke(view, obj, objectName);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void removeInterface(View view, String objectName) {
        // Set before the attempt, so evaluateJs refuses to run afterwards even if the removal
        // below failed.
        state = stateRemoved;
        try {
            Method method = view.getClass().getMethod("removeJavascriptInterface",
                    String.class);
            method.setAccessible(true);
            method.invoke(view, objectName);
        }catch (Exception e) {
            e.printStackTrace();
        }
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
    }

    /**
     * Unlike the other two methods, this one lets every failure reach the caller: a refused state,
     * a missing class or method, or an exception thrown by the view, which invoke wraps in
     * InvocationTargetException.
     */
    public void evaluateJs(View view, String js, ValueCallback<String> callback)
            throws Exception {
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        // Only the removed state (1) is refused. Both -1 and 0 let the call proceed.
        if (state == stateRemoved) {
            throw new RuntimeException("js bridge state is " + state);
        }
        Class<?> clazz = view.getClass();
        // The lowercased name is what gets matched. For example, a view class named
        // com.tencent.smtt.sdk.WebView contains "tencent", so the callback parameter type becomes
        // that library's ValueCallback. If that class is not on the classpath, Class.forName
        // throws ClassNotFoundException.
        String clsName = clazz.getName().toLowerCase();
        Class<?> callbackType = ValueCallback.class;
        if (clsName.contains("tencent")) {
            callbackType = Class.forName("com.tencent.smtt.sdk.ValueCallback");
        }
        // getMethod needs the parameter types to match exactly. If the view declares
        // evaluateJavascript with any other callback type, this throws NoSuchMethodException.
        Method evaluateJsMethod = clazz.getMethod("evaluateJavascript", String.class, callbackType);
        evaluateJsMethod.setAccessible(true);
        evaluateJsMethod.invoke(view, js, callback);
    }
}
