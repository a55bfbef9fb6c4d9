/*
 * Builds a horizontal label-and-value row and keeps its value text to one line; the cast shows the
 * row's tag holds that value TextView.
 */
package formfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import form.FieldView;

/**
 * Label and a single-line value.
 */
public class TextField extends FieldView {

    public TextField(String label, String value) {
        super(label, value);
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = createRow(context, LinearLayout.HORIZONTAL);
        ((TextView) row.getTag()).setSingleLine(true);
        return row;
    }
}
