/*
 * A night-vision mode of a camera, as its nightvision_mode data point holds it (the dp value).
 */
package unnamed;

public class NightVisionMode extends DpValueBean {
    public NightVisionMode(String dpValue) {
        super(dpValue);
    }
}
