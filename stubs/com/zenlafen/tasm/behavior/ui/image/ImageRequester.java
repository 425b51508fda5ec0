/*
 * Stand-in for the mini-app UI framework's image loading of its image elements (a renamed framework
 * that no registry serves): a new source is asked of the image service registered with
 * LynxServiceCenter (the one before it is released), and the drawable it hands back goes to the
 * element.
 */
package com.zenlafen.tasm.behavior.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenlafen.tasm.image.ImageContent;
import com.zenlafen.tasm.image.model.ImageInfo;
import com.zenlafen.tasm.image.model.ImageLoadListener;
import com.zenlafen.tasm.image.model.ImageRequestInfo;
import com.zenlafen.tasm.image.model.ImageRequestInfoBuilder;
import com.zenlafen.tasm.service.ILynxImageService;
import com.zenlafen.tasm.service.LynxServiceCenter;

import org.json.JSONObject;

import java.util.function.Consumer;

final class ImageRequester {
    private final Consumer<Drawable> target;
    private ImageRequestInfo current;

    ImageRequester(Consumer<Drawable> target) {
        this.target = target;
    }

    void setSource(Context context, String src) {
        ILynxImageService service = LynxServiceCenter.inst().getService(ILynxImageService.class);
        if (service == null) {
            return;
        }
        if (current != null) {
            service.releaseImage(current);
            current = null;
        }
        if (src == null || src.isEmpty() || !service.canParseUrl(src)) {
            target.accept(null);
            return;
        }
        ImageRequestInfo request = ImageRequestInfoBuilder.newBuilderWithSource(src).build();
        current = request;
        service.fetchImage(request, new ImageLoadListener() {
            @Override
            public void onRequestSubmit(ImageRequestInfo requestInfo) {
            }

            @Override
            public void onSuccess(ImageContent content, ImageRequestInfo requestInfo, ImageInfo imageInfo) {
                if (requestInfo == current) {
                    target.accept(content.getDrawable());
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
            }

            @Override
            public void onImageMonitorInfo(JSONObject monitorInfo) {
            }
        }, null, context);
    }
}
