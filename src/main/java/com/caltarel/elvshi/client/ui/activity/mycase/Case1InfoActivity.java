/*
 * Shows one case's details as read-only text. A subclass fills caseItem and the view fields, then
 * calls initViews, which sets up the back button and title and either fills every field from
 * caseItem or closes the screen when no case was supplied.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtil;

public class Case1InfoActivity extends BaseActivity {

	View backButton;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;

	TextView colsName,beginTime,ayMake,tdfdsr,zbls,slfy,ssbd,price
	,province,city,tssdw,des,tsscx,butiePrice,payCols,isButie;
	
	/**
	 * Filled by the subclass from the launching intent before the views are bound, so initViews
	 * can read it.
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
		
		// With no case there is nothing to show, so the screen reports it and closes; the return
		// keeps fillCaseData from reading a null caseItem.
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
		ayMake.setText(caseItem.AyMake);
		beginTime.setText(caseItem.Begtime);
		tdfdsr.setText(caseItem.TDfdsr);
		zbls.setText(caseItem.ZBLS);
		slfy.setText(caseItem.Slfy);
		ssbd.setText(caseItem.Ssbd);
		// Joining with an empty string turns Price into its text form whatever its type, so
		// TextView.setText(int), which takes a resource id, is never chosen.
		price.setText(""+caseItem.Price);
		province.setText(caseItem.Province);
		city.setText(caseItem.City);
		tssdw.setText(caseItem.TSsdw);
		des.setText(caseItem.Des);
		tsscx.setText(caseItem.TSscx);
		butiePrice.setText(""+caseItem.BuTiePrice);
		payCols.setText(caseItem.PayCols);
		isButie.setText(caseItem.IsBuTie);
	}

}
