/*
 * The shortcut service's calls.
 */
package com.calverex.smart.commonbiz.shortcut.api;

public interface IShortcutService {
}
