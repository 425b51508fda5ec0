/*
 * Stand-in for React Native's promise: a module method's last parameter that it settles once,
 * with a value or with an error code and message.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
