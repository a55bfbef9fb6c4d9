/*
 * Saripaar rule behind OptionalPhone: null or empty text passes, and any other text goes through
 * the shared PhoneValidator.
 */
package com.caltarel.elvshi.client.ui.validation;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class OptionalPhoneRule extends AnnotationRule<OptionalPhone, String> {

	protected OptionalPhoneRule(OptionalPhone rule) {
		super(rule);
	}

	@Override
	public boolean isValid(String text) {
		if(TextUtils.isEmpty(text)){
			return true;
		}
		return PhoneValidator.getInstance().isValid(text);
	}

}
