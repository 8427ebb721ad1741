// Stand-in for the push SDK's notification message: its text and the JSON payload.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String content;
    private final String payload;

    public GTNotificationMessage(String content, String payload) {
        this.content = content;
        this.payload = payload;
    }

    public String getContent() {
        return content;
    }

    public String getPayload() {
        return payload;
    }
}
