/*
 * Builds and immediately shows AlertDialogs, returning them so that callers can dismiss them
 * later. Button taps go to the listener passed in, which must be non-null for any choice or button
 * that has a handler. The cancel button of the list dialog has no handler and only closes the
 * dialog.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Dialogs: a list of choices, and a message (with an optional text field) to confirm.
 */
public class MMAlert {

    /** The choice made in a list dialog, by its index. */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /** The buttons of a confirm dialog; editText is null when the dialog has no text field. */
    public interface OnDialogClick {
        void onOkListener(String data);

        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    /** A list of items under title, with a cancel button reading exit (default "取消"). */
    public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId listener) {
        // The negative button has a null click listener, so tapping it just dismisses the dialog;
        // an empty or null exit text falls back to the default label.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (d, which) -> listener.onClick(which))
                .setNegativeButton(TextUtils.isEmpty(exit) ? "取消" : exit, null).create();
        dialog.show();
        return dialog;
    }

    /**
     * message under title, confirmed with ok (default "确定") or left with cancel (default "取消"). A
     * non-null editHint adds a text field whose text onOkListener gets.
     */
    public static Dialog showAlert(Context context, String editHint, String message, String title, String ok, String cancel,
                                   final OnDialogClick listener, boolean cancelable) {
        // Only a null hint leaves the field out; an empty hint still adds one.
        final EditText editText = editHint == null ? null : new EditText(context);
        if (editText != null) {
            editText.setHint(editHint);
        }
        // setView(null) adds no content view, so a dialog without a hint shows only its message.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(editText)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(ok) ? "确定" : ok, (d, which) -> {
                    // The same EditText reaches onClickPreListener before onOkListener reads its
                    // text, so the pre-listener sees the field first. Both run on the main thread,
                    // and the dialog closes after the click.
                    listener.onClickPreListener(editText);
                    listener.onOkListener(editText == null ? null : editText.getText().toString());
                })
                .setNegativeButton(TextUtils.isEmpty(cancel) ? "取消" : cancel, (d, which) -> listener.onCancelListener(editText))
                .create();
        dialog.show();
        return dialog;
    }
}
