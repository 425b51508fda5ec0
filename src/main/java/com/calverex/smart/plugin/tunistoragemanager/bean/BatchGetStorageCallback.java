/*
 * The values read for a batch of keys, in the keys' order ("" for a key that holds none).
 */
package com.calverex.smart.plugin.tunistoragemanager.bean;

import java.util.List;

public class BatchGetStorageCallback {
    public List<String> dataList;
}
