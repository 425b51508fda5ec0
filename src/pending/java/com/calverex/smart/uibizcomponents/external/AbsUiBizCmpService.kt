/*
 * Declares the service through which callers register custom UI business components, fetch a
 * component's feature bean or its public interface by component name, and resolve a component's
 * custom configuration map. It also implements SpecialNativeRuleProvider. Its two overrides hand
 * the work back to that interface's inherited implementations, so subclasses only have to supply
 * the four abstract operations.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import unnamed.ServiceHandle
import unnamed.Tracer

/**
 * UI 业务组件服务类
 *
 * 提供组件注册、组件 feature 与对外接口获取、组件自定义配置解析等服务
 */
abstract class AbsUiBizCmpService : ServiceHandle(), SpecialNativeRuleProvider {

    /**
     * 添加 uiConfig 特殊 NativeRule 支持
     */
    override fun addSpecialNativeRule(rule: SpecialNativeRule) {
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        // Rule storage is left entirely to the inherited SpecialNativeRuleProvider implementation.
        // This override adds only the Tracer calls before handing the rule on unchanged.
        super.addSpecialNativeRule(rule)
    }

    /**
     * 判断是否为特殊组件 NativeRule
     */
    override fun isSpecialNativeRule(uiId: String, navtiveRuleType: Int?): Boolean =
        super.isSpecialNativeRule(uiId, navtiveRuleType)

    /**
     * 注册自定义业务组件
     */
    abstract fun registerComponent(componentN: String, componentClz: Class<*>)

    /**
     * 获取业务组件 feature 实例
     *
     * @param componentName 组件名称
     */
    abstract fun <T : FeatureBaseBean> getFeature(
        context: Context,
        componentName: String,
        featureClz: Class<T>
    ): T?

    /**
     * 获取业务组件对外 interface
     */
    abstract fun <T> getComponentInterface(context: Context, componentName: String, interfaceClz: Class<T>): T?

    /**
     * 解析组件自定义配置
     */
    abstract fun resolveCustomConfig(customConfig: Map<String, String>?): Map<String, String>?
}
