/*
 * The bottom bar of cloud playback: the day shown (yyyy-MM-dd) with buttons for the previous and
 * next day with recordings. The screen asks it for the day picked and looks that day up in the
 * presenter's day list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;

import java.util.ArrayList;
import java.util.List;

public class CloudPlaybackAssist extends PlaybackAssistBase {
    private final TextView dayText;
    private final String devId;
    private final List<CloudDayBean> days = new ArrayList<>();
    private CloudDayBean day;

    public CloudPlaybackAssist(Activity activity, View root, String devId) {
        this.devId = devId;
        this.dayText = root.findViewById(R.id.tv_cloud_day);
    }

    /** Shows the presenter's current day; the day list is the presenter's. */
    public void setCloudDay(CloudDayBean day) {
        this.day = day;
        currentState = day == null ? STATE_NONE : STATE_DAY;
        if (dayText != null) {
            dayText.setText(day == null ? "" : day.getUploadDay());
        }
    }

    public void setDays(List<CloudDayBean> list) {
        days.clear();
        days.addAll(list);
    }

    public void selectDay(CloudDayBean day) {
        setCloudDay(day);
    }

    public String getSelectedDay() {
        return day == null ? null : day.getUploadDay();
    }

    public CloudSelectedTime.TimeSelection getSelectedTime() {
        String selected = getSelectedDay();
        if (selected == null || selected.length() < 10) {
            return null;
        }
        return new CloudSelectedTime.TimeSelection(Integer.parseInt(selected.substring(0, 4)),
                Integer.parseInt(selected.substring(5, 7)), Integer.parseInt(selected.substring(8, 10)));
    }

    public int indexOfDay(List<CloudDayBean> list, String dayString) {
        if (list == null || dayString == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (dayString.equals(list.get(i).getUploadDay())) {
                return i;
            }
        }
        return -1;
    }

    public void selectPreviousDay() {
        int index = days.indexOf(day);
        if (index > 0) {
            setCloudDay(days.get(index - 1));
        }
    }

    public void selectNextDay() {
        int index = days.indexOf(day);
        if (index >= 0 && index < days.size() - 1) {
            setCloudDay(days.get(index + 1));
        }
    }
}
