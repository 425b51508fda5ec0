/*
 * The model of the no-family screen: it finds the families that invited the user (message 1000,
 * a list of FamilyBean) and shows the no-family tip.
 */
package com.calverex.smart.family.main.model;

public interface INoFamilyModel {
    /** Looks up the families whose invitation waits for the user's answer. */
    void queryWaitingFamilies();

    /** Shows the tip text to the user. */
    void showTip(String tip);
}
