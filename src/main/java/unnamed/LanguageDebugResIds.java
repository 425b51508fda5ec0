/*
 * Holds static integer view identifiers for the language debug screen; the fields are not final.
 */
package unnamed;

public final class LanguageDebugResIds {
    public static int languageListViewResId = 0x7f05007c;
    public static int languageLoadingResId = 0x7f050088;
    public static int downloadButtonResId = 0x7f0500c6;
    public static int statusLabelResId = 0x7f0500c7;
    public static int languageItemResId = 0x7f0500c9;
}
