/*
 * The view side of a mini-app screen's presenter pair.
 */
package com.zenlanex.smart.gzlminiapp.core.base;

public interface IBaseView {
}
