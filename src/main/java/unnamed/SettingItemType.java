/*
 * Enumerates five setting item types as plain constants with no fields or behavior.
 */
package unnamed;

public enum SettingItemType {
    TYPE_NORMAL,
    TYPE_NORMAL_SUBTITLE,
    TYPE_SWITCH,
    TYPE_LABEL,
    TYPE_NORMAL_ICON
}
