/*
 * The audio file whose duration a mini app asks for.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class AudioFileParams {
    public String path;
}
