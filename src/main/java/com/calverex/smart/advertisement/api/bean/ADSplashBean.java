/*
 * The splash advertisement from the cloud's ad list; its image is downloaded before it can show.
 */
package com.calverex.smart.advertisement.api.bean;

public class ADSplashBean extends ADBannerBean {
}
