/*
 * One message of a feedback conversation as the cloud lists it: its text, when it was sent
 * (milliseconds) and whether it is the support team's reply.
 */
package com.calverex.smart.feedback.base.bean;

public class FeedbackItemBean {
    private String content;
    private long ctime;
    private boolean reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }
}
