/*
 * A transparent page that opens either the camera or a camera-or-gallery chooser, based on the
 * integer "type" extra. It closes itself as soon as the chooser calls back. onCreate sets the
 * layout and status bar first, then builds the AlbumSelectManager, and only then chooses which
 * picker to open.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.light.album.AlbumSelectManager
import com.calverex.smart.thingmodule_annotation.ThingPageRoute

@ThingPageRoute
class AlbumSelectActivity : BaseActivity() {

    private var albumSelectManager: AlbumSelectManager? = null
    /**
     * 0 opens the camera, 1 opens the camera or gallery, and any other value opens nothing.
     */
    private var selectType: Int = 0

    override fun getPageName(): String {
        return AlbumSelectActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set transparent status bar
        setContentView(R.layout.light_transparent_activity)
        StatusBarUtils.setTranslucent(this)
        albumSelectManager = AlbumSelectManager(this)
        // A missing extra gives -1, which matches neither branch, so the page stays open with no
        // picker.
        selectType = intent.getIntExtra("type", -1)
        if (selectType == 0) {
            albumSelectManager?.openCamera(object : AlbumSelectManager.CallBack {

                // The uri is ignored, so the page finishes whether or not anything was picked.
                override fun onSelected(uri: Uri?) {
                    finishActivity()
                }
            })
        } else if (selectType == 1) {
            albumSelectManager?.openCameraOrGallery(object : AlbumSelectManager.CallBack {
                override fun onSelected(uri: Uri?) {
                    finishActivity()
                }
            })
        }
    }

    companion object

}
