/*
 * Abstract base for IFlow implementations that keeps the b instance and Intent given to the
 * constructor in protected fields for subclasses.
 */
package unnamed;

import android.content.Intent;

import androidx.appcompat.app.b;

import com.calverex.social.amazon.triple.IFlow;

public abstract class BaseFlow implements IFlow {
    protected Intent intent;
    protected b activity;

    public BaseFlow(b activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
}
