/*
 * Stand-in for the account SDK's privacy authorization record (the consents the user gave in the
 * cloud account); here only whether marketing push is allowed.
 */
package com.calverex.smart.sdk.bean.privacy;

public class PrivacyAuthorizationBean {
    private boolean marketingPush;

    public boolean isMarketingPush() { return marketingPush; }
    public void setMarketingPush(boolean marketingPush) { this.marketingPush = marketingPush; }
}
