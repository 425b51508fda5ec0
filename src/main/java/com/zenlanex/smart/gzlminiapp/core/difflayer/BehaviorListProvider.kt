/*
 * Supplies the Behaviors to register by turning each entry of LynxDiffViewBridge's view type map
 * into one Behavior, in the map's iteration order. An empty map gives an empty list.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import com.zenlafen.tasm.behavior.Behavior

/**
 * Lynx Behavior 列表提供者，返回 DiffView 系列视图的 Behavior 实例列表。
 *
 * ## 关键实现点
 * - Lambda 实现 () -> List<Behavior>，返回需要注册的 Behavior 列表
 * - getSupportedBehaviors 遍历 LynxDiffViewBridge.getViewTypeMap，为每个条目创建对应的 Behavior
 *
 * @see LynxDiffViewBridge.getViewTypeMap 视图类型映射源
 */
internal object BehaviorListProvider : () -> List<Behavior> {

    /**
     * 返回 Behavior 列表。
     *
     * @return List<Behavior> 用于注册的 Behavior 列表
     */
    override fun invoke(): List<Behavior> {
        return getSupportedBehaviors()
    }

    /**
     * 获取所有支持的 Behavior 列表。
     *
     * @return List<Behavior> 通过 LynxDiffViewBridge.getViewTypeMap 构建的列表
     */
    private fun getSupportedBehaviors(): List<Behavior> {
        // The list is rebuilt on every call, so each call creates new Behavior objects.
        return LynxDiffViewBridge.getViewTypeMap().map { entry ->
            LynxDiffViewBridge.createBehavior(entry.key, entry.value)
        }
    }

}
