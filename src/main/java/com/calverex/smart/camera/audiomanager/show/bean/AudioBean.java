/*
 * One voice clip that a doorbell can ring with, as the cloud lists it: its voice id, name, the
 * clip's URL and, for a clip kept encrypted, the key that opens it (empty for a plain clip).
 */
package com.calverex.smart.camera.audiomanager.show.bean;

public class AudioBean {
    private long id;
    private String name;
    private String url;
    private Encryption encryption = new Encryption();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Encryption getEncryption() {
        return encryption;
    }

    public void setEncryption(Encryption encryption) {
        this.encryption = encryption != null ? encryption : new Encryption();
    }

    /** How the clip is encrypted: the key as text. */
    public static class Encryption {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
