/*
 * Saripaar rule behind Phone; unlike OptionalPhoneRule, it passes every value, empty or null,
 * straight to PhoneValidator.
 */
package com.caltarel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class PhoneRule extends AnnotationRule<Phone, String> {

	protected PhoneRule(Phone rule) {
		super(rule);
	}

	@Override
	public boolean isValid(String text) {
		return PhoneValidator.getInstance().isValid(text);
	}

}
