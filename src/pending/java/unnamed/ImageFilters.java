/*
 * Applies preset GPU filter chains to a bitmap. Each public method builds a FilterGroup with a
 * brightness, enhance or color-matrix filter first and a contrast filter second. It then hands the
 * group to applyFilter, which passes the bitmap and the filter to a new GPUImage through h and g
 * and returns the result of b().
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.calverex.smart.ai.image.gpu.GPUImage;

public class ImageFilters {


        /**
         * The brightness comes from the caller while contrast is fixed at 1.5. Brightness is added
         * first, so it runs before contrast in the group.
         */
        public static Bitmap applyBrightnessContrast(Context context, Bitmap bitmap, float brightness) {
            ContrastFilter singIntCon = new ContrastFilter();
            singIntCon.setContrast(1.5f);
            BrightnessFilter singIntBri = new BrightnessFilter(brightness);
            FilterGroup singIntgro = new FilterGroup();
            singIntgro.addFilter(singIntBri);
            singIntgro.addFilter(singIntCon);
            return applyFilter(context, bitmap, singIntgro);
        }

        private static Bitmap applyFilter(Context context, Bitmap bitmap, GpuImageFilter filter) {
            // A new GPUImage is created on every call, so no renderer state is shared between
            // calls.
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.h(bitmap);
            gpuImage.g(filter);

            return gpuImage.b();
        }

        public static Bitmap applyEnhance(Context context, Bitmap bitmap) {
            // Uses the same 1.5 contrast as applyBrightnessContrast, but with EnhanceFilter in
            // place of the brightness step.
            ContrastFilter singIntCon = new ContrastFilter();
            singIntCon.setContrast(1.5f);
            FilterGroup singIntgro = new FilterGroup();
            singIntgro.addFilter(new EnhanceFilter());
            singIntgro.addFilter(singIntCon);
            return applyFilter(context, bitmap, singIntgro);
        }

        public static Bitmap applyHighContrast(Context context, Bitmap bitmap) {
            // 创建对比度滤镜
            ContrastFilter singIntCon = new ContrastFilter();
            // Contrast is 2.0 here, stronger than the 1.5 used by the other two presets.
            singIntCon.setContrast(2.0f);
            // 创建颜色矩阵滤镜
            ColorMatrixFilter singIntCol = createColorMatrix();
            // 创建组滤镜
            FilterGroup singIntgro = new FilterGroup();
            // The color matrix is added before contrast, so the channels are remixed first and
            // then contrast is stretched.
            singIntgro.addFilter(singIntCol);
            singIntgro.addFilter(singIntCon);
            return applyFilter(context, bitmap, singIntgro);
        }

        @NonNull
        private static ColorMatrixFilter createColorMatrix() {
            ColorMatrixFilter singIntCol = new ColorMatrixFilter();
            // A 4x4 matrix whose last row and column are identity, so alpha passes through
            // unchanged.
            float[] filterMatrix = {
                    1.1f, 0.0f, 0.0f, 0.0f, // R 通道
                    0.0f, 0.8f, 0.0f, 0.0f, // G 通道
                    0.1f, 0.1f, 1.0f, 0.0f, // B 通道
                    0.0f, 0.0f, 0.0f, 1.0f // Alpha 通道
            };
            // 创建并应用颜色矩阵滤镜
            singIntCol.setColorMatrix(filterMatrix);
            return singIntCol;
        }


    }
