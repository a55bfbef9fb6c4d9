/*
 * Field annotation that ties a field to BzjeRule for Saripaar validation. sequence, message and
 * messageResId are the attributes Saripaar reads for ordering and error text.
 */
package com.caltarel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(BzjeRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Bzje {
		int sequence() default -1; 
        String message() default "";
        int messageResId() default -1;
}
