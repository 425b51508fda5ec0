/*
 * The device request that a stock operation sends once it may run.
 */
package com.calverex.smart.messagepush.stock;

interface IProxyOptAction {
    void execute();
}
