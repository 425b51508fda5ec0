/*
 * The styleable attribute arrays and indexes of the app's custom views.
 */
package unnamed;

import com.calverex.smart.uispecs.R;

public final class Styleable {
    /**
     * GifLoadingView is the attribute array passed to obtainStyledAttributes. The _width and
     * _height values are indexes into the TypedArray it returns, valid only with that array.
     * ComponentBaseRoot and its componentName index pair the same way.
     */
    public static final int[] GifLoadingView = R.styleable.GifLoadingView;
    public static final int GifLoadingView_width = R.styleable.GifLoadingView_width;
    public static final int GifLoadingView_height = R.styleable.GifLoadingView_height;
    public static final int[] ComponentBaseRoot = R.styleable.ComponentBaseRoot;
    public static final int ComponentBaseRoot_componentName = R.styleable.ComponentBaseRoot_componentName;

    private Styleable() {
    }
}
