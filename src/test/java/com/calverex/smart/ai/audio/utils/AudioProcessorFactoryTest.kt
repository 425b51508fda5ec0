/*
 * Tests how AudioProcessorFactory picks processing steps from its call flags or from a stored
 * Audio3AConfig, clearing the stored config at both ends so other tests see none.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.earphone.enhance.api.bean.Audio3AConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioProcessorFactoryTest {

    @Test
    fun flagsOrStoredConfigChooseTheProcessingSteps() {
        AudioProcessorFactory.setAudioConfig(null)
        // No flag set and no level gives no processor at all.
        assertNull(AudioProcessorFactory.createAudioProcessor2(16000, 1, false, false, false, null))

        // The third flag with level 3 enables Rnnoise, while anc stays disabled yet still carries
        // level 3.
        val anc = AudioProcessorFactory.createAudioProcessor2(16000, 1, true, false, false, 3)
            as ThingAudioProcessorManager.Processor
        assertTrue(anc.isEnabled("Rnnoise"))
        assertFalse(anc.isEnabled("anc"))
        assertEquals(3, anc.getLevel("anc"))

        // A stored config wins over the call's flags.
        AudioProcessorFactory.setAudioConfig(Audio3AConfig(false, true, false, 1))
        val stored = AudioProcessorFactory.createAudioProcessor2(16000, 1, false, false, false, null)
            as ThingAudioProcessorManager.Processor
        assertTrue(stored.isEnabled("agc"))
        assertFalse(stored.isEnabled("Rnnoise"))
        AudioProcessorFactory.setAudioConfig(null)
    }
}
