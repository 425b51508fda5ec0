/*
 * Builds the props setter class that Lynx generates for LynxUI by looking it up by name at
 * runtime. Each call creates a fresh instance, and callers get either a setter or null, never an
 * exception.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.utils.LynxUISetter
import unnamed.Logger

/**
 * Props Setter 延迟加载工厂，通过反射加载 Lynx 为 LynxUI 生成的 PropsSetter 类。
 *
 * ## 关键实现点
 * - 反射加载 "com.zenlafen.tasm.behavior.ui.LynxUI$$PropsSetter" 类
 * - 调用 getDeclaredConstructor().newInstance() 创建实例
 * - 类型转换为 LynxUISetter<LynxBaseUI>
 * - 异常捕获：若加载、实例化或类型转换失败，记录日志并返回 null
 */
internal object PropsSetterFactory : () -> LynxUISetter<LynxBaseUI>? {

    /**
     * 创建 Props Setter，通过反射加载 Lynx 生成的 PropsSetter 类。
     *
     * @return LynxUISetter<LynxBaseUI>? 加载失败时为 null
     */
    override fun invoke(): LynxUISetter<LynxBaseUI>? {
        return try {
            // The name is the LynxUI class name with a literal "$$PropsSetter" suffix; the escapes
            // stop Kotlin from reading $ as a string template.
            val name: String = LynxUI::class.java.name + "\$\$PropsSetter"
            val setterInstance = Class.forName(name).getDeclaredConstructor().newInstance()
            @Suppress("UNCHECKED_CAST")
            setterInstance as LynxUISetter<LynxBaseUI>
        } catch (t: Throwable) {
            // Catching Throwable covers a missing class, a missing no-arg constructor and a failed
            // cast the same way; only the message is logged.
            Logger.d("LynxDiffViewBridge", "Load LynxUI\$\$PropsSetter failed: ${t.message}")
            null
        }
    }

}
