/*
 * A third-party control that a plug's business service offers.
 * No code in the tree calls a member of it yet.
 */
package com.calverex.device.tiny.business.plug.api.bean;

public class ThirdControlBean {
}
