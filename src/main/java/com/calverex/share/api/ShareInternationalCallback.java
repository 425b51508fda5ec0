/*
 * Told how a share to an international platform ended.
 */
package com.calverex.share.api;

public interface ShareInternationalCallback {
}
