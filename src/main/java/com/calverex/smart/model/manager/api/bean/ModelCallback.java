/*
 * Told the outcome of fetching an AI model.
 */
package com.calverex.smart.model.manager.api.bean;

public interface ModelCallback {
}
