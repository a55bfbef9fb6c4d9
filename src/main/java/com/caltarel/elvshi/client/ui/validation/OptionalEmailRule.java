/*
 * Saripaar rule for the OptionalEmail annotation. An empty or null value passes, and any other
 * value must pass EmailValidator, built with the annotation's allowLocal setting.
 */
package com.caltarel.elvshi.client.ui.validation;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

import commons.validator.routines.EmailValidator;

public class OptionalEmailRule extends AnnotationRule<OptionalEmail, String> {
	
	protected OptionalEmailRule(OptionalEmail rule) {
		super(rule);
	}

	@Override
	public boolean isValid(String subject) {
		if(TextUtils.isEmpty(subject)){
			return true;
		}
		return EmailValidator.getInstance(mRuleAnnotation.allowLocal()).isValid(subject);
	}
}
