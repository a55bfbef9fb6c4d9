/*
 * Checks each permission with ContextCompat and answers true at once when none is missing.
 * Otherwise it adds a headless RequestFragment that asks the system for only the missing ones and
 * reports the combined answer. Call request() before subscribe(): with no permissions set, nothing
 * is missing and the answer is true. Only exceptions thrown while checking or adding the fragment
 * reach onError.
 */
package permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions not granted yet and answers once: true when all are granted.
 * Usage: new PermissionRequester(activity).request(perms...).subscribe(granted -> .., error -> ..).
 */
public class PermissionRequester {

   public interface OnResult {
      void accept(Boolean granted);
   }

   public interface OnError {
      void accept(Throwable error);
   }

   private static final String TAG = "PermissionRequester";

   private final FragmentActivity activity;
   /**
    * Starts empty so subscribe() without request() answers true.
    */
   private String[] permissions = new String[0];

   public PermissionRequester(FragmentActivity activity) {
      this.activity = activity;
   }

   public PermissionRequester request(String... permissions) {
      this.permissions = permissions;
      return this;
   }

   public void subscribe(OnResult onResult, OnError onError) {
      try {
         List<String> missing = new ArrayList<>();
         for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
               missing.add(permission);
            }
         }
         if (missing.isEmpty()) {
            onResult.accept(true);
            return;
         }
         RequestFragment fragment = new RequestFragment();
         // Both fields are set before the commit because commitNow runs the transaction at once,
         // and the fragment's onCreate reads them.
         fragment.permissions = missing.toArray(new String[0]);
         fragment.onResult = onResult;
         activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
      } catch (RuntimeException e) {
         onError.accept(e);
      }
   }

   /**
    * Headless fragment that makes the system request and receives its answer.
    */
   public static class RequestFragment extends Fragment {

      String[] permissions;
      OnResult onResult;

      @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         if (permissions == null) {
            // recreated by the system after the request was lost; nobody waits for it
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
         }
         // The request code is not checked when the answer arrives; each fragment makes a single
         // request.
         requestPermissions(permissions, 1);
      }

      @Override
      public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         // An empty result, as when the request is cancelled, counts as refused; {GRANTED, DENIED}
         // also gives false.
         boolean granted = grantResults.length > 0;
         for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
         }
         // The fragment removes itself before answering, so each request is answered once.
         getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
         if (onResult != null) {
            onResult.accept(granted);
         }
      }
   }
}
