/*
 * Shows a two-step province-then-city picker in which a TabLayout chooses which level a
 * RecyclerView lists, and every tab switch or row tap rewrites the shared displayList that the
 * adapter reads. Provinces are loaded from AreaDatabase in setDataProvider, filtered, and kept in
 * provinceList, while city rows come from the chosen province's children array. The current choice
 * lives in selectedProvince and selectedCity plus their list positions. These drive row colours,
 * tab titles, scrolling and the confirm view's colour. Tapping the confirm view hands the chosen
 * names and ids to an AddressSureListener, and setSelectAddress restores a choice from DiQu
 * objects.
 */
package com.caltarel.elvshi.client.ui.view.addresspickerlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.DiQu;

import area.AreaDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市选择view
 */

public class AreaPickerView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    /**
     * Rows the adapter shows. The same list object is cleared and refilled in place, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<DiQu> displayList;
    private List<DiQu> provinceList;
    private DiQu selectedProvince;
    /**
     * Reset to null whenever a province is picked or data is reloaded, so a non-null city is taken
     * from the current province's children.
     */
    private DiQu selectedCity;
    private AddressSureListener sureListener;
    private AreaDatabase dataProvider;
    private TextView sureView;
    /**
     * selectedColor marks the chosen row. highlightColor and unselectedColor only recolour the
     * confirm view, and confirmSelection checks the selections itself.
     */
    private int selectedColor = Color.parseColor("#50AA00");
    private int normalColor = Color.parseColor("#262626");
    private int unselectedColor = Color.parseColor("#7F7F7F");
    private int highlightColor = Color.parseColor("#50AA00");
    private int tabCount = 3;
    private String provinceLabel = "省份";
    private String cityLabel = "城市";
    /**
     * Used only as scrollToPosition targets when the province or city tab is shown again.
     */
    private int selectedProvincePosition = 0;
    private int selectedCityPosition = 0;


    public AreaPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AreaPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        displayList = new ArrayList<>();
        provinceList = new ArrayList<>();
        // Inflating with this as root attaches the layout to this RelativeLayout, so the views
        // below are found inside it.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.address_picker_view, this);
        sureView = rootView.findViewById(R.id.tvSure);
        sureView.setTextColor(unselectedColor);
        sureView.setOnClickListener(this);
        tabLayout = rootView.findViewById(R.id.tlTabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(provinceLabel));
        tabLayout.addTab(tabLayout.newTab().setText(cityLabel));
        // Registered after the tabs are added, so the first tab's automatic selection does not
        // fire it. The first rows come from loadDefaultData instead.
        tabLayout.addOnTabSelectedListener(tabListener);
        recyclerView = rootView.findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AddressAdapter();
        recyclerView.setAdapter(adapter);
        // Must run last, because setDataProvider uses tabLayout, sureView and adapter.
        loadDefaultData();
    }

    private void loadDefaultData() {
        setDataProvider(AreaDatabase.getInstance(context));
    }


    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            displayList.clear();
            // Tab 0 reloads provinces. Tab 1 lists the chosen province's children, or leaves the
            // list empty and only shows a toast when no province is chosen.
            switch (tab.getPosition()) {
                case 0:
                    displayList.addAll(provinceList);
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(selectedProvincePosition);
                    break;
                case 1:
                    if (selectedProvince != null) {
                        displayList.addAll(Arrays.asList(selectedProvince.children));
                    } else {
                        Toast.makeText(context, "请您先选择省份", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(selectedCityPosition);
                    break;
                case 2:
                    if (selectedProvince != null && selectedCity != null) {
                        displayList.addAll(Arrays.asList(selectedCity.children));
                    } else {
                        Toast.makeText(context, "请您先选择省份与城市", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address_text, parent, false));
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, final int position) {
            // The tab is read at bind time and captured by the click listener below, so a tap acts
            // on the level the row was bound for.
            final int tabPosition = tabLayout.getSelectedTabPosition();
            holder.titleView.setText(displayList.get(position).getText());
            // Holders are recycled, so the colour is reset on every bind before the selected row
            // is recoloured.
            holder.titleView.setTextColor(normalColor);
            switch (tabPosition) {
                case 0:
                    // Rows are coloured by comparing getIdText() ids, not object identity.
                    if (displayList.get(position) != null && selectedProvince != null) {
                        if (displayList.get(position).getIdText().equals(selectedProvince.getIdText())) {
                            holder.titleView.setTextColor(selectedColor);
                        }
                    }
                    break;
                case 1:
                    if (displayList.get(position) != null && selectedCity != null) {
                        if (displayList.get(position).getIdText().equals(selectedCity.getIdText())) {
                            holder.titleView.setTextColor(selectedColor);
                        }
                    }
                    break;
                case 2:
                    break;
            }
            // A new listener is set on each bind and captures that bind's position.
            holder.titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tabPosition) {
                        case 0:
                            // The province and the reset city fields must be set before select()
                            // on the city tab. That call fires onTabSelected, which reads
                            // selectedProvince.children and scrolls to selectedCityPosition, which
                            // is 0 here.
                            selectedProvince = displayList.get(position);
                            selectedCity = null;
                            selectedCityPosition = 0;
                            tabLayout.getTabAt(1).setText(cityLabel);
                            tabLayout.getTabAt(0).setText(selectedProvince.getText());
                            tabLayout.getTabAt(1).select();
                            sureView.setTextColor(unselectedColor);
                            selectedProvincePosition = position;
                            break;
                        case 1:
                            selectedCity = displayList.get(position);
                            tabLayout.getTabAt(1).setText(selectedCity.getText());
                            sureView.setTextColor(highlightColor);
                            selectedCityPosition = position;
                            // Rebinds every row so the highlight moves to the newly chosen city.
                            notifyDataSetChanged();
                            break;
                        case 2:
                            notifyDataSetChanged();
                            sureView.setTextColor(highlightColor);
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return displayList.size();
        }

        class AddressViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            AddressViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.itemTvTitle);
            }
        }

    }


    /**
     * Reports only when both levels are chosen. With no listener set, a complete choice does
     * nothing.
     */
    private void confirmSelection() {
        if (selectedProvince != null && selectedCity != null) {
            if (sureListener != null) {
                // The text is the province name, a space, the city name and a trailing space, for
                // example "A B ". The ids passed are those from getIdText().
                sureListener.onAddressSure(selectedProvince.getText() + " " + selectedCity.getText() + " ", selectedProvince.getIdText(), selectedCity.getIdText());
            }
        } else {
            Toast.makeText(context, "地址还没有选完整哦", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Either element may be null. For example, after only a province is tapped the result is
     * {province, null}.
     */
    public DiQu[] getSelectAddress() {
        return new DiQu[]{selectedProvince, selectedCity};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSure) {
            confirmSelection();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the provider reference is dropped. provinceList, displayList and the selections
        // keep their contents.
        dataProvider = null;
    }

    public void setOnAddressPickerSure(AddressSureListener listener) {
        sureListener = listener;
    }

    /**
     * Restores a selection from a province and city array. A null or empty array is ignored.
     */
    public void setSelectAddress(DiQu[] addresses) {
        if (addresses == null || addresses.length == 0) {
            return;
        }
        if (addresses[0] != null) {
            // The provinces the first tab shows, so the saved position indexes that list. They stay
            // when onDetachedFromWindow drops the provider.
            List<DiQu> provinces = provinceList;
            for (DiQu province : provinces) {
                // Only provinces kept in provinceList can match, unlike the adapter's
                // highlighting, which compares getIdText() values. When nothing matches, the
                // earlier selection stays and the city step below runs against it.
                if (province.id == addresses[0].id) {
                    selectedProvince = province;
                    selectedCity = null;
                    selectedCityPosition = 0;
                    tabLayout.getTabAt(1).setText(cityLabel);
                    tabLayout.getTabAt(0).setText(selectedProvince.getText());
                    // Selecting the city tab fires onTabSelected, which fills the list with this
                    // province's cities before the positions below are stored.
                    tabLayout.getTabAt(1).select();
                    selectedProvincePosition = provinces.indexOf(province);
                    break;
                }
            }
        }


        // addresses[1] is read whenever a province is selected, so the array is expected to hold a
        // province and then a city.
        if (selectedProvince != null && addresses[1] != null) {
            // The loop does not break, so if several children share the id, the last one wins.
            for (int i = 0; i < selectedProvince.children.length; i++) {
                DiQu city = selectedProvince.children[i];
                if (city.id == addresses[1].id) {
                    selectedCity = city;
                    tabLayout.getTabAt(1).setText(selectedCity.getText());
                    selectedCityPosition = i;
                }
            }
        }
    }

    /**
     * A null provider is ignored. Otherwise every selection, tab title and position is reset
     * before provinces are reloaded.
     */
    public void setDataProvider(AreaDatabase provider) {
        if (provider != null) {
            selectedCity = null;
            selectedProvince = null;
            selectedProvincePosition = 0;
            selectedCityPosition = 0;
            tabLayout.getTabAt(0).setText(provinceLabel);
            tabLayout.getTabAt(1).setText(cityLabel);
            sureView.setTextColor(unselectedColor);
            // If tab 0 is already selected, this fires no onTabSelected callback, because
            // onTabReselected is empty. So the rows are filled directly below.
            tabLayout.getTabAt(0).select();
            dataProvider = provider;
            displayList.clear();
            provinceList.clear();
            // 只保留浙江省
            for (DiQu province : dataProvider.getProvinces()) {
                // The match uses the exact text field; getText is not used here.
                if (province.text.equals("浙江省")){
                    provinceList.add(province);
                }
            }

            // The first tab shows the filtered provinces. An AreaDatabase with no matching
            // province leaves both lists empty.
            displayList.addAll(provinceList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the "province city " text and the province and city ids from getIdText().
     */
    public interface AddressSureListener {
        void onAddressSure(String address, String provinceId, String cityId);
    }
}
