/*
 * Sets up the app process, and only when it is the main process: it registers itself on the
 * default EventBus, initializes density helpers, restores a saved user into AppGlobal.mUser and
 * registers custom validation annotations. It then reacts to events. A LogoutEvent clears the
 * global user and the stored JSON. A RequestCheckVersion sends a form request and always answers
 * with a NewVersionEvent. downloadUpdate is called directly with a UI context; it downloads the
 * APK behind a progress dialog and starts installation when the download completes.
 */
package com.caltarel.elvshi.client.application;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.download.DownloadFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StorageUtil;
import com.mobsandgeeks.saripaar.Validator;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.NewVersionInfo;
import com.caltarel.elvshi.client.pojo.User;
import com.caltarel.elvshi.client.pojo.event.LoginEvent;
import com.caltarel.elvshi.client.pojo.event.LogoutEvent;
import com.caltarel.elvshi.client.pojo.event.NewVersionEvent;
import com.caltarel.elvshi.client.pojo.event.RequestCheckVersion;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.validation.OptionalEmail;
import com.caltarel.elvshi.client.ui.validation.OptionalPhone;
import com.caltarel.elvshi.client.ui.validation.Phone;

import util.AppUtil;
import util.DensityUtil;
import util.PrefsStore;
import util.JsonUtil;
import util.FileUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		String processName = AppUtil.getProcessName(this);
		// Other processes of the app also create this Application; a null or different process
		// name returns early, so registration and user restore happen only in the process named
		// after the package.
		if (processName == null || !processName.equals(getPackageName())) {
			return;
		}
		// This registration is what routes LogoutEvent and RequestCheckVersion to the subscriber
		// methods below.
		EventBus.getDefault().register(this);
		DensityUtil.init(this);
		restoreLoginUser();
		Validator.registerAnnotation(OptionalEmail.class);
		Validator.registerAnnotation(OptionalPhone.class);
        Validator.registerAnnotation(Phone.class);
	}

	/**
	 * An empty stored value means nobody is logged in and no LoginEvent is posted; if parsing or
	 * posting throws, the stored JSON is blanked so the next start also treats the user as logged
	 * out.
	 */
	private void restoreLoginUser() {
		String json = PrefsStore.getLoginUser(this);
		if (TextUtils.isEmpty(json)) {
			return;
		}
		LogUtil.d(json);
		try {
			AppGlobal.mUser = JsonUtil.fromJson(json, User.class);
			EventBus.getDefault().post(new LoginEvent());
		} catch (Exception e) {
			PrefsStore.setLoginUser(this, "");
		}
	}

	@Subscribe
	public void onEvent(LogoutEvent event) {
		// The null check makes repeated logout events harmless: only the first one clears the
		// global user and the stored JSON.
		if (AppGlobal.mUser != null) {
			AppGlobal.mUser = null;
			PrefsStore.setLoginUser(this, "");
		}
	}

	@Subscribe
	public void onEvent(RequestCheckVersion event) {
		// The installed version name is sent as Number, with fixed Type and AppCode values.
		String versionNum = AppUtil.getVersionName(this);
		AppRequest request = new AppRequest.Build("Home/CheckLastestAppVersion")
				.addParam("Number", versionNum)
				.addParam("Type", "2")
				.addParam("AppCode","1").create();
		new HttpFormFuture.Builder(this)
				.setData(request)
				.setListener(new AgnettyFutureListener() {

					@Override
					public void onStart(AgnettyResult result) {
					}

					@Override
					public void onComplete(AgnettyResult result) {
						AppResponse appResponse = (AppResponse) result.getAttach();
						NewVersionEvent versionEvent;
						// Only Status 3 carries version details, converted to NewVersionInfo and
						// posted with code 1; any other status posts code 0 with the server
						// message.
						switch (appResponse.Status) {
							case 3:
								NewVersionInfo versionInfo = appResponse.resultsToObject(NewVersionInfo.class);
								versionEvent = new NewVersionEvent(1, appResponse.Message);
								versionEvent.versionInfo = versionInfo;
                                EventBus.getDefault().post(versionEvent);
								break;
							default:
								EventBus.getDefault().post(new NewVersionEvent(0, appResponse.Message));
								break;
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						// Failures also post code 0, so subscribers get an event on every outcome.
						EventBus.getDefault().post(new NewVersionEvent(0, "网络异常，请重试"));
					}
				}).execute();
	}

	/**
	 * 下载APK并更新
	 */
	public void downloadUpdate(Context context, NewVersionInfo versionInfo) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("软件版本更新");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back and outside touches cannot close the dialog, so the only way to stop it is the
		// negative button added below, which also cancels the download.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		// The same path is given to the download and later to the installer.
		String fileName = FileUrls.getFileName(versionInfo.Url);
		final String filePath = StorageUtil.getFilePath(context, fileName);
		final DownloadFuture downloadFuture = new DownloadFuture.Builder(context)
				.setUrl(versionInfo.Url)
				.setDownloadMode(0)
				.setPath(filePath)
				.setListener(new AgnettyFutureListener() {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						// 下载完成安装
						AppUtil.installApk(context, filePath);
						progressDialog.cancel();
					}

					@Override
					public void onProgress(AgnettyResult result) {
						int progress = result.getProgress();
						// ProgressDialog's default maximum is 100, so the value is drawn on that
						// scale.
						progressDialog.setProgress(progress);
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						progressDialog.cancel();
					}
				}).create();
		downloadFuture.execute();

		// The button is attached after execute(); it cancels the running future before closing the
		// dialog.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getText(R.string.cancel), (dialogInterface, which) -> {
			downloadFuture.cancel();
			dialogInterface.cancel();
		});
		progressDialog.show();
	}

}
