/*
 * The progress dialog lives in one static field. showProgress dismisses the previous dialog first,
 * and dismissProgress clears the field so a later call does nothing. The message dialog is built
 * and shown at once, and the shown AlertDialog is returned so the caller can close it.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/** A waiting dialog (one at a time) and a two-button message dialog. */
public class DialogUtil {
    /**
     * Static, so it keeps the Context of the last showProgress call until dismissProgress runs.
     */
    private static ProgressDialog progress;

    public interface OnDialogClickListener {
        void onClick();
    }

    public static void showProgress(Context context, String message, boolean cancelable) {
        // Dismissing first means two showProgress calls leave one dialog on screen, not an earlier
        // dialog that nothing can reach any more.
        dismissProgress();
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.show();
    }

    public static void dismissProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                try {
                    progress.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone
                }
            }
            // The field is cleared even when the dialog was not showing, so the same dialog is
            // never dismissed twice.
            progress = null;
        }
    }

    /**
     * A message dialog with a first button and, when showSecond, a second; each button closes the
     * dialog and then tells its listener. themeResId 0 is the default theme.
     */
    public static AlertDialog showCustomDialog(Context context, boolean cancelable, String title, String message,
                                               String firstText, final OnDialogClickListener firstListener,
                                               boolean showSecond, String secondText,
                                               final OnDialogClickListener secondListener, int themeResId) {
        // The first button is the negative button and the second is the positive one, and that
        // choice decides where each sits in the button bar.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(firstText, (dialog, which) -> {
                    if (firstListener != null) {
                        firstListener.onClick();
                    }
                });
        // Without showSecond, secondText and secondListener are ignored and the dialog has a
        // single button.
        if (showSecond) {
            builder.setPositiveButton(secondText, (dialog, which) -> {
                if (secondListener != null) {
                    secondListener.onClick();
                }
            });
        }
        return builder.show();
    }
}
