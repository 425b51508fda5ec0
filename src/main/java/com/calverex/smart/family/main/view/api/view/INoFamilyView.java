/*
 * The screen shown to a user with no family (home): it shows one pending invitation at a time,
 * the family that the user has joined, and errors.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;

public interface INoFamilyView {
    /** Shows the invitation to this family. */
    void showInvitation(FamilyBean family);

    /** The user has joined this family. */
    void onFamilyJoined(FamilyBean family);

    /** Shows an error (message, code). */
    void showError(String error, String errorCode);
}
