/*
 * Holds settings for a gzip operation: path, name, compression level, block size, buffer size,
 * flags and length. The constructor sets the defaults of level -1, block 255, buffer 512 and flags
 * 0. Only the compression level is range-checked.
 */
package unnamed;

public class GzipOptions {

    private String path;

    private String name;

    private int compressionLevel;

    private int blockSize;

    private int bufferSize;

    private int flags;

    private long length;


    /**
     * 构造一个新的 {@code GzipOptions} 与默认配置的实例。
     */
    public GzipOptions() {
        this.compressionLevel = -1;
        this.blockSize = 255;
        this.bufferSize = 512;
        this.flags = 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * <p>
     * 配置 Gzip 压缩级别。
     * </p>
     *
     * @param compressionLevel The compression level (-1 - 9).
     */
    public void setCompressionLevel(int compressionLevel) {
        // Accepts -1 through 9. For example, 10 throws IllegalArgumentException and the previous
        // level stays unchanged.
        if ((compressionLevel < -1) || (compressionLevel > 9)) {
            throw new IllegalArgumentException("Invalid gzip compression level: " +
                    compressionLevel);
        }
        this.compressionLevel = compressionLevel;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * <p>
     * 配置块大小。
     * </p>
     *
     * @param blockSize The block size.
     */
    public void setBlockSize(int blockSize) {
        // Any int is stored, including zero or a negative value.
        this.blockSize = blockSize;
    }
}
