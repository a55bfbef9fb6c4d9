/*
 * Collects a delivery address (area, receiver, phone, street, optional zip and a default flag) and
 * posts it to the BaoHan/EditAdress endpoint. initViews sets up the title bar, tints required
 * labels, creates the Saripaar validator and prefills the form when editingAddress holds an
 * address to change. The picked area is kept as a DiQu array in areaInput's tag, and submit reads
 * the ids back from there rather than from the text. A submit click only runs validation; success
 * calls submit, whose returned Address goes back to the caller as the "item" extra with RESULT_OK.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.DiQu;
import com.caltarel.elvshi.client.pojo.baohan.Address;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.activity.cooperation.view.TitleEditText;

import area.AreaDatabase;
import dialog.AreaPickerDialog;

import java.util.List;

public class AddressAddActivity extends BaseActivity {
    ViewGroup container;
    @NotEmpty(message = "地区不能为空")
    @Order(1)
    EditText areaInput;
    @NotEmpty(message = "不能为空")
    @Order(2)
    EditText receiverInput;
    @NotEmpty(message = "不能为空")
    @Order(3)
    EditText phoneInput;
    @NotEmpty(message = "不能为空")
    @Order(4)
    EditText addressInput;
    /**
     * The whole group is optional, so an empty zip passes while any other value must be exactly
     * six digits: "100080" passes, "1008" fails with this message.
     */
    @Order(5)
    @Pattern(regex = "(\\d{6})?", message = "请输入6位邮政编码")
    EditText zipInput;
    RadioGroup defaultGroup;
    RadioButton defaultYes;
    RadioButton defaultNo;

    /**
     * Non-null when an existing address is being edited; it decides both whether the form is
     * prefilled and whether the request carries "aid".
     */
    Address editingAddress;
    private Validator validator;
    View baseBack;
    TextView titleView;
    ImageView baseRightBtn;
    TextView baseRightTxt;

    /**
     * Expects every view field to be bound already; the validator must exist before any submit
     * click, and fillForm needs the bound inputs.
     */
    void initViews() {
        baseBack.setVisibility(View.VISIBLE);
        baseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("编辑收件地址");

        highlightRequiredLabels();

        setupValidator();

        fillForm();
    }

    private void fillForm() {
        if (editingAddress != null) {
            // Only province and city ids are known from the address; the third slot gets id 0 so
            // the array still has three levels.
            DiQu[] areas = new DiQu[]{new DiQu(), new DiQu(), new DiQu()};
            areas[0].id = editingAddress.Province;
            areas[1].id = editingAddress.City;
            areas[2].id = 0;
            AreaDatabase.getInstance(this).fillNames(areas);
            // The tag holds the ids that submit later sends, while the visible text is only the
            // joined names of the first two levels.
            areaInput.setTag(areas);
            areaInput.setText(areas[0].text + areas[1].text);

            receiverInput.setText(editingAddress.Lxr);
            phoneInput.setText(editingAddress.Phone);
            addressInput.setText(editingAddress.Adress);
            zipInput.setText(editingAddress.Code);

            // Any Default value other than 1 checks the "no" button.
            RadioButton button = editingAddress.Default == 1 ? defaultYes : defaultNo;
            button.setChecked(true);
        }
    }

    private void setupValidator() {
        validator = new Validator(this);
        // In immediate mode Saripaar stops at the first failing field, so onValidationFailed
        // receives errors for that field only.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        //设置回调
        validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                submit();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(AddressAddActivity.this);

                    // Display error messages
                    if (view instanceof EditText && view.isFocusable()) {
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

    // Colours the leading "*" of required labels red
    private void highlightRequiredLabels() {
        // Only direct children of container are scanned, so a label nested in another layout keeps
        // its colour.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView label = (TextView) child;
            String text = label.getText().toString();
            if (text.startsWith("*")) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                // The range 0 to 1 covers just the star: "*地区" gets a red star and an unchanged
                // rest.
                spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                label.setText(spannableString);
            }
        }
    }

    void showAreaPicker(View view) {
        // Null until an area has been prefilled or picked; it is handed to the dialog as is.
        DiQu[] area = (DiQu[]) areaInput.getTag();
        new AreaPickerDialog(this, area, true).setOnAreaSelectedListener(new AreaPickerDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(DiQu[] areas) {
                // The chosen array replaces the tag, so submit sends the newly picked ids.
                areaInput.setText(areas[0].text + areas[1].text);
                areaInput.setTag(areas);
            }
        }).show();
    }

    void onSubmitClick(View view) {
        // Nothing is sent here: submit runs only from onValidationSucceeded.
        validator.validate();
    }

    private void submit() {
        DiQu[] areas = (DiQu[]) areaInput.getTag();
        int checkedButtonId = defaultGroup.getCheckedRadioButtonId();
        View radioButton = findViewById(checkedButtonId);
        // The checked button's own tag is sent as the Defult value, so each radio button must
        // carry a String tag or this cast throws.
        String defult = (String) radioButton.getTag();
        // The city id goes out under the key Capital.
        AppRequest.Build build = new AppRequest.Build("BaoHan/EditAdress")
                .addParam("Province", areas[0].id + "")
                .addParam("Capital", areas[1].id + "")
                .addParam("Lxr", receiverInput.getText().toString())
                .addParam("Phone", phoneInput.getText().toString())
                .addParam("Adress", addressInput.getText().toString())
                .addParam("Code", zipInput.getText().toString())
                .addParam("Defult", defult);
        // Only an edit sends "aid"; a new address is posted without any id.
        if (editingAddress != null) {
            build.addParam("aid", editingAddress.ID + "");
        }
        AppRequest request = build.create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 means success; any other status shows the server's Message and keeps
                // the form open.
                if (response.Status == 0) {
                    Address address = response.resultsToObject(Address.class);
                    Intent intent = new Intent();
                    // Names are set from the picked areas because AddressListActivity binds
                    // ProvinceName and CityName when it shows the returned address.
                    address.ProvinceName = areas[0].text;
                    address.CityName = areas[1].text;
                    intent.putExtra("item", address);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToastText(response.Message);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // An exception ends in a generic failure toast with the form still filled for
                // another try.
                dismissProgress();
                showToastRes(R.string.submit_fail);
            }
        }).execute();
    }
}
