/*
 * Fields shared by the chunks of an AI stream: the session they belong to, the data id within the
 * session and the stream flag (start, middle or end of a stream as the sender marks it).
 */
package com.calverex.smart.android.aistream.data;

public class StreamData {
    public String sessionId;
    public int dataId;
    public int streamFlag;
}
