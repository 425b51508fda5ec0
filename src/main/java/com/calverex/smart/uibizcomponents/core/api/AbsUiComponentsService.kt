package com.calverex.smart.uibizcomponents.core.api

import unnamed.ServiceHandle

/**
 * 组件框架服务接口
 *
 * 提供 UiConfig 预览相关接口
 */
abstract class AbsUiComponentsService : ServiceHandle() {

    /**
     * 用于预览 UiConfig 的特殊配置项
     */
    abstract var previewUiConfig: String

    /**
     * 重置组件框架的状态
     */
    abstract fun reset()

}
