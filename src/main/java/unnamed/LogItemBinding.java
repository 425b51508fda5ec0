/*
 * View binding of a scene execution log row (scene_execute_log_item).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.R;

public final class LogItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView resultText;

    private LogItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        nameText = rootView.findViewById(R.id.execute_log_name);
        timeText = rootView.findViewById(R.id.execute_log_time);
        resultText = rootView.findViewById(R.id.execute_log_result);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new LogItemBinding(inflater.inflate(R.layout.scene_execute_log_item, parent, attachToParent));
    }
}
