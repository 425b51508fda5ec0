/*
 * A share as the React Native pages hand it over.
 */
package com.calverex.thingsmart.rn_share_api;

public class ShareData {
}
