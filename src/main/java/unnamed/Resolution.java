/*
 * A video encoding size and its bitrate.
 */
package unnamed;

public final class Resolution {
    public final int width;
    public final int height;
    public final int bitrate;

    public Resolution(int width, int height, int bitrate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
