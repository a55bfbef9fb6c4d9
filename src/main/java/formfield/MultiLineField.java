/*
 * Uses the base row in vertical orientation and leaves the default label and value styling as it
 * is.
 */
package formfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import form.FieldView;

/**
 * Label above a value that wraps over as many lines as it needs.
 */
public class MultiLineField extends FieldView {

    public MultiLineField(String label, String value) {
        super(label, value);
    }

    @Override
    public View createView(Context context) {
        return createRow(context, LinearLayout.VERTICAL);
    }
}
