/*
 * Runs at app start: unless the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, it deletes
 * the previously downloaded APK, reads the stored account, password and knight id, fades in the
 * background and tries an automatic login. Login needs network, GPS and both credentials;
 * otherwise, or on any failure, it goes to the login screen. After a successful login the server's
 * version_number is compared with the local versionCode, and a mismatch starts an update check.
 * That check can lead to a confirm dialog, a storage permission request and a bound
 * DownloadService whose listener drives the progress dialog. Every other path ends in the main
 * screen, and both exits finish this activity.
 */
package com.vellalor.knight.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.VersionUpdateImpl;
import com.vellalor.knight.service.DownloadService;
import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.VersionUpdate;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.view.NumberProgressBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 开屏页
 */
public class SplashActivity extends BaseActivity implements VersionUpdateImpl {

	@BindView(R.id.ll_loading_bg)
	LinearLayout llLoadingBg;

	/**
	 * True only between a successful bindService call and the unbind in onComplete, so the unbind
	 * runs at most once per binding.
	 */
	private boolean isBindService;
	//下载服务的连接
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			//下载的控制类，可用来获取service
			DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
			// The binder exposes the running service so the progress listener can be attached
			// right after binding.
			DownloadService downloadService = binder.getService();
			//接口回调，用来通知更新ui
			downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
				@Override
				public void onProgress(float fraction) {
					LogUtil.showELog(TAG, "下载进度：" + fraction);
					//更新下载进度条
					if (number_bar!=null){
						// fraction is expected in 0..1 and is scaled to a percentage, e.g. 0.375
						// becomes 37 after the int cast; the null check covers progress arriving
						// before the update dialog exists.
						number_bar.setProgress((int) (100 * fraction));
					}
				}

				@Override
				public void onComplete(boolean completed, String message) {
					// The service is unbound on completion whether the download succeeded or
					// failed.
					if (isBindService){
						//解绑定的service
						unbindService(conn);
						isBindService=false;
					}
					//下载完成
					if (completed) {
						if (number_bar!=null){
							number_bar.setProgress(100);
						}
						showMessage(message);
						updatedialog.dismiss();
					} else {
						showMessage(message);
						updatedialog.dismiss();
						// A failed download does not block startup: the user continues to the main
						// screen with empty extras.
						gotoMainAct("", "", "", "", "");
					}
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
	private Dialog updatedialog = null;
	private NumberProgressBar number_bar = null;
	private String account = "";
	private String password = "";
	private String knight_id = "";
	private String sim = "";

	@Override
	protected int bindLayout() {
		return R.layout.splash_activity;
	}

	@Override
	protected void initDatas(Bundle savedInstanceState) {
		// When the system brings an existing instance forward, this splash closes at once instead
		// of repeating the login flow.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			removeOldApk();
			account = FutileUtils.getValue(context, "account");
			password = FutileUtils.getValue(context, "password");
			knight_id = FutileUtils.getValue(context, "knight_id");
			sim = NetworkUtil.getTheAssignSim(context);//获取手机网络运营商类型
			// The fade runs from 20% to full opacity over 2000 ms and is not awaited; login starts
			// immediately and may navigate away before it ends.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
			alphaAnimation.setDuration(2000);
			llLoadingBg.startAnimation(alphaAnimation);
			dologin();
		}
	}

	/**
	 * Back is ignored so the user cannot leave while login or the update check is pending.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * 登录
	 */
	private void dologin() {
		// Either credential missing means no automatic login is attempted.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
			gotoLoginAct();
		} else {
			login();
		}
	}

	/**
	 * 删除老的apk
	 */
	private void removeOldApk() {
		// The path is whatever was saved under "download.path"; only a regular file there is
		// deleted, a directory is left alone.
		String download_path = FutileUtils.getValue(context, "download.path");
		File fileName = new File(download_path);
		LogUtil.showELog(TAG, "老APK的存储路径 =" + download_path);
		if (fileName != null) {
			if (fileName.exists()) {
				if (fileName.isFile()) {
					fileName.delete();
					LogUtil.showELog(TAG, "存储器内存在老APK，进行删除操作");
				}
			}
		}
	}

	/**
	 * Starts the download: BIND_AUTO_CREATE creates DownloadService if needed, and the returned
	 * flag records whether it must later be unbound.
	 */
	@Override
	public void bindService(String apkUrl, String title, String appName) {
		//启动下载服务
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("download_url", apkUrl);
		intent.putExtra("title", title);
		intent.putExtra("app_name", appName);
		//绑定service，用来监听下载进度
		isBindService= bindService(intent, conn, BIND_AUTO_CREATE);
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		// Clears any indicator left from login before this request shows its own in onStart.
		dismissloading();
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("knight_id", knight_id);
		// The server decides whether an update exists from the local versionCode sent here.
		params.addFormDataPart("version", APPUtil.getPackageInfo(this).versionCode);
		params.addFormDataPart("client", "android");
		HttpRequest.post("https://backend.example/customersv2/knight_check_update", params, new BaseHttpRequestCallback<String>() {
			@Override
			public void onStart() {
				showloading();
			}

			@Override
			protected void onSuccess(String jsonresult) {
				LogUtil.showELog(TAG, "检测更新" + jsonresult);
				try {
					JSONObject obj = new JSONObject(jsonresult);
					// "pass" means an update is offered; any other result, or a missing field
					// raising JSONException, sends the user to the main screen.
					if (obj.getString("result").equals("pass")) {
						String updateurl = obj.getString("updateurl");
						// Confirming asks for storage write permission before downloading;
						// cancelling continues to the main screen.
						dialogdefault("温馨提示!", "发现新版本!", "去下载!", "取消", v -> permissionRequests("android.permission.WRITE_EXTERNAL_STORAGE", passRequestPermiss -> {
							if (passRequestPermiss) {
								String title = "麒麟出行正在更新";
								// The id is split on dots; with three or more segments the name is
								// built from the second and third, e.g. com.vellalor.knight gives
								// knight_vellalor, and com.a.b gives a_b. Ids with fewer segments
								// are used whole.
								String[] strs = BuildConfig.APPLICATION_ID.replace(".", ",").split(",");
								String filename = BuildConfig.APPLICATION_ID;
								if (strs.length > 2) {
									filename = (strs[2].equals("knight") ? "knight" : strs[1]) + "_" + (strs[2].equals("knight") ? strs[1] : strs[2]);
								}
								// The progress dialog is created before the download starts so
								// number_bar exists when the first progress callback arrives.
								showupdatedialog(title);
								VersionUpdate.checkVersion(SplashActivity.this, updateurl, title, filename);
							} else {
								showMessage("权限被拒绝");
								gotoMainAct("", "", "", "", "");
							}
						}), v -> gotoMainAct("", "", "", "", ""));
					} else {
						gotoMainAct("", "", "", "", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					gotoMainAct("", "", "", "", "");
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// A network failure on the update check only shows a message; startup continues to
				// the main screen.
				showMessage(getResources().getString(R.string.httperr));
				gotoMainAct("", "", "", "", "");
			}

			@Override
			public void onFinish() {
				dismissloading();
			}
		});
	}

	private void showupdatedialog(String title) {
		// Not cancelable by back or outside touch, so it stays up until onComplete dismisses it;
		// number_bar is stored for the progress listener.
		updatedialog = new Dialog(context, R.style.myDialog_style);
		updatedialog.setContentView(R.layout.dialog_update);
		updatedialog.setCancelable(false);
		updatedialog.setCanceledOnTouchOutside(false);
		number_bar = updatedialog.findViewById(R.id.number_bar);
		TextView progress_title = updatedialog.findViewById(R.id.progress_title);
		progress_title.setText(title);
		updatedialog.show();
	}

	/**
	 * 检测是否登录
	 */
	private void login() {
		// Without network or GPS the automatic login is skipped in favour of the login screen.
		if (!NetworkUtil.isNetAvailable(context)) {
			//当前网络不可用
			gotoLoginAct();
		} else {
			//当前网络可用
			if (!NetworkUtil.isGPSEnabled(context)) {
				//GPS未开启
				gotoLoginAct();
			} else {
				RequestParams params = new RequestParams(this);
				params.addFormDataPart("account", account);
				params.addFormDataPart("password", password);
				params.addFormDataPart("sim", sim);
				params.addFormDataPart("device", "android");
				params.addFormDataPart("version_number", BuildConfig.VERSION_NAME);
				params.addFormDataPart("appname", BuildConfig.APPNAME);
				params.addFormDataPart("company", Constants.ComPany);
				HttpRequest.post("https://backend.example/customersv2/login", params, new BaseHttpRequestCallback<String>() {
					@Override
					public void onStart() {
					}

					@Override
					protected void onSuccess(String jsonresult) {
						try {
							JSONObject obj = new JSONObject(jsonresult);
							LogUtil.showELog(TAG, "登录" + obj.toString());
							if (obj.getString("result").equals("pass")) {
								// The raw response and the credentials are saved only on a passing
								// login, so the next start can log in automatically again.
								FutileUtils.saveValue(context, "json", jsonresult);
								FutileUtils.saveValue(context, "account", account);
								FutileUtils.saveValue(context, "password", password);
								UserInfo userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
								// Wrapped so an exception from this call cannot stop the
								// navigation below.
								try {
									WilddogController.getInstance().uponlineIsshapeReal(knight_id);
								} catch (Exception e) {
									e.printStackTrace();
								}
								//检测更新
								if (!userInfo.getVersion_number().equals(String.valueOf(APPUtil.getPackageInfo(SplashActivity.this).versionCode))) {
									checkUpdate();
								} else {
									gotoMainAct("", "", "", "", "");
								}
							} else {
								gotoLoginAct();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showMessage(getResources().getString(R.string.jsonerr));
							dismissloading();
							gotoLoginAct();
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						showMessage(getResources().getString(R.string.httperr));
						dismissloading();
						gotoLoginAct();
					}

					@Override
					public void onFinish() {
					}
				});

			}
		}
	}

	/**
	 * Both navigation helpers dismiss the loading indicator, open the next screen and finish this
	 * one, so the splash is not left in the back stack.
	 */
	private void gotoLoginAct() {
		dismissloading();
		ActivityJumpControl.getInstance(activity).gotoLoginActivity();
		finish();
	}

	//跳转到主页
	private void gotoMainAct(String pagetype, String order_id, String price, String voucher_id, String voucher_credit) {
		dismissloading();
		ActivityJumpControl.getInstance(activity).gotoMainActivity(pagetype, order_id, price, voucher_id, voucher_credit);
		finish();
	}
}
