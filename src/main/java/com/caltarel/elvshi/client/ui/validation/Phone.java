/*
 * Field annotation tying a field to PhoneRule, the strict counterpart of OptionalPhone, so even
 * empty values are checked. The error text defaults to "Invalid phone number" unless overridden.
 */
package com.caltarel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(PhoneRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Phone {
		int sequence() default -1; 
        String message() default "Invalid phone number";
        int messageResId() default -1;
}
