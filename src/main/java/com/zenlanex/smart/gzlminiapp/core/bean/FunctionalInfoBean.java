/*
 * The functional pages of a mini app: where their package is downloaded from.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.io.Serializable;

public class FunctionalInfoBean implements Serializable {
    public String codeDownloadUrl;
}
