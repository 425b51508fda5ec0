/*
 * The cloud environment that the SDK talks to.
 */
package unnamed;

public enum SdkEnvironment {
    ONLINE,
    PREVIEW,
    DAILY
}
