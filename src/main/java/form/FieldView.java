/*
 * Base for detail rows. A subclass's createView calls createRow with an orientation, then can
 * style the value view it gets from the row's tag. Every row has 12 dp side padding and 6 dp top
 * and bottom padding, a gray 15 sp label and a dark gray 15 sp value.
 */
package form;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

/**
 * One label/value row of a detail screen built from server-described fields.
 */
public abstract class FieldView {

    protected final String label;
    protected final String value;

    protected FieldView(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public abstract View createView(Context context);

    /**
     * A row holding the label, then the value TextView returned through the row's tag.
     */
    protected LinearLayout createRow(Context context, int orientation) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        // 12 dp on the sides, half of that above and below.
        int padding = DensityUtil.dpToPx(12);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(Color.GRAY);
        labelView.setTextSize(15);
        row.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setTextColor(Color.DKGRAY);
        valueView.setTextSize(15);
        // In a horizontal row the value takes the width left beside the label through weight; in a
        // vertical row it spans the full width under the label.
        LinearLayout.LayoutParams params = orientation == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(valueView, params);
        // The tag lets subclasses reach the value view without searching the row's children.
        row.setTag(valueView);
        return row;
    }
}
