/*
 * One entry of the home's camera protection scenes, as the cloud's scene config lists it.
 */
package com.calverex.security.dpc.nav;

public class HomeCameraNavBean {
}
