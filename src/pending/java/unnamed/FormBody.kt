/*
 * Builds a form-urlencoded request body from two parallel lists of encoded names and values. The
 * Builder encodes each pair as it is added and appends the name and the value together, so entry i
 * of one list pairs with entry i of the other. contentLength and writeTo share one serialising
 * routine, so the reported length matches the bytes written.
 */
package unnamed

import java.nio.charset.Charset
import okio.Buffer
import okio.BufferedSink

class FormBody(
    encodedNames: List<String>,
    encodedValues: List<String>
) : kgl() {
    /**
     * Held in step with encodedValues, because serialisation reads entry i of both lists for every
     * i below this list's size.
     */
    private val encodedNames: List<String>
    private val encodedValues: List<String>

    init {
        this.encodedNames = nyq.w(encodedNames)
        this.encodedValues = nyq.w(encodedValues)
    }

    // Writes the form to the sink, or only counts its encoded length when countBytes is set.
    private fun writeOrCountBytes(sink: BufferedSink?, countBytes: Boolean): Long {
        // When counting, bytes go to a scratch buffer that is measured and then cleared. Otherwise
        // they go straight into the sink's own buffer, so sink must be non-null when countBytes is
        // false.
        val buffer: Buffer
        if (countBytes) {
            buffer = Buffer()
        } else {
            buffer = sink!!.buffer
        }

        var i = 0
        val size = encodedNames.size
        while (i < size) {
            // Byte 38 is the ampersand between pairs and byte 61 is the equals sign. For names [a,
            // b] and values [1, 22] the output is a=1&b=22, which is 8 bytes.
            if (i > 0) {
                buffer.writeByte(38)
            }
            buffer.writeUtf8(encodedNames.get(i))
            buffer.writeByte(61)
            buffer.writeUtf8(encodedValues.get(i))
            i++
        }

        // Stays 0 on the writing path, so only the counting path returns a real length.
        var byteCount: Long = 0
        if (countBytes) {
            byteCount = buffer.size
            buffer.clear()
        }

        return byteCount
    }

    fun size(): Int {
        return encodedNames.size
    }

    fun name(index: Int): String {
        return encodedNames.get(index)
    }

    fun decodedName(index: Int): String {
        return mo8.L(
            mo8.a,
            name(index),
            0,
            0,
            true,
            3,
            null
        )
    }

    fun value(index: Int): String {
        return encodedValues.get(index)
    }

    /**
     * Runs a full serialisation on every call.
     */
    override fun contentLength(): Long {
        return writeOrCountBytes(null, true)
    }

    override fun contentType(): l2h {
        return CONTENT_TYPE
    }

    override fun writeTo(sink: BufferedSink) {
        writeOrCountBytes(sink, false)
    }

    /**
     * charset is passed to every encoding call and defaults to null.
     */
    class Builder @JvmOverloads constructor(private val charset: Charset? = null) {
        private val names: MutableList<String>
        private val values: MutableList<String>

        init {
            this.names = ArrayList()
            this.values = ArrayList()
        }

        /**
         * Encodes both strings against the reserved-character set shown below and appends them
         * together, which keeps the two lists the same length.
         */
        fun add(name: String, value: String): Builder {
            names.add(
                t2f.b(
                    t2f.a,
                    name,
                    0,
                    0,
                    " !\"#$&'()+,/:;<=>?@[\\]^`{|}~",
                    false,
                    false,
                    false,
                    false,
                    charset,
                    91,
                    null
                )
            )
            values.add(
                t2f.b(
                    t2f.a,
                    value,
                    0,
                    0,
                    " !\"#$&'()+,/:;<=>?@[\\]^`{|}~",
                    false,
                    false,
                    false,
                    false,
                    charset,
                    91,
                    null
                )
            )
            return this
        }

        /**
         * Pairs names and values the same way add does, but passes different flags to t2f.b.
         */
        fun addEncoded(name: String, value: String): Builder {
            names.add(
                t2f.b(
                    t2f.a,
                    name,
                    0,
                    0,
                    " !\"#$&'()+,/:;<=>?@[\\]^`{|}~",
                    true,
                    false,
                    true,
                    false,
                    charset,
                    83,
                    null
                )
            )
            values.add(
                t2f.b(
                    t2f.a,
                    value,
                    0,
                    0,
                    " !\"#$&'()+,/:;<=>?@[\\]^`{|}~",
                    true,
                    false,
                    true,
                    false,
                    charset,
                    83,
                    null
                )
            )
            return this
        }

        /**
         * Hands the builder's lists to the constructor, which runs each one through nyq.w.
         */
        fun build(): FormBody {
            return FormBody(names, values)
        }
    }

    companion object {
        private val CONTENT_TYPE: l2h =
            l2h.e.a("application/x-www-form-urlencoded")
    }
}
