/*
 * Builds the UI for one view tag per Behavior. A plain call yields a DiffViewLynxUI, and a call
 * with params yields a DiffViewParamsUI. The type given at construction is passed unchanged into
 * every UI it creates, so this one class serves every tag from the view type map.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsExecutor
import com.zenlafen.tasm.behavior.utils.PropsUpdater

/**
 * Lynx 自定义 Behavior 实现，支持 DiffView 系列视图的创建。
 *
 * ## 设计概述
 * 继承自 Lynx 的 Behavior 基类，通过 name 和 type 参数支持多个视图类型的注册。
 *
 * ## 持有对象
 * @param name 视图标签名称，在 Lynx 中用于识别该 Behavior
 * @param type 视图类型标识，传递给创建的 UI 实例
 *
 * ## 使用场景
 * 由 BehaviorListProvider 通过 LynxDiffViewBridge.createBehavior 创建
 *
 * @see BehaviorListProvider Behavior 实例提供者
 * @see LynxDiffViewBridge.DiffViewLynxUI 此 Behavior 创建的 UI 容器
 */
class DiffViewBehavior(
    name: String,
    private val type: Int,
) : Behavior(name, false, false) {

    /**
     * 创建默认（无参数）的 UI 实例。
     *
     * @param context Lynx 上下文
     * @return LynxUI 新创建的 DiffViewLynxUI 实例
     */
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxDiffViewBridge.DiffViewLynxUI(context, type)
    }

    /**
     * 创建带参数的 UI 实例。
     * 额外注册属性更新器和方法调用器，支持属性更新和原生方法调用。
     *
     * @param context Lynx 上下文
     * @param params Lynx 传入的参数对象
     * @return LynxUI 新创建的 DiffViewParamsUI 实例
     */
    override fun createUIWithParams(context: LynxContext, params: Any?): LynxUI<*> {
        // The UI is built before registration. The method invoker and props setter are registered
        // against the DiffViewParamsUI class, not this instance, and that registration runs on
        // every call with params.
        val ui = DiffViewParamsUI(context, type, params)
        // Register the method invoker for the UI class
        LynxUIMethodsExecutor.registerMethodInvoker(
            DiffViewParamsUI::class.java,
            LynxDiffViewBridge.DiffViewMethodInvoker
        )
        // Register the props setter for the UI class
        PropsUpdater.registerSetter(
            DiffViewParamsUI::class.java,
            LynxDiffViewBridge.DiffViewPropSetter
        )
        return ui
    }

}
