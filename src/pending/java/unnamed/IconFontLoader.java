/*
 * Registers the Typeface returned by the located AbsIconFontService with React Native's
 * ReactFontManager under the family name "iconfont". The service is looked up once, when the
 * singleton is built, so loadIconFont does nothing if no service was registered at that point.
 */
package unnamed;

import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;

public class IconFontLoader {
    private AbsIconFontService iconFontService;

    public static IconFontLoader getInstance() {
        return InstanceHolder.instance;
    }

    private IconFontLoader() {
        iconFontService = (AbsIconFontService) ServiceLocator.getInstance().getService(AbsIconFontService.class.getName());
    }

    /**
     * 加载iconFont资源
     */
    public void loadIconFont() {
        if (iconFontService != null) {
            // 获取Typeface并注册为名为 iconfont 的字体
            Typeface typeface = iconFontService.y2();
            ReactFontManager.getInstance().setTypeface("iconfont", Typeface.NORMAL, typeface);
        }
    }

    /**
     * The holder defers building the singleton until the first getInstance call, and JVM class
     * initialisation guarantees it is built only once.
     */
    static class InstanceHolder {
        static final IconFontLoader instance = new IconFontLoader();
    }
}
