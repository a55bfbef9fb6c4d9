/*
 * Static helpers that screens call directly, with no shared state. They show a progress dialog or
 * toast, read the version and process name, and format the current time. They also start the
 * system package installer for an APK and check whether one of this app's tasks has
 * HomeTabActivity_ as its root.
 */
package util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.caltarel.elvshi.client.ui.activity.HomeTabActivity_;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AppUtil {

    /**
     * The dialog is shown before it is returned; the caller must dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, int messageResId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(messageResId));
        dialog.show();
        return dialog;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textResId) {
        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name, not an exception.
            return "";
        }
    }

    /**
     * Text for "last refreshed" labels, e.g. "2020-05-01 09:30:00".
     */
    public static String getCurrentTime() {
        return DateUtil.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both fall through to the application's
        // default process name.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * Opens the system installer for the downloaded APK. From Android N on the file is shared
     * through the app's FileProvider ("&lt;package&gt;.fileprovider").
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // From Android N on, the installer gets temporary read access to the content URI; a
            // plain file URI is used only before N.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Whether a task of this app was started from the home screen and is still there.
     */
    public static boolean isHomeActivityAlive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getAppTasks lists only this app's tasks. A task matches when its base intent names
        // HomeTabActivity_; tasks with no base intent or component are skipped.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            Intent baseIntent = task.getTaskInfo().baseIntent;
            ComponentName component = baseIntent == null ? null : baseIntent.getComponent();
            if (component != null && HomeTabActivity_.class.getName().equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
