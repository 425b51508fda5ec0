/*
 * Declares the abstract shortcut service that, besides the IShortcutService contract, supplies an
 * IShortcutPlugin for a given context and shortcut type, and may return null.
 */
package com.calverex.smart.commonbiz.shortcut.api;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ServiceHandle;

@Keep
public abstract class AbsShortcutService extends ServiceHandle implements IShortcutService {

    /**
     * 根据类型创建对应的快捷指令的实现.
     * @param ownerContext: 当前上下文对象.
     * @param shortcutType: 快捷指令类型.
     */
    @Nullable
    public abstract IShortcutPlugin factory(@NonNull Context ownerContext, int shortcutType);
}
