/*
 * Checks the application's Saripaar rule annotations by annotating EditText fields of a small
 * form, putting them on a live Robolectric screen and collecting the messages Validator reports.
 * failures builds fresh fields for each call and returns the joined messages, so each assertion
 * compares the complete outcome of one validation.
 */
package com.caltarel.elvshi.client.ui.validation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** L2: the rules the application registers, as a form's Validator applies them to its fields. */
@RunWith(RobolectricTestRunner.class)
public class ValidationRulesTest {

   /**
    * The fields are package-private so failures can fill them; Validator finds the annotated
    * fields on the form object it is given.
    */
   static class Form {
      @Phone(message = "请输入正确的手机号")
      EditText phone;
      @OptionalPhone(message = "联系电话格式不正确")
      EditText contactPhone;
      @OptionalEmail(message = "邮箱格式不正确")
      EditText email;
      @Bzje(message = "保证金额不正确")
      EditText amount;
   }

   /**
    * setup drives the activity through create, start and resume, giving the fields a window in
    * which they are shown.
    */
   private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
   private final LinearLayout fields = new LinearLayout(screen);

   /** Saripaar checks only the views shown, so the fields are put on a screen. */
   private String failures(String phone, String contactPhone, String email) {
      screen.setContentView(fields);
      // Removes the previous call's fields, so each result holds only this call's errors.
      fields.removeAllViews();
      Form form = new Form();
      form.phone = field(phone);
      form.contactPhone = field(contactPhone);
      form.email = field(email);
      form.amount = field("不是数字");
      List<String> failed = new ArrayList<>();
      Validator validator = new Validator(form);
      // Validator calls one of these callbacks; on success failed stays empty and the method
      // returns "".
      validator.setValidationListener(new Validator.ValidationListener() {
         @Override
         public void onValidationSucceeded() {
         }

         @Override
         public void onValidationFailed(List<ValidationError> errors) {
            for (ValidationError error : errors) {
               // getCollatedErrorMessage joins the messages of every failed rule on one field, so
               // each failing field adds one entry.
               failed.add(error.getCollatedErrorMessage(screen));
            }
         }
      });
      validator.validate();
      // Entries are joined with commas in the order Validator reports them, which the expected
      // strings rely on.
      return String.join(",", failed);
   }

   private EditText field(String text) {
      EditText edit = new EditText(screen);
      edit.setText(text);
      fields.addView(edit);
      return edit;
   }

   @Test
   public void phoneIsRequiredAndTheOptionalFieldsAreCheckedOnlyWhenFilled() {
      // The application registers Phone, OptionalPhone and OptionalEmail; Bzje only here.
      Validator.registerAnnotation(Bzje.class);
      assertEquals("", failures("13800138000", "", "zhang@example.com"));
      // Ten digits fail Phone; the 11-digit contact number passes, and the empty email is skipped
      // by OptionalEmail.
      assertEquals("请输入正确的手机号", failures("1380013800", "13900139000", ""));
      // The phone is valid, but the short landline and the email without a domain each fail their
      // optional rule.
      assertEquals("联系电话格式不正确,邮箱格式不正确", failures("13800138000", "010-8888", "zhang@"));
   }
}
