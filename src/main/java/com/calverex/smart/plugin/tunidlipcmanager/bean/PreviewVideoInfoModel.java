/*
 * The preview video info event of the IPC layer; the plug-in reads none of its fields.
 */
package com.calverex.smart.plugin.tunidlipcmanager.bean;

public class PreviewVideoInfoModel {
}
