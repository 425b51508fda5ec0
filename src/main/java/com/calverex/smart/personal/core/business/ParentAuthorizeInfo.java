/*
 * The cloud's answer about a parent's authorization of this account: the result (1 = granted),
 * when it expires (epoch milliseconds) and how it was verified.
 */
package com.calverex.smart.personal.core.business;

public class ParentAuthorizeInfo {
    private int authorizeResult;
    private long expireTime;
    private int verifyType;

    public int getAuthorizeResult() {
        return authorizeResult;
    }

    public void setAuthorizeResult(int authorizeResult) {
        this.authorizeResult = authorizeResult;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
