/*
 * Checks phone number format with one shared, stateless instance.
 */
package com.caltarel.elvshi.client.ui.validation;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * 手机号码格式验证
 */
public class PhoneValidator implements Serializable {

	private static final PhoneValidator PHONE_VALIDATOR = new PhoneValidator();

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

	public static PhoneValidator getInstance() {
		return PHONE_VALIDATOR;
	}

	/**
	 * Null fails. For example, "12345678901" passes, while 10 digits or a leading "+86" fail,
	 * because the whole string must match.
	 */
	public boolean isValid(String subject) {
		if (subject == null) {
			return false;
		}
		return PHONE_PATTERN.matcher(subject).matches();
	}

}
