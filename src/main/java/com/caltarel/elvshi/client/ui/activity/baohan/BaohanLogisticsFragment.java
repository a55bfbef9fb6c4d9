/*
 * Shows an order's insurance and delivery details as label/value rows plus one image. All of it
 * comes from the OrderDetail passed in, with no server call. The generated subclass fills
 * container and image and then calls initLogisticsTab. That method builds the rows once per cached
 * content view and uses the view's tag as the done-marker. Tapping the image calls openDetailUrl,
 * which opens the same order.Path the image was loaded from.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import base.BaseFragment;

public class BaohanLogisticsFragment extends BaseFragment {

    LinearLayout container;
    ImageView image;
    OrderDetail order;

    private BaohanDetailActivity activity;

    /**
     * Inflates one label/value row. The caller adds it to container, so rows appear in the order
     * they are added.
     */
    private View createFieldRow(String fieldName, String value){
        View v = View.inflate(activity, R.layout.baohan_detail_field,null);

        TextView label = v.findViewById(R.id.label);
        TextView textView = v.findViewById(R.id.value);
        label.setText(fieldName);
        textView.setText(value);
        return v;
    }
    private void addLogisticsRows(){
        container.addView(createFieldRow("保险公司",order.ComName));
        // The price is joined with a unit suffix, so a price of 120 shows as "120 元".
        container.addView(createFieldRow("保险费用",order.Pirce+" 元"));
        container.addView(createFieldRow("保险单号",order.Number));

        container.addView(createFieldRow("快递公司",order.WL));
        container.addView(createFieldRow("快递单号",order.WLNumber));
        container.addView(createFieldRow("出函状态",order.StatName));
        container.addView(createFieldRow("出函时间",order.EndTimes));


        Glide.with(activity).load(order.Path).placeholder(R.mipmap.img_loading)
                .error(R.mipmap.img_loading)
                .into(image);
    }

    /**
     * Does nothing when Path is empty. Otherwise an exception, such as no app handling the URI, is
     * printed and ignored.
     */
    void openDetailUrl(View v){
        if(StringUtil.isNotEmpty(order.Path)){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.Path));
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    void initLogisticsTab() {
        if(contentView.getTag()!=null){
            return;
        }
        activity = (BaohanDetailActivity) getActivity();
        contentView.setTag(activity);
        addLogisticsRows();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and then kept, so coming back to the tab reuses the filled rows instead of
        // rebuilding them.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_baohan_detail_tab4, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        activity=null;
        contentView = null;
        super.onDestroy();
    }
}
