/*
 * Field annotation that ties a field to OptionalEmailRule.
 */
package com.caltarel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(OptionalEmailRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface OptionalEmail {
		// sequence, message and messageResId are the attributes Saripaar reads from every rule
		// annotation.
		boolean allowLocal() default false;
		int sequence() default -1;
		String message() default "Invalid email";
		int messageResId() default -1;
}
