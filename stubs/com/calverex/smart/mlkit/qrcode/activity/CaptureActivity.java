/*
 * Stand-in for the scan kit's capture screen (the real one decodes QR codes from the camera): the
 * code's text is typed into a field, and Done hands it, as a decoded code, to the app's
 * ScanResultPresenter with the extras the screen was opened with ("gateway_id", "source": the
 * kind of code, "matter" or "zigbeeInstallCode"; the presenter reads "extra_source_from" itself).
 * While a code is handled the screen takes no other, until the scan service's x2 lets it scan
 * again.
 */
package com.calverex.smart.mlkit.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import unnamed.R;
import unnamed.ScanResultPresenter;

public class CaptureActivity extends Activity {
    private static WeakReference<CaptureActivity> current = new WeakReference<>(null);

    private ScanResultPresenter presenter;
    private EditText codeField;
    private Button done;

    /** The capture screen that is open, or null. */
    public static CaptureActivity current() {
        return current.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        presenter = new ScanResultPresenter();
        codeField = new EditText(this);
        codeField.setHint(R.string.scan_capture_hint);
        done = new Button(this);
        done.setText(R.string.scan_capture_done);
        done.setOnClickListener(v -> onDecoded(codeField.getText().toString()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(codeField);
        root.addView(done);
        setContentView(root);
    }

    /** A decoded code: handed to the presenter, after which the screen waits for restartScan. */
    public void onDecoded(String text) {
        done.setEnabled(false);
        presenter.dealDecodeMessage(this, text, getIntent().getStringExtra("gateway_id"),
                getIntent().getStringExtra("source"));
    }

    public void restartScan() {
        codeField.setText("");
        done.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        if (current.get() == this) {
            current.clear();
        }
    }
}
