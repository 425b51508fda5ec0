/*
 * Loads the camera messages of one AI-protect event group (with its time zone) through the cloud
 * records service and keeps them in order. A message's media is its first attached video, else its
 * first picture; a device's pictures turn by its flip setting.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.network.ThingAiProtectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EncryptedImageLoader;
import unnamed.FlipType;
import unnamed.ProtectRecord;

public class AiProtectPresenter {

    public interface Callback {
        void onSuccess(List<CameraMessageBean> messages, int maxMessages);

        void onError(Exception e);
    }

    /**
     * groupId and timeZone are passed unchanged to every fetchRecords call.
     */
    private final String groupId;
    private final String timeZone;
    private final List<CameraMessageBean> messages = new ArrayList<>();
    /**
     * Maps each message's media URL to the device of its record, rebuilt on each load; if two
     * records share a URL, the later one wins.
     */
    private final Map<String, String> deviceByUrl = new HashMap<>();

    public AiProtectPresenter(String groupId, String timeZone) {
        this.groupId = groupId;
        this.timeZone = timeZone;
    }

    public void loadMessages(Callback callback) {
        new ThingAiProtectService().fetchRecords(groupId, timeZone, (records, total, error) -> {
            // On an error, or when records are null, the callback gets that error or an
            // IllegalStateException, and the previous load's messages stay as they were.
            if (error != null || records == null) {
                callback.onError(error != null ? error : new IllegalStateException("no records"));
                return;
            }
            // Both are cleared so that a reload replaces the earlier results instead of adding to
            // them.
            messages.clear();
            deviceByUrl.clear();
            for (ProtectRecord record : records) {
                // Each record's JSON is mapped by fastjson onto a CameraMessageBean, in record
                // order.
                CameraMessageBean bean = JSON.toJavaObject(record.getJson(), CameraMessageBean.class);
                messages.add(bean);
                String url = getMediaUrl(bean);
                if (url != null) {
                    deviceByUrl.put(url, record.getDevId());
                }
            }
            // The callback gets a copy of the list, so changes made by the callback do not touch
            // the presenter's list; the service's total is passed on as maxMessages.
            callback.onSuccess(new ArrayList<>(messages), total);
        });
    }

    /**
     * This is the live list, which the next successful load clears and refills.
     */
    public List<CameraMessageBean> getMessages() {
        return messages;
    }

    /**
     * Order of choice: the first video, then the first entry of attachPicList, then attachPics;
     * only first entries are checked, so videos ["", "b"] with pics ["p"] gives "p".
     */
    public static String getMediaUrl(CameraMessageBean bean) {
        if (bean == null) {
            return null;
        }
        String[] videos = bean.getAttachVideos();
        if (videos != null && videos.length > 0 && !TextUtils.isEmpty(videos[0])) {
            return videos[0];
        }
        String[] pics = bean.getAttachPicList();
        if (pics != null && pics.length > 0 && !TextUtils.isEmpty(pics[0])) {
            return pics[0];
        }
        return TextUtils.isEmpty(bean.getAttachPics()) ? null : bean.getAttachPics();
    }

    /** The device that recorded a message's media. */
    public String getDeviceId(String url) {
        // Null for a URL that was not in the last load's messages.
        return deviceByUrl.get(url);
    }

    public FlipType getFlipType(String url) {
        String devId = getDeviceId(url);
        // A URL with no known device gets CLOSE; otherwise the recording device's own flip mode is
        // used.
        return devId == null ? FlipType.CLOSE : EncryptedImageLoader.parseFlipMode(devId);
    }
}
