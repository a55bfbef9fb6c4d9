/*
 * Saripaar rule behind the Bzje annotation; its isValid returns true for every string, null
 * included.
 */
package com.caltarel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class BzjeRule extends AnnotationRule<Bzje, String> {

	protected BzjeRule(Bzje rule) {
		super(rule);
	}

	@Override
	public boolean isValid(String text) {
		return true;
	}

}
