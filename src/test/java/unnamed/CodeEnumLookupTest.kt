package unnamed

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** Code enum lookup: a stored style number maps back to its constant; null and unknown to null. */
class CodeEnumLookupTest {
    @Test
    fun findsTheConstantByItsNumber() {
        assertSame(CodeEnum.STYLE_6, CodeEnum.STYLE_6.no.findByNo())
        assertNull((null as Int?).findByNo())
        assertNull((-1).findByNo())
    }
}
