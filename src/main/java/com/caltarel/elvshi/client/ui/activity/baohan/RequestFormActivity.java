/*
 * Collects a request (area, amount, applicant, case stage, latest letter date, case type and
 * delivery address), validates it and submits it to "BaoHan/Edit". A subclass binds the views and
 * orderInfo and then calls initViews. That call prefills the form when orderInfo is set and loads
 * the address list to choose a default. Pickers write display text into the fields and keep
 * structured values in view tags: DiQu[] on areaEdit and Address on addressView. submitForm reads
 * those tags. A successful submit posts OrderOperationEvent, closes the form and opens the upload
 * screen with the returned id.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Digits;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.DiQu;
import com.caltarel.elvshi.client.pojo.YesNo;
import com.caltarel.elvshi.client.pojo.baohan.Address;
import com.caltarel.elvshi.client.pojo.baohan.OrderInfo;
import com.caltarel.elvshi.client.pojo.baohan.event.OrderOperationEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.cooperation.view.TitleEditText;

import area.AreaDatabase;
import dialog.AreaPickerDialog;
import dialog.OptionDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import util.DateUtil;
import util.JsonUtil;

import org.greenrobot.eventbus.EventBus;

public class RequestFormActivity extends BaseActivity {

    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    /**
     * highlightRequiredLabels scans the direct children of this layout.
     */
    ViewGroup containerLayout;
    @NotEmpty(message = "地区不能为空")
    @Order(1)
    EditText areaEdit;
    /**
     * Accepts at most 11 digits before any decimal point.
     */
    @Digits(integer = 11, message = "诉讼标的金额必须为数字")
    @Order(2)
    EditText amountEdit;
    @NotEmpty(message = "不能为空")
    @Order(3)
    EditText applicantEdit;
    @NotEmpty(message = "案件阶段不能为空")
    @Order(4)
    EditText stageEdit;
    @NotEmpty(message = "最晚出函时间不能为空")
    @Order(5)
    EditText timeEdit;
    @NotEmpty(message = "案件类型不能为空")
    @Order(6)
    EditText typeEdit;

    /**
     * Saripaar checks the displayed text, not the Address tag. The text is only set together with
     * the tag, so a non-empty label means submitForm finds an Address.
     */
    @NotEmpty(message = "保函收件地址不能为空")
    @Order(7)
    TextView addressView;
    Button selectButton;

    OrderInfo orderInfo;
    private Validator validator;
    /**
     * The dialog's which index is used as the array position. Only the option text goes into the
     * field and is submitted.
     */
    private YesNo[] stageOptions = new YesNo[] {
            new YesNo(0, "诉讼前"),
            new YesNo(1, "诉讼中"),
    };
    private YesNo[] typeOptions = new YesNo[] {
            new YesNo(0, "离婚、继承、交肇、劳资纠纷"),
            new YesNo(1, "民间借贷"),
            new YesNo(2, "合同纠纷"),
            new YesNo(3, "工程、股权纠纷"),
            new YesNo(4, "保全标的为土地、在建工程"),
            new YesNo(5, "其他类型案件"),
    };

    /**
     * Must run after every view field is bound. fillFromOrder also starts the address-list
     * request, so the request goes out once per call.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleView.setText("申请保函");
        highlightRequiredLabels();
        setupValidator();
        fillFromOrder();
    }

    void onAreaClick(View v) {
        // The tag is null until an area has been chosen or prefilled, and in that case the picker
        // opens with no preselection.
        DiQu[] diQu = (DiQu[]) areaEdit.getTag();
        AreaPickerDialog picker = new AreaPickerDialog(this, diQu, true);
        picker.setOnAreaSelectedListener((areas) -> onAreaSelected(areas)).show();
    }

    void onStageClick(View v) {
        (new OptionDialog(this, "案件阶段", stageOptions, (dialog, which) -> onStageSelected(dialog, which))).show();
    }

    void onDateClick(View v) {
        String text = timeEdit.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Parses with the same pattern onDateSet writes, so a previously picked date reopens the
        // picker on that day. An empty field opens it on today.
        Date date = TextUtils.isEmpty(text) ? new Date() : JsonUtil.parseDate(text, "yyyy年MM月dd日");
        calendar.setTime(date);
        (new DatePickerDialog(this, (view, year, month, dayOfMonth) -> onDateSet(calendar, view, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))).show();
    }

    void onTypeClick(View v) {
        (new OptionDialog(this, "案件类型", typeOptions, (dialog, which) -> onTypeSelected(dialog, which))).show();
    }

    /**
     * No Address tag means the list load found no addresses, so the add screen opens instead of
     * the selectable list. Both screens use request code 1.
     */
    void onSelectAddressClick(View v) {
        if (addressView.getTag() == null) {
            AddressAddActivity_.intentBuilder(this).startForResult(1);
        } else {
            AddressListActivity_.intentBuilder(this).withResult(true).startForResult(1);
        }
    }

    /**
     * The subclass calls this and then onAddressActivityResult for the same code-1 result. data
     * must be non-null when the result is RESULT_OK.
     */
    void onAddressPicked(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Address address = (Address) data.getSerializableExtra("item");
            showAddress(address);
        }
    }

    /**
     * Sets the tag and label but not the button text. For code 1 it runs after onAddressPicked,
     * which already called showAddress.
     */
    void onAddressActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Address address = (Address) data.getSerializableExtra("item");
            addressView.setTag(address);
            addressView.setText(String.format("%s (%s)", address.Lxr, address.Phone));
        }
    }

    void onSubmitClick(View v) {
        // Reports through the listener from setupValidator; only onValidationSucceeded leads to
        // submitForm.
        validator.validate();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAreaSelected(DiQu[] areas) {
        // Only the first two entries, province and city, are shown, so the picker must return at
        // least two.
        areaEdit.setText(areas[0].text + areas[1].text);
        areaEdit.setTag(areas);
    }

    private void onStageSelected(DialogInterface dialog, int which) {
        YesNo stage = stageOptions[which];
        stageEdit.setText(stage.text);
    }

    /**
     * calendar is the instance captured in onDateClick, so only the date fields change before
     * formatting.
     */
    private void onDateSet(Calendar calendar, DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String dateStr = DateUtil.format(calendar, "yyyy年MM月dd日");
        timeEdit.setText(dateStr);
    }

    private void onTypeSelected(DialogInterface dialog, int which) {
        YesNo type = typeOptions[which];
        typeEdit.setText(type.text);
    }

    private void showAddress(Address address) {
        addressView.setTag(address);
        addressView.setText(String.format("%s (%s)", address.Lxr, address.Phone));
        // Changes the button text so later clicks are labelled as replacing the address.
        selectButton.setText("更换地址");
    }

    private void setupValidator() {
        validator = new Validator(this);
        // Stops at the first failing rule in @Order sequence, so the failure list usually holds
        // one error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE); // 立即验证
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                submitForm();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error: errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(RequestFormActivity.this);
                    // Editable fields take focus and show the message inline. Others fall through
                    // to a toast; addressView is a plain TextView, so an empty address shows a
                    // toast.
                    if(view instanceof EditText && view.isFocusable()) {
                        view.requestFocus();
                        ((EditText) view).setError(message);
                    } else if (view instanceof TitleEditText && view.hasFocusable()) {
                        view.requestFocus();
                        ((TitleEditText) view).setError(message);
                    } else {
                        showToastText(message);
                    }
                }
            }
        });
    }


    private void highlightRequiredLabels() {
        ForegroundColorSpan span =new ForegroundColorSpan(Color.RED);
        int childCount = containerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = containerLayout.getChildAt(i);
            if (child instanceof TextView) {
                TextView textChild = (TextView)child;
                String text = textChild.getText().toString();
                // Only labels that start with "*" are recoloured. The span covers index 0 to 1,
                // which is the asterisk alone, and the rest of the label keeps its colour.
                if (text.startsWith("*")) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textChild.setText(ssb);
                }
            }
        }
    }

    private void fillFromOrder() {
        if (orderInfo != null) {
            // Three entries are made but only the first two get ids; fillNames is expected to
            // supply the text shown below.
            DiQu[] dqs = new DiQu[] { new DiQu(), new DiQu(), new DiQu() };
            dqs[0].id = orderInfo.Province;
            dqs[1].id = orderInfo.City;
            // Look up the area names for the order's province and city ids
            AreaDatabase.getInstance(this).fillNames(dqs);

            areaEdit.setTag(dqs);
            areaEdit.setText(dqs[0].text + dqs[1].text);
            // Appending "" turns SsBd into text for the field.
            amountEdit.setText(orderInfo.SsBd + "");
            applicantEdit.setText(orderInfo.Wtr);
            stageEdit.setText(orderInfo.SsJd);
            timeEdit.setText(orderInfo.ZwTimes);
            typeEdit.setText(orderInfo.BdType);
        }
        // Runs with or without an order, so a new request also gets a default address.
        loadAddressList();
    }

    private void loadAddressList() {
        AppRequest request = new AppRequest.Build("BaoHan/GetAdressList").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 means success, as in submitForm. Other statuses, and the exception
                // callback, are ignored here.
                if (response.Status == 0) {
                    Address[] addresses = response.resultsToArray(Address.class);
                    // The order's saved address wins when its ID is in the list. Otherwise the
                    // first address is used, and an empty list leaves the field blank so
                    // validation of addressView fails.
                    if (orderInfo != null) {
                        // 查找出一个地址
                        for (Address address : addresses) {
                            if (address.ID == orderInfo.AdressID) {
                                showAddress(address);
                                break;
                            }
                        }
                        // A non-null tag means an address has been shown, so the first-address
                        // fallback must not overwrite it.
                        if (addressView.getTag() != null) {
                            return;
                        }
                    }
                    if (addresses.length > 0) {
                        showAddress(addresses[0]);
                    }
                }
            }
        }).execute();
    }

    private void submitForm() {
        // Validation guarantees both fields are non-empty, and each field's text is only set
        // together with its tag, so both tags are present. Only ids 0 and 1 of the area array are
        // sent.
        DiQu[] tag = (DiQu[]) areaEdit.getTag();
        Address address = (Address) addressView.getTag();
        AppRequest.Build requestBuilder = new AppRequest.Build("BaoHan/Edit")
                .addParam("Province", tag[0].id + "")
                .addParam("Capital", tag[1].id + "")
                .addParam("SsBd", amountEdit.getText().toString())
                .addParam("Wtr", applicantEdit.getText().toString())
                .addParam("Ssjd", stageEdit.getText().toString())
                .addParam("Time", timeEdit.getText().toString())
                .addParam("Thtype", typeEdit.getText().toString())
                .addParam("AdressId", address.ID + "");
        // pid is sent only when editing an existing order; without it the request is for a new
        // one.
        if (orderInfo != null) {
            requestBuilder.addParam("pid", orderInfo.ID + "");
        }
        AppRequest request = requestBuilder.create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    // Results must be a decimal integer id, or parseInt throws
                    // NumberFormatException.
                    int id = Integer.parseInt(response.Results);
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new OrderOperationEvent());
                    // finish only schedules closing, so this activity can still start the upload
                    // screen.
                    finish();
                    BaohanFileUploadActivity_.builder(RequestFormActivity.this)
                            .withId(id)
                            .start();
                } else {
                    showToastText(response.Message);
                }
            }
            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
                // Network or parse failures only hide the progress and toast, leaving the form
                // open for a retry.
                showToastRes(R.string.submit_fail);
            }
        }).execute();
    }
}
