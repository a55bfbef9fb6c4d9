/*
 * First payment screen for a case: shows case ID, lawyer, total price, paid amount and remaining
 * balance, and hands the case to PayAdd2Activity_ for the next step. The view fields and caseItem
 * are filled in before populateViews runs, and a RESULT_OK from the next step is passed back up
 * and closes this screen.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

public class PayAdd1Activity extends BaseActivity {

    /**
     * Money format with two decimals inside enlarged red HTML font; String.format uses the default
     * locale, so the decimal separator follows it.
     */
    private static final String STR_PRICE_FMT = "<big><font color='red'>\uffe5%.2f</font></big>\u5143";

    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;

    TextView caseIdText;
    TextView lawyerText;
    TextView priceText;
    TextView payedText;
    TextView unpayText;

    Case caseItem;

    /**
     * Only RESULT_OK propagates; any other result leaves this screen open.
     */
    void handleResult(int resultCode) {
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    void onPayClick(View v){
        // Request code 102 must match the case handled in PayAdd1Activity_.onActivityResult.
        PayAdd2Activity_.intent(this).caseItem(caseItem).startForResult(102);
    }

    void populateViews(){
        // Without a case there is nothing to show, so the screen closes; returning skips the field
        // reads below that would fail on null.
        if(caseItem == null){
            finish();
            return;
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);
        titleText.setText("代理费支付");

        caseIdText.setText(caseItem.CaseID);
        lawyerText.setText(caseItem.ZBLS);
        priceText.setText(Html.fromHtml(String.format(STR_PRICE_FMT, caseItem.Price)));
        payedText.setText(Html.fromHtml(String.format(STR_PRICE_FMT, caseItem.SPrice)));
        // Balance is Price minus SPrice, e.g. 1500 and 500 show 1000.00; nothing clamps it, so a
        // larger SPrice shows a negative figure.
        unpayText.setText(Html.fromHtml(String.format(STR_PRICE_FMT, caseItem.Price - caseItem.SPrice)));
    }

    private void onBackClick(View view) {
        finish();
    }
}
