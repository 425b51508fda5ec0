/*
 * The splash advertisement: the downloaded splash image full screen; a tap opens the ad's link.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.advertisement.api.bean.ADSplashBean;
import com.calverex.smart.advertisement.api.view.IAdSplashView;

public class RecordUploadHelper implements IAdSplashView {
    private final ImageView view;

    /**
     * The image is decoded once, here, at full size; if decodeFile returns null, the view stays
     * empty.
     */
    public RecordUploadHelper(Activity activity, String imgPath, ADSplashBean bean) {
        view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        // The listener captures activity and bean, so the view keeps both alive for as long as it
        // lives.
        view.setOnClickListener(v -> Router.getInstance().open(activity, bean));
    }

    @Override
    public View getView() {
        // Every call returns the same view built in the constructor.
        return view;
    }
}
