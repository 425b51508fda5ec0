/*
 * Holds Android resource ids for a popup's title, message, confirm and cancel text.
 */
package unnamed;

/** Android resource ids. */
public final class PopupResourceIds {

    public static int popupTitleResId = 2131954142;

    public static int popupMessageResId = 2131959221;

    public static int popupConfirmResId = 2131961044;

    public static int popupCancelResId = 2131961985;

}
