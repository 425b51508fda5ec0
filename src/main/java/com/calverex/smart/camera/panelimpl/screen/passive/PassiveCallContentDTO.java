/*
 * What the cloud sends for a passive call's session: the card's title and text, the avatar video
 * files with their key, and the avatar image.
 */
package com.calverex.smart.camera.panelimpl.screen.passive;

import java.util.List;

public class PassiveCallContentDTO {
    public String title;
    public String content;
    public List<String> files;
    public String secretKey;
    public String virtualImageUrl;
}
