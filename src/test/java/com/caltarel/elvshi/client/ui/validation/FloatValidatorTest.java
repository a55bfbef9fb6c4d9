/*
 * Checks that FloatValidator's shared instance accepts plain digits with at most one decimal
 * point, and rejects a second point, a minus sign, empty text and null.
 */
package com.caltarel.elvshi.client.ui.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloatValidatorTest {
    @Test
    public void amountsTakeDigitsWithOneDot() {
        FloatValidator validator = FloatValidator.getInstance();
        assertTrue(validator.isValid("12"));
        assertTrue(validator.isValid("12.50"));
        assertFalse(validator.isValid("1.2.3"));
        assertFalse(validator.isValid("-1"));
        assertFalse(validator.isValid(""));
        assertFalse(validator.isValid(null));
    }
}
