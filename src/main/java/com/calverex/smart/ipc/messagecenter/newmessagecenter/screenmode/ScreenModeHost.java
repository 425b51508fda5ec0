package com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode;

/**
 * desc   : 壳容器持有的屏幕模式接口。
 */
public interface ScreenModeHost {

    /** 获取当前壳容器屏幕模式 */
    int getScreenMode();

    /** 切换屏幕模式 */
    void setScreenMode(int mode);

    /** 退出全屏 */
    void exitFullScreen();

    /** 注册屏幕模式桥接 */
    void attachBridge(VideoScreenModeBridge bridge);

    /** 注销屏幕模式桥接 */
    void detachBridge(VideoScreenModeBridge bridge);
}
