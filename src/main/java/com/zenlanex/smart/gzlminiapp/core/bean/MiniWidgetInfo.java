/*
 * A mini app shown as a widget: where its package is downloaded from, and a number that tells one
 * build of it from another.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.io.Serializable;

public class MiniWidgetInfo implements Serializable {
    public String randomNumber;
    public String codeDownloadUrl;
}
