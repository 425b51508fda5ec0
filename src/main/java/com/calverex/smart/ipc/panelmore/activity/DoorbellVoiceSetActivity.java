/*
 * The doorbell voice screen of a camera (extra "extra_camera_uuid"): lists the voices the doorbell
 * can ring with, the camera's current one checked. A tap on a voice checks it and plays its clip
 * (the playing voice is named above the list); save sets the checked voice on the camera. Runs on
 * DoorbellVoicePresenter.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DoorbellVoicePresenter;
import unnamed.R;

public class DoorbellVoiceSetActivity extends BaseActivity {
    private DoorbellVoicePresenter presenter;
    private ListView listView;
    private TextView playingView;
    private ArrayAdapter<String> adapter;
    private final List<AudioBean> voices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_voice_set);
        playingView = findViewById(R.id.doorbell_voice_playing);
        listView = findViewById(R.id.doorbell_voice_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.playAudio(voices.get(position)));
        findViewById(R.id.doorbell_voice_save).setOnClickListener(v -> {
            int position = listView.getCheckedItemPosition();
            if (position != ListView.INVALID_POSITION) {
                presenter.setVoiceId(voices.get(position).getId());
            }
        });
        presenter = new DoorbellVoicePresenter(this, this, mDevId);
    }

    /** Shows the voices, the one with selectedId checked. */
    public void showVoices(List<AudioBean> list, long selectedId) {
        voices.clear();
        voices.addAll(list);
        adapter.clear();
        listView.clearChoices();
        for (int i = 0; i < list.size(); i++) {
            adapter.add(list.get(i).getName());
            if (list.get(i).getId() == selectedId) {
                listView.setItemChecked(i, true);
            }
        }
    }

    /** Names the voice that plays, or none. */
    public void showPlayingVoice(AudioBean playing) {
        playingView.setText(playing == null ? "" : getString(R.string.doorbell_voice_playing, playing.getName()));
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopPlay();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
