// Stand-in for Doodle's cn.hzw.doodle.dialog.DialogController: the text input dialog.
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public class DialogController {

    /**
     * Asks for a text, starting from text. OK hands enterClick the button with the typed text as its
     * tag; cancel hands cancelClick the cancel button. Either closes the dialog.
     */
    public static Dialog showInputTextDialog(Activity activity, String text, final View.OnClickListener enterClick, final View.OnClickListener cancelClick) {
        final EditText edit = new EditText(activity);
        if (text != null) {
            edit.setText(text);
            edit.setSelection(text.length());
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        dialog.setView(edit, padding, padding, padding, 0);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(edit.getText().toString());
                dialog.dismiss();
                if (enterClick != null) enterClick.onClick(v);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClick != null) cancelClick.onClick(v);
            }
        });
        return dialog;
    }
}
