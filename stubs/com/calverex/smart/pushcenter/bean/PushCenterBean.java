/*
 * Stand-in for the push center's push (see IPushSpec): its link (a URL, encoded) and whether it
 * came over MQTT rather than a vendor's push service.
 */
package com.calverex.smart.pushcenter.bean;

public class PushCenterBean {
    private String link;
    private boolean fromMQTT;

    public PushCenterBean(String link, boolean fromMQTT) {
        this.link = link;
        this.fromMQTT = fromMQTT;
    }

    public String getLink() {
        return link;
    }

    public boolean isFromMQTT() {
        return fromMQTT;
    }

    @Override
    public String toString() {
        return "PushCenterBean{link=" + link + ", fromMQTT=" + fromMQTT + "}";
    }
}
