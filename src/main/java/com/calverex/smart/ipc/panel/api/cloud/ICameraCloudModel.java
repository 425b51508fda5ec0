/*
 * The data side of cloud-storage playback (days, clips and tags of a camera's cloud recordings)
 * that a cloud presenter is attached to. It answers on the presenter's Handler, one message a
 * result (the MSG_ codes below; arg1 is 1 for success, obj the data).
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

public interface ICameraCloudModel {
    int MSG_CLOUD_DAYS = 2001;
    int MSG_TIME_PIECES = 2002;
    int MSG_PLAY = 2003;
    int MSG_PAUSE = 2004;
    int MSG_RESUME = 2005;
    int MSG_SPEED = 2006;
    int MSG_MUTE = 2007;
    int MSG_DELETE = 2008;

    IThingCloudCamera getCloudCamera();

    /** Asks for the days with recordings: MSG_CLOUD_DAYS with a List of CloudDayBean. */
    void queryCloudDays();

    /** Asks for the clips of one day: MSG_TIME_PIECES with a List of TimePieceBean. */
    void queryTimePieces(CloudDayBean day);

    void play(TimePieceBean piece);

    void pause();

    void resume();

    void stop();

    /** MSG_SPEED, arg2 the speed. */
    void setSpeed(int speed);

    /** MSG_MUTE, arg2 1 when muted. */
    void setMute(boolean mute);

    /** MSG_DELETE. */
    void delete(long startTime, long endTime);

    void onDestroy();
}
