/*
 * Scans CodeEnum.values() in declaration order and returns the first constant whose no equals the
 * receiver.
 */
package unnamed

/**
 * CodeEnum 扩展函数
 * 根据编码查找对应的 CodeEnum 实例
 * @receiver 编码值
 * @return 对应的 CodeEnum，未找到时返回 null
 */
fun Int?.findByNo(): CodeEnum? {
    if (this == null) return null
    for (value in CodeEnum.values()) {
        if (value.no == this) {
            return value
        }
    }
    return null
}
