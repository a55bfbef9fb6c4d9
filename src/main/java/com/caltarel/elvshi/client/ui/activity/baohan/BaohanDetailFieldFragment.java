/*
 * Shows one order's details as label and value rows split between two layouts, and fills them once
 * per fragment instance. onCreateView reuses a cached contentView and detaches it from any old
 * parent. setupContent runs once a subclass has bound basicInfoLayout and addressInfoLayout and
 * set orderDetail, and uses the view's tag as a marker so rows are added only on the first call.
 * onDestroy clears the cache so a new instance inflates and fills a fresh view.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import base.BaseFragment;

public class BaohanDetailFieldFragment extends BaseFragment {

    /**
     * Set by the subclass's view binding; holds the seven order rows.
     */
    LinearLayout basicInfoLayout;

    /**
     * Set by the subclass's view binding; holds the four delivery rows.
     */
    LinearLayout addressInfoLayout;

    /**
     * Set by the subclass from its arguments; populateFields reads it directly, so it must be
     * non-null before setupContent runs.
     */
    OrderDetail orderDetail;

    private BaohanDetailActivity activity;

    void setupContent() {
        // The root view is kept across view recreation, so fill it only once
        if (contentView.getTag() != null) {
            return;
        }
        // The host activity doubles as the filled marker. The cast requires getActivity() to return a
        // BaohanDetailActivity.
        activity = (BaohanDetailActivity) getActivity();
        contentView.setTag(activity);
        populateFields();
    }

    /**
     * Rows appear in the order they are added. A second call would append duplicates, which the
     * tag check in setupContent prevents.
     */
    private void populateFields() {
        basicInfoLayout.addView(createFieldView("保全申请人", orderDetail.Wtr));
        basicInfoLayout.addView(createFieldView("诉讼标的金额", orderDetail.SsBd + " 元"));
        basicInfoLayout.addView(createFieldView("申请时间", orderDetail.Times));
        basicInfoLayout.addView(createFieldView("地区", orderDetail.Adress));
        basicInfoLayout.addView(createFieldView("诉讼阶段", orderDetail.SsJd));
        basicInfoLayout.addView(createFieldView("最晚出函时间", orderDetail.ZwTimes));
        basicInfoLayout.addView(createFieldView("案件类型", orderDetail.BdType));

        addressInfoLayout.addView(createFieldView("收件人", orderDetail.Lxr));
        addressInfoLayout.addView(createFieldView("联系电话", orderDetail.Phone));
        addressInfoLayout.addView(createFieldView("收件地址", orderDetail.SjAdress));
        addressInfoLayout.addView(createFieldView("邮政编码", orderDetail.Code));
    }

    private View createFieldView(String labelText, String valueText) {
        // Inflated with no parent, so the row's XML root layout params are dropped and addView
        // applies the container's defaults. It uses activity, so setupContent must assign it
        // first.
        View v = View.inflate(activity, R.layout.baohan_detail_field, null);
        TextView label = v.findViewById(R.id.label);
        TextView value = v.findViewById(R.id.value);
        label.setText(labelText);
        value.setText(valueText);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, so filled rows survive view destruction and recreation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_baohan_detail_tab1, container, false);
        }
        // A reused view may still be attached to the previous container, and returning it attached
        // would make the fragment manager's addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Clearing contentView makes the next onCreateView inflate a new, untagged view, so
        // setupContent fills it again.
        activity = null;
        contentView = null;
        super.onDestroy();
    }
}
