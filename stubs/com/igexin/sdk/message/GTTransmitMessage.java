/* Stand-in for the Getui push SDK: no artifact is served and it needs its native library, its own process and the push cloud. */
package com.igexin.sdk.message;

/**
 * A transparent (pass-through) message as the push cloud delivers it.
 */
public class GTTransmitMessage {

    private final byte[] payload;
    private final String messageId;
    private final String taskId;

    public GTTransmitMessage(byte[] payload, String messageId, String taskId) {
        this.payload = payload;
        this.messageId = messageId;
        this.taskId = taskId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }
}
