/*
 * Describes one tensor for an inference runtime: its shape, element type, memory location, layout,
 * optional quantization parameters and the storage behind it. CPU tensors carry a direct
 * ByteBuffer, while hardware-buffer and SSBO tensors carry only a handle and leave data null. The
 * static factories choose the memory type and either allocate a byte buffer sized from shape and
 * type or store the given handle. Every constructor starts from NHWC layout, an empty name, zero
 * scale and quantized dimension -1. Only setLayout changes state after construction.
 */
package com.calverex.inference;

import androidx.annotation.Keep;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Keep stops code shrinking from stripping or renaming this class.
 */
@Keep
public class ThingInferenceTensor {
    private String name;
    private int[] shape;
    private int dataType;
    private int memoryType;
    private int layout;
    private float quantizationScale;
    private int quantizationZeroPoint;
    private float[] quantizationScales;
    private int[] quantizationZeroPoints;
    private int quantizedDimension;
    /**
     * Holds element bytes only for CPU tensors; the hardware-buffer and SSBO factories leave it
     * null.
     */
    private ByteBuffer data;
    /**
     * Set only by createSsboTensor; it stays 0 for every other tensor.
     */
    private int ssboName;
    /**
     * Holds whatever handle createHardwareBufferTensor received, unchecked.
     */
    private Object hardwareBuffer;

    // ========== Memory Type Constants ==========
    public static final int MEMORY_TYPE_CPU_HOST = 0;
    public static final int MEMORY_TYPE_GPU_AHARDWARE_BUFFER = 2;
    public static final int MEMORY_TYPE_GPU_MTL_BUFFER = 1;
    public static final int MEMORY_TYPE_GPU_DEVICE = 3;
    public static final int MEMORY_TYPE_GPU_OPENGL_SSBO = 3;

    // ========== Tensor Dtype Constants ==========
    public static final int TYPE_FLOAT32 = 0;
    public static final int TYPE_FLOAT16 = 1;
    public static final int TYPE_INT32 = 2;
    public static final int TYPE_INT8 = 3;
    public static final int TYPE_UINT8 = 4;
    public static final int TYPE_INT64 = 5;
    public static final int TYPE_STRING = 6;
    public static final int TYPE_BOOL = 7;
    public static final int TYPE_INT16 = 8;
    public static final int TYPE_COMPLEX64 = 9;
    public static final int TYPE_FLOAT64 = 10;
    public static final int TYPE_COMPLEX128 = 11;
    public static final int TYPE_UINT64 = 12;
    public static final int TYPE_RESOURCE = 13;
    public static final int TYPE_VARIANT = 14;
    public static final int TYPE_UINT32 = 15;
    public static final int TYPE_UINT16 = 16;
    public static final int TYPE_NO_TYPE = 17;

    // ========== Layout Constants ==========
    public static final int LAYOUT_UNKNOWN = 0;
    public static final int LAYOUT_NHWC = 1;
    public static final int LAYOUT_NCHW = 2;

    // ========== Constructors ==========
    // Basic CPU constructor
    public ThingInferenceTensor(int[] shape, int dataType, ByteBuffer data) {
        // Layout 1 is LAYOUT_NHWC, and a scale of 0 with dimension -1 are the values kept when no
        // quantization info is given.
        this.layout = 1;
        this.name = "";
        this.quantizationScale = 0.0f;
        this.quantizationZeroPoint = 0;
        this.quantizedDimension = -1;

        this.shape = shape;
        this.dataType = dataType;
        this.memoryType = MEMORY_TYPE_CPU_HOST;
        this.data = data;

        // Ensure CPU buffer is direct for native access.
        if (this.data != null && !this.data.isDirect()) {
            ByteBuffer directBuffer = ByteBuffer.allocateDirect(this.data.remaining());
            directBuffer.order(ByteOrder.nativeOrder());
            directBuffer.put(this.data);
            ((Buffer) directBuffer).flip();
            this.data = directBuffer;
        }
    }

    // Constructor with explicit memory type
    public ThingInferenceTensor(int[] shape, int dataType, int memoryType, ByteBuffer data) {
        this.layout = 1;
        this.name = "";
        this.quantizationScale = 0.0f;
        this.quantizationZeroPoint = 0;
        this.quantizedDimension = -1;

        this.shape = shape;
        this.dataType = dataType;
        // Unlike the CPU constructor, this stores data exactly as passed, heap or direct, without
        // copying.
        this.memoryType = memoryType;
        this.data = data;
    }

    // Constructor with name and quantization info
    public ThingInferenceTensor(String name, int[] shape, int dataType, int memoryType,
                            float quantizationScale, int quantizationZeroPoint,
                            float[] quantizationScales, int[] quantizationZeroPoints, int quantizedDimension) {
        this.layout = 1;
        this.name = "";
        this.quantizationScale = 0.0f;
        this.quantizationZeroPoint = 0;
        this.quantizedDimension = -1;

        this.shape = shape;
        this.dataType = dataType;
        this.memoryType = memoryType;
        // A null name becomes the empty string, so getName returns non-null here too.
        this.name = name != null ? name : "";
        this.quantizationScale = quantizationScale;
        this.quantizationZeroPoint = quantizationZeroPoint;
        this.quantizationScales = quantizationScales;
        this.quantizationZeroPoints = quantizationZeroPoints;
        this.quantizedDimension = quantizedDimension;
    }

    public static ThingInferenceTensor createCpuTensor(int[] shape, int dataType) {
        if (shape == null) {
            throw new IllegalArgumentException("shape must not be null");
        }
        // Counting in a long and checking after each dimension keeps the product below 2^31, so
        // multiplying by the next int dimension cannot overflow the long. An empty shape yields
        // one element.
        long numElements = 1L;
        for (int dim : shape) {
            // Zero or negative dimensions are rejected, so a tensor with no elements cannot be
            // allocated here.
            if (dim <= 0) {
                throw new IllegalArgumentException("shape dimensions must be > 0, got " + dim);
            }
            numElements *= dim;
            if (numElements > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("tensor byte size exceeds Integer.MAX_VALUE: " + numElements);
            }
        }
        // Converts element count to bytes; for example, shape {1,224,224,3} with TYPE_FLOAT32
        // gives 150528 elements times 4, which is 602112 bytes.
        switch (dataType) {
            case TYPE_FLOAT32:
            case TYPE_INT32:
            case TYPE_UINT32:
                numElements *= 4;
                break;
            case TYPE_FLOAT16:
            case TYPE_INT16:
            case TYPE_UINT16:
                numElements *= 2;
                break;
            case TYPE_FLOAT64:
            case TYPE_INT64:
            case TYPE_UINT64:
            case TYPE_COMPLEX64:
                numElements *= 8;
                break;
            case TYPE_COMPLEX128:
                numElements *= 16;
                break;
            case TYPE_STRING:
            case TYPE_RESOURCE:
            case TYPE_VARIANT:
            case TYPE_NO_TYPE:
                throw new IllegalArgumentException("opaque/variable-length dtype cannot pre-allocate: " + dataType);
            // INT8, UINT8, BOOL and any unlisted code fall through to here and take one byte per
            // element.
            default:
                break;
        }
        // The byte multiplication can push a count that passed the element check past the int
        // limit, and allocateDirect takes an int.
        if (numElements > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("tensor byte size after element type exceeds Integer.MAX_VALUE: " + numElements);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect((int) numElements);
        // The buffer is already direct, so the constructor stores it without copying; its bytes
        // start zeroed.
        buffer.order(ByteOrder.nativeOrder());
        return new ThingInferenceTensor(shape, dataType, buffer);
    }

    public static ThingInferenceTensor createHardwareBufferTensor(Object aHardwareBuffer, int[] shape, int dataType) {
        // Memory type 2 is MEMORY_TYPE_GPU_AHARDWARE_BUFFER; shape and type are not validated and
        // no byte buffer is made.
        ThingInferenceTensor tensor = new ThingInferenceTensor(shape, dataType, 2, null);
        tensor.hardwareBuffer = aHardwareBuffer;
        return tensor;
    }

    public static ThingInferenceTensor createSsboTensor(int ssboName, int[] shape, int dataType) {
        // Memory type 3 matches MEMORY_TYPE_GPU_OPENGL_SSBO; the name is stored without any check.
        ThingInferenceTensor tensor = new ThingInferenceTensor(shape, dataType, 3, null);
        tensor.ssboName = ssboName;
        return tensor;
    }

    /**
     * Returns the stored array itself, so a caller who edits it changes this tensor's shape.
     */
    public int[] getShape() {
        return shape;
    }

    public int getDataType() {
        return dataType;
    }

    public int getMemoryType() {
        return memoryType;
    }

    public String getName() {
        return name;
    }

    public float getQuantizationScale() {
        return quantizationScale;
    }

    public int getQuantizationZeroPoint() {
        return quantizationZeroPoint;
    }

    /**
     * Null unless the quantization constructor was given an array, because the other constructors
     * never set it.
     */
    public float[] getQuantizationScales() {
        return quantizationScales;
    }

    public int[] getQuantizationZeroPoints() {
        return quantizationZeroPoints;
    }

    public int getQuantizedDimension() {
        return quantizedDimension;
    }

    public int getLayout() {
        return layout;
    }

    /**
     * The buffer is returned as is, so moving its position changes what toString and later readers
     * see.
     */
    public ByteBuffer getData() {
        return data;
    }

    public int getSsboName() {
        return ssboName;
    }

    public Object getHardwareBuffer() {
        return hardwareBuffer;
    }

    /**
     * Returns this so the call can be chained after a factory; the value is not checked against
     * the LAYOUT constants.
     */
    public ThingInferenceTensor setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    @Override
    public String toString() {
        // Reports remaining bytes rather than capacity, so a partly read buffer shows fewer bytes.
        return "ThingInferenceTensor{shape=" + Arrays.toString(shape) + ", dataType=" + dataType + ", memoryType=" + memoryType + ", layout=" + layout + ", name='" + name + "', data=" + (data != null ? data.remaining() + " bytes" : "null") + '}';
    }
}
