/*
 * Shows a case's details as text, with the same fields as the first case screen except Slfy, TSsdw
 * and TSscx. A subclass sets caseItem and binds the views, then calls initViews, which sets up the
 * back button and title and fills the fields from caseItem or closes the screen if it is null.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtil;

public class Case4InfoActivity extends BaseActivity {

	View backButton;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;

	TextView colsName,beginTime,ayMake,tdfdsr
	,zbls,ssbd,price
	,province,city
	,des,payCols,isButie,butiePrice;
	
	/**
	 * Loaded from the intent by the subclass before initViews can run.
	 */
	Case caseItem;
	
	void initViews(){
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setText("案件简介");
		
		// Without a case the screen shows a toast and finishes; the return keeps fillCaseData from
		// reading null.
		if (caseItem == null){
			AppUtil.showToast(this, "案件不存在");
			finish();
			return;
		}else{
			fillCaseData();
		}
	}

	private void fillCaseData() {
		colsName.setText(caseItem.ColsTxt);
		
		beginTime.setText(caseItem.Begtime);
		ayMake.setText(caseItem.AyMake);
		tdfdsr.setText(caseItem.TDfdsr);
		zbls.setText(caseItem.ZBLS);
		ssbd.setText(caseItem.Ssbd);
		// Joining with an empty string turns Price, and BuTiePrice below, into text, so setText
		// never gets a number it could take as a resource id.
		price.setText(""+caseItem.Price);
		payCols.setText(caseItem.PayCols);
		
		isButie.setText(caseItem.IsBuTie);
		butiePrice.setText(""+caseItem.BuTiePrice);
		
		province.setText(caseItem.Province);
		city.setText(caseItem.City);
		des.setText(caseItem.Des);
	}

}
