/*
 * Enumerates the two ARM CPU ABIs plus an UNKNOWN value.
 */
package unnamed

enum class CpuAbi {

    /** 32 位 ARM */
    ARMEABI_V7A,

    /** 64 位 ARM */
    ARM64_V8A,

    UNKNOWN
}
