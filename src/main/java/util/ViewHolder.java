/*
 * T is inferred from the caller's target type, so no cast is needed.
 */
package util;

import android.view.View;

/**
 * Child lookup for list adapters: get(convertView, R.id.x).
 */
public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        return view.findViewById(id);
    }
}
