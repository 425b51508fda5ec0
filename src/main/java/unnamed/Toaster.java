/*
 * Shows a short message to the user through the app's toast (ToastUtils2), on the application
 * context.
 */
package unnamed;

public final class Toaster {
    private Toaster() {
    }

    public static void showToast(String message) {
        ToastUtils2.showMessage(AppContext.getContext(), message);
    }
}
