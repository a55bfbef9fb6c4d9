/*
 * Builds a horizontal base row and gives its value a link color, an underline added to its
 * existing paint flags, and the stored click listener. The listener is read when createView runs,
 * so set it first; later changes do not affect rows already built.
 */
package formfield;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import form.FieldView;

/**
 * Label and an underlined value that runs the click listener when tapped.
 */
public class LinkField extends FieldView {

    private View.OnClickListener onClickListener;

    public LinkField(String label, String value) {
        super(label, value);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = createRow(context, LinearLayout.HORIZONTAL);
        TextView valueView = (TextView) row.getTag();
        valueView.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        valueView.setPaintFlags(valueView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        valueView.setOnClickListener(onClickListener);
        return row;
    }
}
