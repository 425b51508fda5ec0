/*
 * Checks CPU tensor sizing from shape and element type, and the answers of an engine built on
 * handle 0.
 */
package com.calverex.inference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThingInferenceTest {

    @Test
    public void cpuTensorIsSizedFromShapeAndType() {
        ThingInferenceTensor tensor = ThingInferenceTensor.createCpuTensor(
                new int[]{1, 224, 224, 3}, ThingInferenceTensor.TYPE_FLOAT32);
        assertTrue(tensor.getData().isDirect());
        // 1 × 224 × 224 × 3 = 150528 elements at 4 bytes each for 32-bit floats gives 602112
        // bytes.
        assertEquals(602112, tensor.getData().capacity());
        // createCpuTensor refuses TYPE_STRING with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ThingInferenceTensor.createCpuTensor(new int[]{1}, ThingInferenceTensor.TYPE_STRING));
    }

    @Test
    public void closedEngineAnswersWithoutNativeCalls() {
        // With handle 0 the engine gives fixed answers: an empty name, -1 from loadModel and null
        // from infer.
        ThingInferenceEngine engine = new ThingInferenceEngine(0L);
        assertEquals("", engine.getEngineName());
        assertEquals(-1, engine.loadModel("m.tflite", new ThingInferenceLoadOptions()));
        assertEquals(null, engine.infer(new ThingInferenceTensor[0]));
    }
}
