/*
 * Lets the user switch a camera's local alarm timer off or on and choose a start and end time
 * window, then saves the choice through LocalAlarmOpenTimePresenter. onCreate builds the toolbar,
 * then the views, then the presenter, so all view fields are set before the presenter, which gets
 * this activity as its view, exists. The presenter supplies the initial enabled state and drives
 * the screen through showStartEndTime, setTimerModeVisible and showConfirmDialog. Two dirty flags,
 * timeChanged for off/on taps and hasChanges for picker edits, decide whether Save sends anything
 * or just closes the page.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.uiview.view.SETimerPicker;
import com.calverex.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;
import com.calverex.smart.uispecs.component.timepicker.OnTimePickerChangeListener;

import unnamed.BasePresenter2;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.IdRes2;
import unnamed.LayoutRes3;
import unnamed.LocalAlarmOpenTimePresenter;
import unnamed.ResourceIds20;
import unnamed.ResourceIds33;

public class CameraLocalAlarmOpenTimeActivity extends BaseCameraActivity implements ILocalAlarmOpenTimeView, View.OnClickListener {
    private LocalAlarmOpenTimePresenter presenter;
    private boolean alarmEnabled;
    private RelativeLayout offButton, onButton;
    private ImageView offIcon, onIcon;
    private String startTime, endTime;
    private SETimerPicker timePicker;
    private boolean timeChanged;
    private boolean hasChanges;

    /**
     * Builds the launch intent, storing the camera uuid under the key "extra_camera_uuid".
     */
    public static Intent newIntent(String uuid, Context packageContext) {
        Intent intent = new Intent(packageContext, CameraLocalAlarmOpenTimeActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes3.activity_local_alarm_open_time);
        initToolbar();
        initView();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are passed on to the presenter only once initPresenter has assigned it.
        BasePresenter2 basePresenter2 = this.presenter;
        if (basePresenter2 != null) {
            basePresenter2.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePresenter2 basePresenter2 = this.presenter;
        if (basePresenter2 != null) {
            basePresenter2.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class, while the activity's state is still
        // intact.
        LocalAlarmOpenTimePresenter localPresenter = this.presenter;
        if (localPresenter != null) {
            localPresenter.onDestroy();
        }
        super.onDestroy();
    }

    private void initPresenter() {
        LocalAlarmOpenTimePresenter localPresenter = new LocalAlarmOpenTimePresenter(this, this, this.mDevId);
        this.presenter = localPresenter;
        // Only the enabled flag is read here; the off/on icons change only when
        // setTimerModeVisible is called.
        boolean enabled = localPresenter.isAlarmTimerEnabled();
        this.alarmEnabled = enabled;
    }

    private void initView() {
        this.offButton = (RelativeLayout) findViewById(IdRes2.rl_alarm_off);
        this.onButton = (RelativeLayout) findViewById(IdRes2.rl_alarm_on);
        this.offButton.setOnClickListener(this);
        this.onButton.setOnClickListener(this);
        SETimerPicker sETimerPicker = (SETimerPicker) findViewById(IdRes2.timer_picker);
        this.timePicker = sETimerPicker;
        // Any picker edit marks the page dirty and keeps the latest times as the picker reports
        // them, so Save later validates these strings.
        sETimerPicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String startTime, String endTime) {
                CameraLocalAlarmOpenTimeActivity.this.hasChanges = true;
                CameraLocalAlarmOpenTimeActivity.this.startTime = startTime;
                CameraLocalAlarmOpenTimeActivity.this.endTime = endTime;
            }
        });
        this.offIcon = (ImageView) findViewById(IdRes2.iv_alarm_off);
        this.onIcon = (ImageView) findViewById(IdRes2.iv_alarm_on);
    }

    @Override
    public void showStartEndTime(String[] value) {
        // Expects at least two entries: index 0 is the start time and index 1 the end time.
        this.startTime = value[0];
        this.endTime = value[1];
        SETimerPicker sETimerPicker = this.timePicker;
        // Set to true exactly when the device is not on a twelve-hour clock, so the picker shows
        // 24-hour times.
        boolean use24HourClock = false;
        if (!DateUtils.isTwelveHourClock()) {
            use24HourClock = true;
        }
        sETimerPicker.setStartEndTime(use24HourClock, this.startTime, this.endTime);
    }

    @Override
    public void showConfirmDialog() {
        DialogUtils.getInstance().getConfirmDialog(this, getString(ResourceIds20.local_alarm_time_tip), "", getString(ResourceIds20.confirm_button), true, false, null).show();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(ResourceIds20.local_alarm_open_time_title);
        setDisplayHomeAsUpEnabled((View.OnClickListener) null);
        setMenu(ResourceIds33.menu_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Nothing changed: just close; otherwise validate (when enabled) and save
                if (CameraLocalAlarmOpenTimeActivity.this.timeChanged || CameraLocalAlarmOpenTimeActivity.this.hasChanges) {
                    // The page closes only when neither flag is set; in every case the handler
                    // returns false.
                    LocalAlarmOpenTimePresenter currentPresenter = CameraLocalAlarmOpenTimeActivity.this.presenter;
                    if (currentPresenter != null) {
                        // Validation runs only while the alarm is enabled. With times that fail
                        // isTimeValid the handler returns and nothing is saved, so the page stays
                        // open. Switching the alarm off skips the check and saves at once.
                        if (CameraLocalAlarmOpenTimeActivity.this.alarmEnabled && !currentPresenter.isTimeValid(CameraLocalAlarmOpenTimeActivity.this.startTime, CameraLocalAlarmOpenTimeActivity.this.endTime)) {
                            return false;
                        }
                        // Only the enabled flag is passed here.
                        CameraLocalAlarmOpenTimeActivity.this.presenter.saveSettings(CameraLocalAlarmOpenTimeActivity.this.alarmEnabled);
                    }
                } else {
                    CameraLocalAlarmOpenTimeActivity.this.finish();
                }
                return false;
            }
        });
    }

    @Override
    protected String getPageName() {
        return "CameraLocalAlarmOpenTimeActivity";
    }

    @Override
    public void setTimerModeVisible(boolean visible) {
        // Off state: the off icon shows and both the on icon and the time picker are hidden; the
        // on state is the reverse.
        if (!visible) {
            this.offIcon.setVisibility(View.VISIBLE);
            this.onIcon.setVisibility(View.GONE);
            this.timePicker.setVisibility(View.GONE);
            return;
        }
        this.offIcon.setVisibility(View.GONE);
        this.onIcon.setVisibility(View.VISIBLE);
        this.timePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Tapping either row sets alarmEnabled to match that row and sets timeChanged, so even
        // tapping the row already selected makes Save validate and save instead of just closing.
        if (IdRes2.rl_alarm_off == v.getId()) {
            this.alarmEnabled = false;
        } else if (IdRes2.rl_alarm_on == v.getId()) {
            this.alarmEnabled = true;
        }
        this.timeChanged = true;
        setTimerModeVisible(this.alarmEnabled);
    }
}
