/*
 * Reads per-day playback time pieces from an inherited cache and reads a recording switch from an
 * inherited device manager.
 */
package unnamed;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

public class PlaybackTimeRepository extends CameraPlaybackBase {

    public PlaybackTimeRepository(String devId) {
        super(devId);
    }

    @Override
    public List<TimePieceBean> getPlaybackTimeRangeBeansByDayFromCache(String day) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        // A day missing from the cache gives null, while a day present with a null list gives an
        // empty list, so the two cases stay distinct for callers.
        if (timePieceCache.containsKey(day)) {
            List<TimePieceBean> timePieceBeans = new ArrayList<>();
            List<TimePieceBean> cacheList = timePieceCache.get(day);
            if (cacheList != null) {
                int len = cacheList.size();
                // Walks from the start and keeps every piece, so the cached order is preserved:
                // cached [a, b, c] gives [a, b, c].
                for (int i = 0; i < len; i++) {
                    TimePieceBean bean = cacheList.get(i);
                    timePieceBeans.add(bean);
                }
            }
            return timePieceBeans;
        } else {
            return null;
        }
    }

    @Override
    public boolean getRecordSwitch() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        if (deviceManager == null){
            return false;
        }
        // Returns false when there is no device manager or the value comes back null; otherwise
        // the returned Boolean is unboxed as is.
        Boolean isOpen = deviceManager.w3("record_switch", Boolean.class);
        Logger3.log(AdImageDialog, "getRecordSwitch, isOpen="+isOpen);
        if (isOpen == null) {
            return false;
        }
        return isOpen;
    }
}
