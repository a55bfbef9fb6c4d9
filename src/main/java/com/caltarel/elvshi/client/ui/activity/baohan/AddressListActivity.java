/*
 * Lists the saved addresses from BaoHan/GetAdressList in a RecyclerView and lets them be added,
 * edited, deleted and, in select mode, picked. Add and edit open AddressAddActivity_ for a result
 * with request codes 1 and 2, and the returned "item" is merged into the shared addresses list
 * before the adapter is notified. The adapter shows one placeholder row while the list is empty,
 * so any add or delete crossing between zero and one address changes position 0 instead of
 * inserting or removing it. In select mode a row's select button hands the chosen address back to
 * the caller with RESULT_OK.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.baohan.Address;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import holder.EmptyViewHolder;
import util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {

    RecyclerView list;

    /**
     * Chooses both the title and the row layout the adapter inflates: view type 4 with a select
     * button, 1 without.
     */
    boolean selectMode;
    AddressAdapter adapter;
    View baseBack;
    TextView titleView;
    ImageView baseRightBtn;
    TextView baseRightTxt;
    /**
     * Sole data source for the adapter; adapter positions equal list indices because headerCount
     * is 0.
     */
    private List<Address> addresses = new ArrayList<Address>();

    private void onBackClick(View view) {
        finish();
    }

    void onAddClick(View view) {
        AddressAddActivity_.intentBuilder(this).startForResult(1);
    }

    /**
     * Expects the "item" extra that AddressAddActivity sets on RESULT_OK; any other result code
     * changes nothing.
     */
    void onAddResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            Address address = (Address) intent.getSerializableExtra("item");
            addresses.add(0, address);
            // The empty placeholder occupied position 0 until now
            if(addresses.size() == 1) {
                adapter.notifyItemChanged(0);
            } else {
                adapter.notifyItemInserted(0);
            }
        }
    }

    void onEditResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            Address address = (Address) intent.getSerializableExtra("item");
            // The index returned by ListUtils.replace is used directly as the adapter position.
            int index = ListUtils.replace(addresses, address);
            adapter.notifyItemChanged(index);
        }
    }

    void initViews() {
        baseBack.setVisibility(View.VISIBLE);
        baseBack.setOnClickListener(view -> onBackClick(view));

        String title = selectMode ? "选择收件地址" : "管理收件地址";
        titleView.setText(title);

        baseRightTxt.setVisibility(View.VISIBLE);
        baseRightTxt.setText("添加");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setLayoutManager(manager);

        adapter = new AddressAdapter();
        list.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so the callback's notify call reaches
        // it.
        loadAddresses();
    }

    private void loadAddresses() {
        showProgress();
        AppRequest request = new AppRequest.Build("BaoHan/GetAdressList").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    List<Address> list = response.resultsToList(Address.class);
                    // Results are appended to whatever addresses already holds; a nonzero status
                    // leaves the list and the placeholder as they were.
                    addresses.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // A failed load only hides the progress; no rows are added.
                dismissProgress();
            }

        }).execute();
    }

    /**
     * Deletion happens only from the positive button; the negative handler does nothing beyond the
     * dialog closing.
     */
    private void confirmDelete(Address address) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage("删除后不可恢复,是否确认删除？")
                .setPositiveButton(R.string.ok, (dialog, which) -> onDeleteConfirmed(address, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
                .create().show();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
    }

    private void onDeleteConfirmed(Address address, DialogInterface dialog, int which) {
        deleteAddress(address);
    }

    private void deleteAddress(Address address) {
        showProgress();
        // The server identifies the address by its ID sent as "aid".
        AppRequest request = new AppRequest.Build("BaoHan/DeleteAdress")
                .addParam("aid", address.ID + "")
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    // The address is the object bound to the row's tag from this same list, so
                    // indexOf locates its row.
                    int index = addresses.indexOf(address);
                    addresses.remove(index);
                    // The last address gives way to the placeholder row, so the count stays 1.
                    if (adapter.isEmpty()) {
                        adapter.notifyItemChanged(index);
                    } else {
                        // With two addresses, deleting index 1 drops the count from 2 to 1 and is
                        // a real removal.
                        adapter.notifyItemRemoved(index);
                    }
                } else {
                    showToastText(response.Message);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
                showToastRes(R.string.submit_fail);
            }

        }).execute();
    }

    /**
     * Row used in select mode: besides edit and delete it has a select button that ends this
     * screen with the address.
     */
    class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView selectButton;
        TextView editButton;
        TextView deleteButton;

        public SelectViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = itemView.findViewById(R.id.name);
            phoneView = itemView.findViewById(R.id.phone);
            addressView = itemView.findViewById(R.id.address);
            selectButton = itemView.findViewById(R.id.selectBtn);
            editButton = itemView.findViewById(R.id.editBtn);
            deleteButton = itemView.findViewById(R.id.deleteBtn);
            selectButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Address set in onBindViewHolder; a click before any bind finds null
            // and is ignored.
            Object tag = itemView.getTag();
            if (tag == null) {
                return;
            }
            Address address = (Address) tag;
            int id = v.getId();
            switch (id) {
                case R.id.selectBtn:
                    // Returns the chosen address to the caller under "item" with RESULT_OK and
                    // closes the list.
                    Intent intent = new Intent();
                    intent.putExtra("item", address);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.editBtn:
                    // Request code 2 marks an edit, distinct from the add flow's 1.
                    AddressAddActivity_.intentBuilder(AddressListActivity.this).withItem(address).startForResult(2);
                    break;
                case R.id.deleteBtn:
                    confirmDelete(address);
                    break;
            }
        }
    }

    /**
     * Row used outside select mode, offering only edit and delete.
     */
    class EditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView editButton;
        TextView deleteButton;

        public EditViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = itemView.findViewById(R.id.name);
            phoneView = itemView.findViewById(R.id.phone);
            addressView = itemView.findViewById(R.id.address);
            editButton = itemView.findViewById(R.id.editBtn);
            deleteButton = itemView.findViewById(R.id.deleteBtn);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = itemView.getTag();
            if (tag == null) {
                return;
            }
            Address address = (Address) tag;
            int id = v.getId();
            switch (id) {
                case R.id.editBtn:
                    AddressAddActivity_.intentBuilder(AddressListActivity.this).withItem(address).startForResult(2);
                    break;
                case R.id.deleteBtn:
                    confirmDelete(address);
                    break;
            }
        }
    }

    /**
     * Maps positions to rows with room for headers and footers, but both counts stay 0 here, so
     * position p is addresses.get(p) and the header and footer branches never apply.
     */
    class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int headerCount = 0;
        private int footerCount = 0;

        private Address getItem(int position) {
            return addresses.get(position - headerCount);
        }

        public boolean isEmpty() {
            return addresses == null || addresses.isEmpty();
        }

        public boolean isEmptyPosition(int position) {
            return isEmpty() && position == 0;
        }

        public boolean isFooterPosition(int position) {
            return (footerCount > 0) && (position >= (headerCount + getAddressCount()));
        }

        public boolean isHeaderPosition(int position) {
            return (headerCount > 0) && (position < headerCount);
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row for the placeholder: 0 addresses give 1 row, 3
            // addresses give 3.
            if (isEmpty()) {
                return 1;
            }
            return headerCount + getAddressCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Type codes are 3 placeholder, 0 header, 2 footer, 1 edit row and 4 select row; the
            // empty check comes first so position 0 of an empty list never gets an address type.
            if (isEmptyPosition(position)) {
                return 3;
            } else if (isHeaderPosition(position)) {
                return 0;
            } else if (isFooterPosition(position)) {
                return 2;
            }
            return selectMode ? 4 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Returning before getItem matters: with no addresses, getItem(0) would throw
            // IndexOutOfBoundsException.
            if (holder instanceof EmptyViewHolder) {
                return;
            }
            Address address = getItem(position);
            if (holder instanceof EditViewHolder) {
                EditViewHolder viewHolder = (EditViewHolder) holder;
                viewHolder.nameView.setText(address.Lxr);
                viewHolder.phoneView.setText("联系电话：" + address.Phone);
                viewHolder.addressView.setText("收货地址：" + address.ProvinceName  + address.CityName + address.Adress);
            } else if (holder instanceof SelectViewHolder) {
                SelectViewHolder viewHolder = (SelectViewHolder) holder;
                viewHolder.nameView.setText(address.Lxr);
                viewHolder.phoneView.setText("联系电话：" + address.Phone);
                viewHolder.addressView.setText("收货地址：" + address.ProvinceName  + address.CityName + address.Adress);
            }
            // The tag links the row to its address for the click handlers in both holders.
            holder.itemView.setTag(address);
        }

        public int getAddressCount() {
            return addresses.size();
        }

        public int getFooterCount() {
            return footerCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer types get no holder; neither type occurs while both counts are 0.
            if (viewType == 0) {
                return null;
            } else if (viewType == 2) {
                return null;
            } else if (viewType == 1) {
                // Inflated without a parent, so each holder sets its own full-width layout params.
                View view = View.inflate(AddressListActivity.this, R.layout.address_list_item, null);
                return new AddressListActivity.EditViewHolder(view);
            } else if (viewType == 4) {
                View view = View.inflate(AddressListActivity.this, R.layout.address_list_select_item, null);
                return new AddressListActivity.SelectViewHolder(view);
            } else if (viewType == 3) {
                View view = View.inflate(AddressListActivity.this, R.layout.list_item_empty, null);
                return new EmptyViewHolder(view);
            }
            return null;
        }
    }
}
