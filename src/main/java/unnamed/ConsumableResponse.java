/*
 * Wraps a consumed flag together with an optional result. The boolean constructor leaves the
 * result null, while the value constructor always marks the response consumed.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ConsumableResponse<T> {
    /**
     * These shared instances are not final, so any code can replace them.
     */
    public static volatile ConsumableResponse<Boolean> UNCONSUMED = new ConsumableResponse<>(false);
    public static volatile ConsumableResponse<Boolean> CONSUMED = new ConsumableResponse<>(true);

    public T getResult() {
        return result;
    }

    public boolean isConsumed() {
        return consumed;
    }

    private T result;
    private boolean consumed;

    public ConsumableResponse(boolean consume) {
        this.consumed = consume;
    }

    @Override
    public String toString() {
        return "PlugSceneResponse{" +
                "consume=" + consumed +
                ", result=" + result +
                '}';
    }

    public ConsumableResponse(@NonNull T t) {
        consumed = true;
        result = t;
    }
}
