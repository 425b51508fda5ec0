/*
 * Helper methods of a fragment that shows a camera message image. transformBitmap mirrors or
 * rotates a bitmap around its centre, and showBitmap puts it into an ImageView only if it is still
 * drawable. saveDisplayBitmap writes a "_display.jpg" copy into a per-device "message" directory,
 * and cleanDisplayFiles later deletes only files with that suffix from the same directory. showTip
 * sets the cloud label text, hides the label when controls are hidden, and limits its width after
 * layout.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.io.File;
import unnamed.Logger3;
import unnamed.HashUtils;
import unnamed.FlipType;
import unnamed.BitmapFileSaver;
import unnamed.DownloadType;

public class ImagePlayerFragment extends Fragment {

    private CameraMessageBean messageBean;
    private String deviceId;

    private TextView cloudLabel;
    private CloudProgressView progressView;


    private boolean controlsVisible = true;

    /**
     * 保存显示图到磁盘
     */
    private void saveDisplayBitmap(Bitmap bitmap, String namePrefix) {
        // A null prefix becomes "unknown", so a file name is always produced.
        String safeName = HashUtils.b(namePrefix == null ? "unknown" : namePrefix);
        // This path must stay identical to the one in cleanDisplayFiles, or saved display files
        // will never be removed.
        String dirPath = DownloadType.p + deviceId + "/message";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so a failure only shows up when BitmapFileSaver.a
            // writes.
            dir.mkdirs();
        }
        BitmapFileSaver.a(bitmap, dirPath, safeName + "_display.jpg");
    }

    /**
     * 应用图像翻转效果
     */
    private Bitmap transformBitmap(Bitmap originalBitmap, FlipType flipType) {
        // Returns the same instance when there is nothing to do, so callers cannot assume they got
        // a new bitmap.
        if (originalBitmap == null || flipType == null || flipType == FlipType.CLOSE) {
            return originalBitmap;
        }

        Matrix matrix = new Matrix();

        switch (flipType) {
            case H_FLIP:
                // 水平翻转
                matrix.setScale(-1f, 1f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case V_FLIP:
                // 垂直翻转
                matrix.setScale(1f, -1f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case R_90:
                // 右旋 90 度
                matrix.setRotate(90f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case R_180:
                // 180 度
                matrix.setRotate(180f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case R_270:
                // 右旋 270 度
                matrix.setRotate(270f, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
                break;
            case CLOSE:
            default:
                return originalBitmap;
        }

        try {
            Bitmap transformedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                    originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            return transformedBitmap != null ? transformedBitmap : originalBitmap;
        } catch (Exception e) {
            Logger3.c("ImagePlayerFragment", "applyFlipToBitmap error: " + e.getMessage());
            return originalBitmap;
        }
    }

    private void showBitmap(ImageView target, Bitmap bitmap) {
        // Drawing a recycled bitmap would throw, so such bitmaps and null inputs are skipped and
        // the view keeps its old image.
        if (target != null && bitmap != null && !bitmap.isRecycled()) {
            target.setImageBitmap(bitmap);
        }
    }

    private void postTipLayout() {
        TextView label = cloudLabel;
        if (label == null) return;
        // The width limit runs after the label's next layout pass. It uses the captured local, so
        // a later change to cloudLabel does not affect it.
        label.post(() -> limitTextWidth(label));
    }

    private void showTip(String text) {
        if (cloudLabel == null) return;
        // Null or empty text hides the label instead of showing an empty one.
        if (text == null || text.length() <= 0) {
            cloudLabel.setVisibility(View.GONE);
            return;
        }
        cloudLabel.setText(text);
        // The text is set even when controls are hidden, so it is ready when the label is shown
        // again.
        cloudLabel.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        postTipLayout();
    }

    /**
     * 清理目录中的显示图文件
     */
    private void cleanDisplayFiles() {
        try {
            String dirPath = DownloadType.p + deviceId + "/message";
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only the suffix is matched, so other files in the directory stay. Failed
                        // deletes are ignored.
                        if (file.getName().endsWith("_display.jpg")) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger3.c("ImagePlayerFragment", "cleanDisplayFiles error: " + e.getMessage());
        }
    }
}
