/*
 * The video encoding levels: height, width and bitrate (in kbit/s) in each name; getLevel is the
 * code that VideoUtils.getResolutionLevel turns back into a size.
 */
package unnamed;

public enum ResolutionLevel {
    Level_480_854_1572(480),
    Level_540_960_2128(540),
    Level_720_1280_3145(720),
    Level_1080_1920_3500(1080);

    private final int level;

    ResolutionLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
