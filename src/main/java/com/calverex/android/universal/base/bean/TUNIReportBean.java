/*
 * A report of a mini app's plug-in call (only its type is used in the tree).
 */
package com.calverex.android.universal.base.bean;

public class TUNIReportBean {
}
