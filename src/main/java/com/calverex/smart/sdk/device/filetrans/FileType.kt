/*
 * Lists the file kinds a transfer can carry, each tied to a fixed integer code. The code is
 * exposed only through value, whose getter runs Tracer calls before returning it.
 * FileStatusInfo.fileType stores such an Int rather than the enum.
 */
package com.calverex.smart.sdk.device.filetrans

import unnamed.Tracer

/**
 * rawValue is private, so value is the only way to read the code. The codes run 0 to 9 and then
 * jump to 255.
 */
enum class FileType (private val rawValue: Int) {

    /**
     * 图片
     */
    Picture(0),

    /**
     * 视频
     */
    Video(1),

    /**
     * 滤波器
     */
    Filter(2),

    /**
     * 音频
     */
    Audio(3),

    /**
     * 文本
     */
    Text(4),

    /**
     * 对讲-双频
     */
    Telephone(5),

    /**
     * 会议模式
     */
    Meeting(6),

    /**
     * 对讲-单频
     */
    TelephoneMono(7),

    /**
     * 会议模式-单频
     */
    MeetingMono(8),

    /**
     * 日志
     */
    Log(9),

    /**
     * 任意类型
     */
    AnyType(255);

    /**
     * The getter returns rawValue unchanged after the calls. For example, AnyType.value is 255 and
     * Video.value is 1.
     */
    val value: Int
        get() {
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            return rawValue
        }

    /**
     * The companion offers no lookup from an Int back to an entry. Mapping 255 to AnyType needs a
     * search over entries, and a code such as 10 matches nothing. Kotlin constructs the enum
     * entries before this block runs, once per class load.
     */
    companion object {
        // Runs as part of the enum's static initialization
        init {
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
        }
    }
}
