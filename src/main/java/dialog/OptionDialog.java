/*
 * Turns each item into a label with String.valueOf, so a null item shows as "null", and builds the
 * AlertDialog.Builder once. Each show() creates a new dialog from that same builder, and the
 * listener receives the tapped index as its which argument.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled single-choice list. Each item shows its toString(); the listener gets the index.
 */
public class OptionDialog {

    private final AlertDialog.Builder builder;

    public OptionDialog(Context context, String title, Object[] items, DialogInterface.OnClickListener listener) {
        CharSequence[] labels = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = String.valueOf(items[i]);
        }
        builder = new AlertDialog.Builder(context).setTitle(title).setItems(labels, listener);
    }

    public void show() {
        builder.show();
    }
}
