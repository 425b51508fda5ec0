/*
 * Wraps one nullable QR code string that is set only through the constructor. Its single getter
 * runs a fixed sequence of Pinter.pulse(0) and Pinter.tick() calls, reads the field partway
 * through, runs a second sequence, and then returns the value it read.
 */
package unnamed

/**
 * The class is open so it can be subclassed, but the field is private, and no code here writes it
 * after construction.
 */
open class QrCodeHolder(private var qrCode: String?) {

    /**
     * Null is passed through unchanged; nothing here checks or replaces it.
     */
    fun getQrCode(): String? {
        // Every call to the getter repeats the same number and order of Pinter calls, so
        // reordering them changes what Pinter receives on each read.
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.tick()
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        // The field is copied into a local, so the result is whatever the field held at this
        // point, before the remaining calls run.
        val qrCode = this.qrCode
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.tick()
        Pinter.tick()
        Pinter.pulse(0)
        Pinter.pulse(0)
        Pinter.tick()
        // This may be null if the holder was constructed with null.
        return qrCode
    }
}
