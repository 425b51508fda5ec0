/*
 * The speech chat model's contract, in the member names its implementation overrides.
 */
package com.calverex.smart.speech.api.model;

public interface IChatModel {

    void Q6(String text);

    void U4();

    boolean F1();

    void U6();

    void b2();

    void onDestroy();
}
