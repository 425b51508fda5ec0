package unnamed

/**
 * 专门用于回答响应超时检测的定时器
 * 提供响应超时检测功能，默认30秒超时
 */
class AnswerResponseTimer(
    timeout: Long = 30000L,
    notification: () -> Unit
) : NamedTimer(timeout, notification, "AnswerResponseTimer")
