/*
 * A functional page's configuration as the mini-app package declares it; only carried as a whole.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

public class FunctionalPageConfigBean {
}
