/*
 * Told what the user picks on the share panel.
 */
package com.calverex.share.api;

public interface SharePanelCallback {
}
