package com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode;

/**
 * desc   : 屏幕模式桥接，壳容器通过它与视频页面交互。
 */
public interface VideoScreenModeBridge {

    /**
     * 返回当前是否全屏。
     */
    boolean isFullScreen();

    /**
     * 切换屏幕模式。
     */
    void toggleScreenMode();

    /**
     * 设置屏幕方向。
     *
     * @param orientation 屏幕方向
     */
    void setOrientation(int orientation);

    /**
     * 获取当前屏幕方向。
     */
    int getOrientation();
}
