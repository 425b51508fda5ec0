/*
 * How a mini app opened from the IDE (debug session) runs: the IDE's protocol version and the key
 * of its language data.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.io.Serializable;

public class MiniAppIDEInfoBean implements Serializable {
    public int ideVersion;
    public String langKey;
}
