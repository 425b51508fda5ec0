/*
 * Opens the pages that camera screens link to: an H5 page (in the browser), and through the router
 * the motion detection settings and the local album of a camera (with the UI theme to show them in).
 */
package com.calverex.smart.camera.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.RouteBuilder;
import unnamed.Router2;
import unnamed.ServiceLocator;

public final class UrlRouterUtils {
    public static final String ROUTE_MOTION_SETTING = "camera_motion_monitor";
    public static final String ROUTE_LOCAL_VIDEO_PHOTO = "camera_local_video_photo";

    private UrlRouterUtils() {
    }

    public static void gotoH5(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ServiceLocator.getApplication().startActivity(intent);
    }

    public static void gotoCameraMotionActivity(Context context, String devId, int themeId) {
        gotoCameraMotionActivity(context, devId, themeId, 0);
    }

    /** tab: the settings tab to open (-1: all motion settings). */
    public static void gotoCameraMotionActivity(Context context, String devId, int themeId, int tab) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        bundle.putInt("themeId", themeId);
        bundle.putInt("tab", tab);
        Router2.open(new RouteBuilder(context, ROUTE_MOTION_SETTING).withParams(bundle));
    }

    public static void gotoLocalVideoPhoto(Context context, String devId, int themeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        bundle.putInt("themeId", themeId);
        Router2.open(new RouteBuilder(context, ROUTE_LOCAL_VIDEO_PHOTO).withParams(bundle));
    }
}
