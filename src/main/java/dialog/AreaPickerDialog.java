/*
 * Shows an AreaPickerView in a title-less dialog that is pinned to the bottom and spans the full
 * width. The picker's confirm callback ignores its arguments and calls onSure. onSure reads the
 * selection back from the view, passes it to the listener if one is set, and always dismisses the
 * dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.caltarel.elvshi.client.pojo.DiQu;
import com.caltarel.elvshi.client.ui.view.addresspickerlib.AreaPickerView;

import util.DensityUtil;

/**
 * Province and city picker shown at the bottom of the screen. It opens on the given selection,
 * and confirming a complete one hands the {province, city} pair to the listener and closes.
 */
public class AreaPickerDialog extends Dialog {

    private final AreaPickerView pickerView;
    private OnAreaSelectedListener listener;

    public AreaPickerDialog(Context context, DiQu[] current, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickerView = new AreaPickerView(context, null);
        // The picker is fixed at 360 dp tall, converted to pixels by DensityUtil.
        setContentView(pickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(360)));
        setCancelable(cancelable);
        pickerView.setSelectAddress(current);
        // The confirm callback's address and id arguments are unused; onSure reads the selection
        // from the view instead.
        pickerView.setOnAddressPickerSure((address, provinceId, cityId) -> onSure());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Window gravity and size are set after the content, so the dialog spans the screen
            // width along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public AreaPickerDialog setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    private void onSure() {
        if (listener != null) {
            listener.onAreaSelected(pickerView.getSelectAddress());
        }
        dismiss();
    }

    public interface OnAreaSelectedListener {
        void onAreaSelected(DiQu[] areas);
    }
}
