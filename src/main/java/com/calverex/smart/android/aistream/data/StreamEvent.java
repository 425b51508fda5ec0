/*
 * Describes a session-level control event: a numeric event type, an event ID, the session it
 * belongs to, and an optional binary payload and user data string. The int constants name the
 * known event type values, which are not contiguous. Builder requires non-empty session and event
 * IDs, collects the optional payload and userData, and build() copies everything into a new
 * instance with public fields. toString prints the type, both IDs and userData but leaves out the
 * payload bytes.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.Tracer;

/**
 * 流式事件
 *
 * <p>用于会话级别的控制事件。
 */
public class StreamEvent {

  /**
   * These are the known values for eventType, but nothing in this class checks eventType against
   * them. The EventTypeValue annotation has source retention only and lists no values, so any int
   * is stored.
   */
  public static final int EVENT_TYPE_START = 0;
  public static final int EVENT_TYPE_PAYLOAD_END = 1;
  public static final int EVENT_TYPE_END = 2;
  public static final int EVENT_TYPE_ONE_SHOT = 3;
  public static final int EVENT_TYPE_CHAT_BREAK = 4;
  public static final int EVENT_TYPE_SERVER_VAD = 5;
  public static final int EVENT_TYPE_AGENT_TOKEN_EXPIRED = 6;
  /**
   * Values jump from 6 to 1002 and 1004, so code that switches on eventType or uses it as an index
   * must not assume a dense range.
   */
  public static final int EVENT_TYPE_UPDATE_CONTEXT = 1002;
  public static final int EVENT_TYPE_EVENT_SLEEP = 1004;

  /**
   * 事件类型
   */
  @EventTypeValue
  public int eventType;

  /** 事件 ID */
  public String eventId;

  /**
   * 流式会话唯一标识符
   *
   * <p>用于标识当前流式会话
   */
  public String sessionId;

  /**
   * Payload 二进制数据
   */
  @Nullable
  public byte[] payload;

  /**
   * 用户自定义数据
   */
  @Nullable
  public String userData;

  /**
   * StreamEvent 构建器
   *
   * <p>提供流式 API 构建 StreamEvent 实例。
   */
  public static class Builder {
    /**
     * sessionId, eventId and eventType are fixed in the constructor; payload and userData stay
     * null unless their setters are called.
     */
    private final String sessionId;
    private final String eventId;
    private final int eventType;
    private byte[] payload;
    private String userData;

    public Builder(String sessionId, String eventId, @EventTypeValue int eventType) {
      // Both IDs are checked before any field is set, sessionId first; a null or empty value
      // throws IllegalArgumentException naming that argument. eventType is taken as given.
      if (sessionId == null || sessionId.isEmpty()) {
        throw new IllegalArgumentException("sessionId cannot be null or empty");
      }
      if (eventId == null || eventId.isEmpty()) {
        throw new IllegalArgumentException("eventId cannot be null or empty");
      }
      this.sessionId = sessionId;
      this.eventId = eventId;
      this.eventType = eventType;
    }

    /**
     * 设置 payload 二进制数据
     *
     * @param payload Payload 二进制数据
     * @return Builder 实例
     */
    public Builder payload(@Nullable byte[] payload) {
      // The only builder field changed here is payload. Passing null clears a value set by an
      // earlier call, since the last call wins.
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      // The array reference is kept without copying, so the built event and the caller share the
      // same bytes.
      this.payload = payload;
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      return this;
    }

    /**
     * 设置用户自定义数据
     *
     * @param userData 用户自定义数据
     * @return Builder 实例
     */
    public Builder userData(@Nullable String userData) {
      // As with payload, null is accepted and resets any earlier value; the string is stored only
      // at the end, after the Tracer calls.
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      this.userData = userData;
      return this;
    }

    /**
     * 构建 StreamEvent 实例
     *
     * @return 构建完成的 StreamEvent 实例
     */
    public StreamEvent build() {
      Tracer.tick();
      Tracer.tick();
      Tracer.mark(0);
      Tracer.tick();
      Tracer.mark(0);
      // Creates a new event on every call and copies all five values, including null optionals.
      // Repeated build() calls therefore give separate objects that share the same payload array.
      StreamEvent event = new StreamEvent();
      event.sessionId = this.sessionId;
      event.eventId = this.eventId;
      event.eventType = this.eventType;
      event.payload = this.payload;
      event.userData = this.userData;
      return event;
    }
  }

  /**
   * 事件类型注解
   *
   * <p>用于事件类型字段的注解
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EventTypeValue {
  }

  /**
   * Builds the text by concatenation: the IDs appear in single quotes, userData appears unquoted
   * so a missing value prints as null, and the payload is omitted entirely. Example: with type 4,
   * eventId "e1", session "s1" and no userData, the result is StreamEvent{eventType=4,
   * eventId='e1', sessionId='s1', userData=null}.
   */
  @Override
  public String toString() {
    return "StreamEvent{"
        + "eventType=" + eventType
        + ", eventId='" + eventId + '\''
        + ", sessionId='" + sessionId + '\''
        + ", userData=" + userData
        + '}';
  }
}
