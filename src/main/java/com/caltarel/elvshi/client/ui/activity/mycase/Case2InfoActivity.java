/*
 * Shows a case's details as text, including AjXz, AjLy, DLShenFen and the four Slfy fields. A
 * subclass supplies caseItem and the bound views before calling initViews. That method sets up the
 * back button and title, then fills the views from the case or closes the screen when none was
 * passed.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtil;

public class Case2InfoActivity extends BaseActivity {

	View backButton;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;

	TextView colsName,beginTime,ayMake,zbls
	,price
	,tscx,tssdw
	,province,city,des,butiePrice,payCols,isButie,ajLy,ajXz,dlShenFen,slfy1,slfy2,slfy3,slfy4;
	
	/**
	 * Set by the subclass from the intent extra before initViews runs; null means the intent
	 * carried no case.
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
		
		// A missing case closes the screen after a toast; returning here keeps fillCaseData from
		// reading a null caseItem.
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
		zbls.setText(caseItem.ZBLS);
		// The empty-string join produces text for Price and, below, BuTiePrice, so the setText
		// overload that takes a resource id is never used.
		price.setText(""+caseItem.Price);
		payCols.setText(caseItem.PayCols);
		isButie.setText(caseItem.IsBuTie);
		butiePrice.setText(""+caseItem.BuTiePrice);
		tscx.setText(caseItem.TSscx);
		tssdw.setText(caseItem.TSsdw);
		
		ajXz.setText(caseItem.AjXz);
		ajLy.setText(caseItem.AjLy);
		dlShenFen.setText(caseItem.DLShenFen);
		slfy1.setText(caseItem.Slfy1);
		slfy2.setText(caseItem.Slfy2);
		slfy3.setText(caseItem.Slfy3);
		slfy4.setText(caseItem.Slfy4);
		
		province.setText(caseItem.Province);
		city.setText(caseItem.City);
		des.setText(caseItem.Des);
	}

}
