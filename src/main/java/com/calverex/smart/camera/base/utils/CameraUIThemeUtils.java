/*
 * Works out which camera UI theme id is active and maps it to a style resource. getCurrentThemeId
 * checks three sources in a fixed priority order. First comes a non-zero value from the debug tool
 * service. Next is the top of a theme stack held by the single shared instance. Last is a static
 * default id. Callers push and pop stack entries to override the theme for a while, and
 * setCurrentThemeId changes the static default only while that stack is empty.
 */
package com.calverex.smart.camera.base.utils;

import androidx.annotation.StyleRes;

import com.calverex.smart.ipc.debugtool.api.IPCDebugToolService;
import com.calverex.smart.modular.annotation.ThingOptionalApi;

import java.util.Stack;

import unnamed.ServiceLocator;
import unnamed.Tracer;
import unnamed.StyleRes2;

/**
 * Final class with a private constructor, so the only instance is the one SingletonHolder creates
 * and getInstance returns.
 */
@ThingOptionalApi
public final class CameraUIThemeUtils {

    /**
     * Static fallback theme id, used only when the debug service gives 0 or is absent and the
     * theme stack is empty. It starts at 2 and changes only through setCurrentThemeId.
     */
    private static int mCurrentThemeId;
    /**
     * Override stack: its top element wins over mCurrentThemeId. For example, push 1 then push 3
     * gives 3, one pop gives 1, and a second pop falls back to the static id.
     */
    private final Stack<Integer> mThemeStack = new Stack<>();

    static {
        Tracer.mark();
        Tracer.record(0);
        // The initial default is 2, and any id other than 1 maps to defaultTheme in
        // getCurrentThemeResId, so with no overrides the resource is defaultTheme.
        mCurrentThemeId = 2;
    }

    /**
     * 获取当前主题ID
     *
     * @return 当前主题ID
     */
    public static int getCurrentThemeId() {

        // 调试工具指定的主题优先
        IPCDebugToolService service = (IPCDebugToolService) ServiceLocator.getService(IPCDebugToolService.class.getName());
        // A debug value of 0 means no override, and a missing service is skipped through the null
        // check. Any non-zero debug value beats both the stack and the static id.
        if (service != null && service.getDebugUiType() != 0) {
            return service.getDebugUiType();
        }

        /**
         * 查看是否设置过需要使用哪个主题
         */
        Stack<Integer> themeStack = getInstance().getThemeStack();
        // peek reads the top without removing it, so repeated calls keep returning the same
        // override until popTopTheme runs.
        if (!themeStack.isEmpty()) {
            return themeStack.peek();
        }
        // Reached only with no debug override and an empty stack.
        return mCurrentThemeId;
    }

    /**
     * 获取当前主题资源ID
     *
     * @return 当前主题资源ID
     */
    @StyleRes
    public static int getCurrentThemeResId() {
        // Only an id of exactly 1 selects alternateTheme, whichever source it came from. For
        // example, 2, 0 or 3 all give defaultTheme.
        int themeResId = 1 == getCurrentThemeId() ? StyleRes2.alternateTheme :
                StyleRes2.defaultTheme;
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        // themeResId is a local int fixed before the Tracer calls, so the value returned is the
        // one chosen from getCurrentThemeId above.
        return themeResId;
    }

    /**
     * 获取主题堆栈管理类（单例实现）
     *
     * @return 主题堆栈管理实例
     */
    public static CameraUIThemeUtils getInstance() {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        // SingletonHolder is initialised on the first call here, so the instance is created
        // lazily. Class initialisation runs once under the JVM's rules, so every caller gets the
        // same object.
        CameraUIThemeUtils utils = SingletonHolder.get();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        return utils;
    }

    /**
     * 设置SDK主题
     * @param themeId 主题ID
     */
    public static void setCurrentThemeId(int themeId) {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        /**
         * 如果客户没有单独设置其他主题，通过此方法设置的主题有效
         */
        if (getInstance().getThemeStack().isEmpty()) {
            // The static field is shared across the whole process, so the new default applies to
            // every later getCurrentThemeId call.
            mCurrentThemeId = themeId;
        }
    }

    /**
     * 获取主题栈
     *
     * @return 主题栈对象
     */
    public Stack<Integer> getThemeStack() {
        // Returns the field itself, not a copy, so a caller that pushes or pops on the returned
        // stack changes what getCurrentThemeId reports.
        Stack<Integer> themeStack = this.mThemeStack;
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        // getCurrentThemeId and setCurrentThemeId both read the stack through this accessor to
        // decide between the override and the static id.
        return themeStack;
    }

    /**
     * 移除最顶层的主题
     */
    public void popTopTheme() {
        // The empty check stops Stack.pop from throwing EmptyStackException, so extra pops with
        // nothing pushed do nothing.
        if (!mThemeStack.isEmpty()) {
            mThemeStack.pop();
        }
    }

    /**
     * 将新的主题压入主题栈
     *
     * @param newTheme 新的主题
     */
    public void pushTheme(int newTheme) {
        // Duplicates are not merged: pushing the same id twice needs two popTopTheme calls before
        // the earlier theme shows again.
        mThemeStack.push(newTheme);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }
    /**
     * 私有构造函数，单例模式下使用
     */
    private CameraUIThemeUtils() {
    }

    /**
     * 静态内部类实现单例对象
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialised, which happens on the first get call
         * through getInstance. From then on this one object owns the theme stack.
         */
        private static final CameraUIThemeUtils INSTANCE = new CameraUIThemeUtils();

        static {
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
        }

        /**
         * Always hands back the same INSTANCE reference, so every getInstance caller shares one
         * theme stack.
         */
        static CameraUIThemeUtils get() {
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            // INSTANCE is final and set during class initialisation, so it is never null here.
            CameraUIThemeUtils utils = INSTANCE;
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            return utils;
        }
    }
}
