/*
 * What the SDK is started with: the install's random ids, the build's app key and channel, and the
 * network layer's app id.
 */
package unnamed;

public class SdkInitParams {
    public String randomId1;
    public String randomId2;
    public String appKey;
    public String appId;
    public String extra;
    public String channel;
}
