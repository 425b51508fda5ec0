/*
 * The description of the mini apps' offline packages (offline_info.json in the offline folder),
 * which each offline task is built with.
 */
package com.zenlanex.smart.gzlminiapp.core.bean.offline;

import java.io.Serializable;

public class GZLOfflineInfoBean implements Serializable {
}
