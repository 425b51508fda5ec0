/*
 * The authorisation scopes of a mini app, as the more-settings screen lists them.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

public class GZLAuthScopeInfoListBean {

    /** One scope that the mini app asked for. */
    public static class GZLAuthScopeInfoBean {
    }
}
