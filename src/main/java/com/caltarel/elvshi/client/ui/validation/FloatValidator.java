/*
 * Shared singleton that checks whether a string is digits with at most one dot, using an anchored
 * regex.
 */
package com.caltarel.elvshi.client.ui.validation;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字（含小数）格式验证
 */
public class FloatValidator implements Serializable {


	private static FloatValidator FLOAT_VALIDATOR = new FloatValidator();
	
	/**
	 * One or more digits, an optional dot, then any digits: "12", "12." and "3.50" pass, while
	 * ".5", "-1", "1e3" and "" fail.
	 */
	private static final String FLOAT_REGEX = "^\\d+\\.?\\d*$";
	private static final Pattern FLOAT_PATTERN = Pattern.compile(FLOAT_REGEX);

	public static FloatValidator getInstance() {
		return FLOAT_VALIDATOR;
	}

	public boolean isValid(String subject) {
		// Null is rejected up front because Pattern.matcher throws on a null input.
		if (subject == null) {
			return false;
		}
		Matcher matcher = FLOAT_PATTERN.matcher(subject);
		if (!matcher.matches()) {
			return false;
		}
		return true;
	}

}
