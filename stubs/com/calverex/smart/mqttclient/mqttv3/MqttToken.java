/*
 * Stand-in for the bundled MQTT client's token: the handle a caller keeps for one message sent
 * to the broker. It is complete once the message is done, with the failure if it failed.
 */
package com.calverex.smart.mqttclient.mqttv3;

public class MqttToken {
    private volatile boolean complete;
    private volatile Throwable exception;

    public void markComplete(Throwable exception) {
        this.exception = exception;
        this.complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    public Throwable getException() {
        return exception;
    }
}
