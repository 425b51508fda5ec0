/*
 * Runs plain checks, formatters and small codecs on fixed inputs and asserts each exact result.
 * Some inputs are built byte by byte, namely the TLV integer attribute and a minimal font file
 * with a "name" table. The Robolectric runner supplies the Android context that the font weight
 * and drawable classes need.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.model.LatLng
import com.calverex.security.vas.message.constant.Industries
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Locale

/** Plain checks and formatters, each run on one input. */
@RunWith(RobolectricTestRunner::class)
class PureChecksTest {

    @Test
    fun validatorsAndLookups() {
        // "room_x" is refused while "devices" is accepted.
        assertFalse(IdentifierValidator.isValidIdentifier("room_x"))
        assertTrue(IdentifierValidator.isValidIdentifier("devices"))
        // The dial code is trimmed before lookup.
        assertTrue(EuDialCodes.isEuDialCode(" 358 "))
        assertFalse(EuDialCodes.isEuDialCode("1"))
        assertEquals(0, FlagUtils.invertFlag(1))
        // The key "1" becomes "extra1" and the number 5 becomes the string "5". Copying into a
        // HashMap compares entries as a plain map.
        assertEquals(mapOf("extra1" to "5"), HashMap(ExtraUtils.normalizeExtras(JSONObject(mapOf<String, Any>("1" to 5)))))
        // The two diagonals of the square cross; the two parallel segments below never meet.
        assertTrue(GeometryUtils.segmentsIntersect(LatLng(0.0, 0.0), LatLng(2.0, 2.0), LatLng(0.0, 2.0), LatLng(2.0, 0.0)))
        assertFalse(GeometryUtils.segmentsIntersect(LatLng(0.0, 0.0), LatLng(1.0, 0.0), LatLng(0.0, 2.0), LatLng(1.0, 2.0)))
        assertEquals(mapOf("code" to 4003, "msg" to "Geofence up to limit, enter failed"), GeofenceErrors.geofenceLimitError().toHashMap())
        // Industry 7 has its own label, while 16 falls back to the "Other" label.
        assertEquals(ServiceCodes.industryLabel7, Industries.toIndustryLabelRes(7))
        assertEquals(ServiceCodes.industryLabelOther, Industries.toIndustryLabelRes(16))
    }

    @Test
    fun timeRangeLabel() {
        val format = SimpleDateFormat("HH:mm", Locale.US)
        // When the end is earlier than the start, the next-day marker "+1" goes after the dash.
        // Otherwise the same-day marker "" goes there, and a space always precedes the end time.
        assertEquals("22:00-+1 06:00", DateRangeFormatter.formatRange("22:00", "06:00", format, "", "+1"))
        assertEquals("06:00- 22:00", DateRangeFormatter.formatRange("06:00", "22:00", format, "", "+1"))
    }

    @Test
    fun tlvIntAttributeReadsBigEndian() {
        val attribute = IntAttribute()
        // The four bytes 0, 0, 1, 0 read big-endian give 256 = 0x100, shown as eight zero-padded
        // hex digits.
        attribute.readBody(WireInput(ByteArrayInputStream(byteArrayOf(0, 0, 1, 0))))
        assertEquals("00000100", attribute.text)
        val sink = OutputSink()
        attribute.writeBody(sink, WriteContext(), false)
        // Writing the body back yields the same four bytes.
        assertEquals(listOf<Byte>(0, 0, 1, 0), sink.toByteArray().toList())
    }

    @Test
    fun dnsOptionsAndAddressOrder() {
        val v4 = InetAddress.getByName("127.0.0.1")
        val v6 = InetAddress.getByName("::1")
        // The IPv6 address is moved ahead of the IPv4 one.
        assertEquals(listOf(v6, v4), preferIpv6Addresses(listOf(v4, v6)))
        DnsOptions.setFlag("Verbose")
        // Flags are matched case-insensitively: "Verbose" is found as "verbose".
        assertTrue(DnsOptions.hasOption("verbose"))
        // A null timeout uses the 60_000 default, while 5L is applied as given.
        assertEquals(60_000, HttpClientFactory.createCall(null).connectTimeoutMillis)
        assertEquals(5, HttpClientFactory.createCall(5L).readTimeoutMillis)
    }

    @Test
    fun filePathsResolveUnderBase() {
        val base = createTempDir()
        File(base, "a.js").writeText("x")
        assertEquals("file://" + File(base, "a.js").absolutePath, FilePaths.resolveFileUrl("/a.js", base.path))
        assertEquals(File(base, "a.js").absolutePath, FileLocator.findExistingFile("a.js", null, base.path))
        base.deleteRecursively()
    }

    @Test
    fun glProgramReleaseClearsId() {
        val program = object : GlProgram("void main(){}", "void main(){}") {
            // createProgram returns plain handles, so release runs without a GL context.
            override fun createProgram() = ProgramHandles()
            override fun setUp() {}
        }
        program.release()
        // release resets programId to -1.
        assertEquals(-1, program.programId)
    }

    @Test
    fun dpConditionExpression() {
        // The dp id "1" becomes "$dp1". The equality check is nested inside "condCalculate" with
        // "$calObj", and that whole result is compared == true.
        assertEquals(listOf(listOf(listOf("\$dp1", "==", true), "condCalculate", "\$calObj"), "==", true),
            DpCondition.create("1", true).getExpressionList())
    }

    @Test
    fun huaweiApi24To25Filter() {
        // A HUAWEI device at API 24 passes, but 26 is outside the 24..25 range.
        assertTrue(HuaweiApi24To25Filter(DeviceInfo2(24, "HUAWEI")))
        assertFalse(HuaweiApi24To25Filter(DeviceInfo2(26, "HUAWEI")))
    }

    @Test
    fun deviceCategoryGate() {
        fun device(category: String?, code: String? = null) = com.calverex.smart.sdk.bean.DeviceBean().apply {
            productBean = com.calverex.smart.sdk.bean.ProductBean().apply { this.category = category; categoryCode = code }
        }
        // "sos" is both supported and special, while "ej" is supported but not special.
        assertTrue(DeviceCategoryUtil.isSupportedDevice(device("sos")) && DeviceCategoryUtil.isSpecialCategory(device("sos")))
        assertTrue(DeviceCategoryUtil.isSupportedDevice(device("ej")))
        assertFalse(DeviceCategoryUtil.isSpecialCategory(device("ej")))
        // The category code "hbc_2b_1" is enough on its own, even with the unknown category "x".
        assertTrue(DeviceCategoryUtil.isCategoryCodeSupported(device("x", "hbc_2b_1")))
        assertFalse(DeviceCategoryUtil.isSupportedDevice(null))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun glideEncoderLookupBySupertype() {
        val registry = EncoderRegistry()
        val gifEncoder = GifDrawableEncoder() as com.bumptech.glide.load.ResourceEncoder<android.graphics.drawable.Drawable>
        registry.append(android.graphics.drawable.Drawable::class.java, gifEncoder)
        // An encoder registered for Drawable is found for the subclass BitmapDrawable; an
        // unrelated type gives null.
        assertTrue(registry.getEncoder(android.graphics.drawable.BitmapDrawable::class.java) === gifEncoder)
        assertEquals(null, registry.getEncoder(String::class.java))
        assertEquals(com.bumptech.glide.load.EncodeStrategy.SOURCE, gifEncoder.getEncodeStrategy(com.bumptech.glide.load.Options()))
    }

    @Test
    fun diyCardStyleSteps() {
        val style = HomeDiyCardStyleImpl()
        // A fresh style reports 2 from canReduceStyle and 4 from canEnlargeStyle.
        assertEquals(2 to 4, style.canReduceStyle() to style.canEnlargeStyle())
    }

    @Test
    fun fontFamilyPrefersWindowsEnglishNameAndBoldWeighs700() {
        val mac = "Mac!".toByteArray(Charsets.US_ASCII)
        val win = "Roboto".toByteArray(Charsets.UTF_16BE)
        val out = java.io.ByteArrayOutputStream()
        val data = java.io.DataOutputStream(out)
        // The font offset table declares one table, with the search fields left at 0.
        data.writeInt(0x00010000); data.writeShort(1); data.writeShort(0); data.writeShort(0); data.writeShort(0)
        // The single table record is tagged "name", with checksum 0, offset 28 (12 header bytes +
        // 16 record bytes) and length 0.
        data.writeBytes("name"); data.writeInt(0); data.writeInt(28); data.writeInt(0)
        // The name table header is format 0 with 2 records. Its strings start at 30, which is 6
        // header bytes + 2 × 12 record bytes.
        data.writeShort(0); data.writeShort(2); data.writeShort(30)
        // Both records are family names (name id 1): a Mac one at string offset 0 and a Windows US
        // English (0x409) one right after the Mac bytes.
        for (r in listOf(intArrayOf(1, 0, 0, 1, mac.size, 0), intArrayOf(3, 1, 0x409, 1, win.size, mac.size))) r.forEach { data.writeShort(it) }
        data.write(mac); data.write(win)
        // Given both records, readFontName returns the Windows English name, not the Mac one.
        assertEquals("Roboto", ByteArrayInputStream(out.toByteArray()).readFontName())
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // A "-Bold" suffix weighs 700, while a plain name weighs 400.
        assertEquals(700 to 400, FontResource(0, "Roboto-Bold", context).fontWeight() to FontResource(0, "Roboto", context).fontWeight())
    }
}
