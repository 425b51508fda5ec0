/*
 * The places a share can go.
 */
package unnamed;

public enum SharePlatform {
    SMS,
    QQ,
    QZONE,
    WECHAT_SESSION,
    WECHAT_TIMELINE,
}
