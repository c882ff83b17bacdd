/*
 * Coordinates Android runtime permission requests and a privacy agreement dialog on top of
 * RenbeNia, PermissionDialogHelper, PermissionSpStore for persisted flags and
 * PermissionEventReporter for analytics events. Requests run one PermissionItem at a time.
 * requestPermissionsWithDialog (scene 0) or requestPermissionsForCheckScene (scene 1) handles the
 * head of a mutable list. Each outcome, including dialog clicks and returns from settings, removes
 * the item or keeps it and then re-enters processNextPermissions. That method either continues
 * with the new head or reports the final result once the list is empty. Results collect in the
 * static grantedItems and deniedItems lists, which are cleared when a dialog-driven flow starts,
 * so only one such flow should run at a time.
 */
package com.galdetix.renbenia;

import renbenia.privacy.sdk.util.ActivityChecker;
import renbenia.privacy.PermissionEventReporter;
import renbenia.privacy.PermissionSpStore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PermissionHelper {

	/**
	 * Items reported as granted when a sequential flow finishes. requestPermissions seeds it with
	 * items that were already granted, each per-item success adds to it, and
	 * processNextPermissions reads it once the pending list is empty.
	 */
	static List<PermissionItem> grantedItems = new ArrayList<>();
	/**
	 * Items reported as denied when a flow finishes. requestPermissions seeds it with optional
	 * items that get no dialog, and the per-item handlers add items whose request ends in refusal.
	 */
	static List<PermissionItem> deniedItems = new ArrayList<>();

	/**
	 * 检测是否满足显示隐私协议的条件，满足则显示
	 *
	 * @param activity       Activity对象
	 * @param privacyConfig  弹窗配置
	 * @param privacyCallback 回调
	 */
	static void showPrivacyAgreementIfNeeded(final FragmentActivity activity,
											 PrivacyConfig privacyConfig,
											 OnPrivacyCallback privacyCallback){

		// With an invalid activity or no config, nothing is shown and no callback fires at all.
		if(!ActivityChecker.isActivityValid(activity) || privacyConfig==null) return;

		// When the dialog is not needed, the callback is told the user already agreed, so callers
		// continue from one place either way.
		if(shouldShowPrivacyAgreement(activity, privacyConfig)){
			PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, privacyCallback);
		}else{
			if(privacyCallback != null) privacyCallback.onPrivacyAndProtocolAgreed();
		}
	}

	// 运行时请求权限
	private static void requestRuntimePermissions(Context context,
                                                  RequestCallback requestCallback,
                                                  String... permissions){

		// Every runtime prompt in this class goes through here: RenbeNia is asked for the given
		// names and the outcome is routed to requestCallback.
		RenbeNia.runtime(context, permissions).request(requestCallback);
	}

	static void requestPermissions(FragmentActivity activity,
								   final IPermissionCallback permissionCallback ,
								   PermissionItem... permissions){

		// Reporting setup runs before any early return, so even below M or with no items the call
		// is reported.
		PermissionEventReporter.loadPermissionGuideConfig();
		PermissionEventReporter.reportCallAuthor(activity);

		// 版本低于M
		if(isBelowMarshmallow()){
			// Below M, permissions are granted at install time, so every item is reported as
			// granted; scene 0 also clears the guide flag in notifyPermissionResult.
			notifyPermissionResult(activity, permissionCallback, permissions, null, true,
					0);
			return;
		}

		// A null activity reports every item as denied, with allPermissionsGranted false.
		if(activity == null){
			notifyPermissionResult(activity, permissionCallback, null, permissions, false,
					0);
			return;
		}

		// Nothing to ask counts as success, and the given array, possibly null or empty, is passed
		// back as the granted items.
		if(permissions == null || permissions.length == 0){
			notifyPermissionResult(activity, permissionCallback, permissions, null, true,
					0);
			return;
		}

		List<PermissionItem> dialogPermissions = new ArrayList<>();
		List<PermissionItem> grantedPermissions = new ArrayList<>();
		List<PermissionItem> deniedPermissions = new ArrayList<>();
		// Null entries are dropped. Granted items go to grantedPermissions and every ungranted
		// item goes to deniedPermissions. Ungranted items that are necessary, or whose guide is
		// still enabled, also go to dialogPermissions. Example: necessary A ungranted, optional B
		// ungranted with its guide off, and C granted give dialog [A], denied [A, B] and granted
		// [C].
		for (PermissionItem item : permissions) {
			if (item == null) {
				continue;
			}

			if (!isPermissionGranted(activity, item.getPermissions())) {
				// Testing necessary first means shouldShowGuide, which may write flags, runs only
				// for optional items.
				if (item.necessary) {
					// 权限必要，且没有授权，则弹框
					dialogPermissions.add(item);
				} else if(shouldShowGuide(item.getPermissions())){
					// 权限不必要，且没有授权，若引导没有被禁用，则弹框
					dialogPermissions.add(item);
				}
				deniedPermissions.add(item);
			} else {
				grantedPermissions.add(item);
			}
		}

		// The marker is written after the loop, so on the very first call shouldShowGuide still
		// sees a value below 20000 and uses the legacy global flag; later calls use per-permission
		// flags. The stored value is only raised, never lowered.
		int storedSdkVersion = PermissionSpStore.getInt("sp_sdk_version_key", 0);
		if(storedSdkVersion < 20002){
			PermissionSpStore.putInt("sp_sdk_version_key", 20002);
		}

		// With no dialog needed, the result is reported at once as success even if some optional
		// items stay denied. If building the arrays throws, success is reported with null arrays.
		if(dialogPermissions.size() == 0){
			try{
				notifyPermissionResult(activity, permissionCallback,
						grantedPermissions.toArray(new PermissionItem[0]),
						deniedPermissions.toArray(new PermissionItem[0]), true,
						0);
			}catch (Throwable t){
				t.printStackTrace();
				notifyPermissionResult(activity, permissionCallback, null,
						null, true,
						0);
			}
			return;
		}

		// The shared lists are reset only on this dialog path. Removing the dialog items leaves in
		// deniedItems only the optional items that will not be asked; in the example above, denied
		// becomes [B] and the flow then handles [A].
		grantedItems.clear();
		deniedItems.clear();
		grantedItems.addAll(grantedPermissions);
		deniedPermissions.removeAll(dialogPermissions);
		deniedItems.addAll(deniedPermissions);
		requestPermissionsWithDialog(activity, "", permissionCallback, dialogPermissions);
	}


	/**
	 * 检查单个权限
	 * @param permissionName 权限名
	 * @param checkScene 检测场景
	 * @param checkPeriod 检测周期
	 */
	static void checkSinglePermission(final Context context, final String permissionName, final String checkScene,
									  final int checkPeriod, final IPermissionSingleCheckCallback permissionCheckCallback){
		// The key combines permission and scene, so one permission keeps a separate counter per
		// scene; -1 means it was never checked.
		String key = permissionName + checkScene + "scene";
		int preCheckCount = PermissionSpStore.getInt(key, -1);
		// Below M the permission counts as granted, the stored count is reported unchanged and
		// nothing is written.
		if (isBelowMarshmallow()) {
			if (permissionCheckCallback != null) {
				permissionCheckCallback.onCheckResult(permissionName, preCheckCount, true);
			}
			return;
		}

		if (context == null) {
			if (permissionCheckCallback != null) {
				permissionCheckCallback.onCheckResult(permissionName, preCheckCount, false);
			}
			return;
		}

		// An empty name is reported as granted without touching the counter.
		if (TextUtils.isEmpty(permissionName)) {
			if (permissionCheckCallback != null) {
				permissionCheckCallback.onCheckResult(permissionName, preCheckCount, true);
			}
			return;
		}

		boolean isPermissionGranted = PermissionHelper.isPermissionGranted(context, permissionName);

		// 检测次数自增
		final int nextCheckCount = preCheckCount + 1;
		// Trace with checkPeriod 3 and no stored value. The first call has pre -1, so it prompts
		// at once and resets the counter to 0. The next two calls store 1 and 2 and report denied
		// without prompting. The call after that reaches 3, prompts and resets to 0. A checkPeriod
		// of 0 or less never prompts and only counts.
		if (!isPermissionGranted) {
			// Persist the check trigger count
			PermissionSpStore.putInt(key, nextCheckCount);
			if (checkPeriod > 0 && (preCheckCount == -1 || nextCheckCount >= checkPeriod)) {
				// 设置当前检测次数为0
				PermissionSpStore.putInt(key, 0);
				PermissionEventReporter.reportRequest(context, "", permissionName, 1, checkScene);
				// The callback receives nextCheckCount even though the stored counter was just
				// reset to 0.
				requestRuntimePermissions(context, new RequestCallback() {
					@Override
					public void onPermissionsGranted(List<String> permissions) {
						PermissionEventReporter.reportGranted(context, "", permissionName, 1, checkScene);
						if (permissionCheckCallback != null) {
							// 授予
							permissionCheckCallback.onCheckResult(permissionName, nextCheckCount, true);
						}
					}

					@Override
					public void onPermissionsDenied(List<String> deniedList, List<String> grantedList) {
						// After a denial, the permanent-denial check decides which event is
						// reported; both branches report false to the callback.
						if (isPermanentlyDenied(context, permissionName)) {
							PermissionEventReporter.reportForeverDenied(context, "", permissionName, 1, checkScene);
						} else {
							PermissionEventReporter.reportDenied(context, "", permissionName, 1, checkScene);
						}
						if (permissionCheckCallback != null) {
							permissionCheckCallback.onCheckResult(permissionName, nextCheckCount, false);
						}
					}
				}, permissionName);
			} else {
				if (permissionCheckCallback != null) {
					// 拒绝
					permissionCheckCallback.onCheckResult(permissionName, nextCheckCount, false);
				}
			}
		} else {
			// Persist the check trigger count
			PermissionSpStore.putInt(key, 0);
			// The counter is reset so a later denial starts a new cycle, but the reported count is
			// still preCheckCount + 1.
			if (permissionCheckCallback != null) {
				// 授予
				permissionCheckCallback.onCheckResult(permissionName, nextCheckCount, true);
			}
		}
	}


	/**
	 * 检测是否满足显示隐私协议的条件，满足则按配置的UI样式显示
	 * @param activity Activity对象
	 * @param privacyConfig 隐私弹窗配置
	 * @param privacyCallback 回调
	 */
	static void showPrivacyAgreementWithUi(final FragmentActivity activity, PrivacyConfig privacyConfig,
										   OnPrivacyCallback privacyCallback){

		if (!ActivityChecker.isActivityValid(activity) || privacyConfig == null) {
			return;
		}

		if (shouldShowPrivacyAgreement(activity, privacyConfig)) {
			// The presence of privacyUIConfig alone selects the custom dialog over the default
			// one.
			if (privacyConfig.privacyUIConfig != null) {
				// 自定义弹框样式
				PermissionDialogHelper.showCustomPrivacyDialog(activity, privacyConfig, privacyCallback);
			} else {
				PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, privacyCallback);
			}
		} else {
			if (privacyCallback != null) {
				privacyCallback.onPrivacyAndProtocolAgreed();
			}
		}
	}


	/**
	 * 检测权限，不弹出默认的弹窗以说明当前需要使用的权限
	 */
	static void checkPermissions(final Context context, final IPermissionCheckCallback checkCallback, String... permissions) {
		// 版本低于M
		if (isBelowMarshmallow()) {
			// Below M every name is reported as granted and the denied argument is null; the
			// callback takes the granted array first, then the denied one.
			if (checkCallback != null) {
				// 授予
				checkCallback.onCheckResult(permissions, null);
			}
			return;
		}

		// Without a context every given name is reported as denied.
		if (context == null) {
			if (checkCallback != null) {
				// 拒绝
				checkCallback.onCheckResult(null, permissions);
			}
			return;
		}

		if (permissions == null || permissions.length == 0) {
			// 授予
			if (checkCallback != null) {
				checkCallback.onCheckResult(permissions, null);
			}
			return;
		}

		// Uses RenbeNia's check entry point rather than request. Exceptions thrown while
		// converting the lists or inside the callback are caught and printed, so this method does
		// not throw from there.
		RenbeNia.runtime(context, permissions).check(new RequestCallback() {

			@Override
			public void onPermissionsDenied(List<String> deniedList, List<String> grantedList) {
				try {
					if (checkCallback != null) {
						// 拒绝
						checkCallback.onCheckResult(grantedList.toArray(new String[0]), deniedList.toArray(new String[0]));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPermissionsGranted(List<String> permissions) {
				try {
					if (checkCallback != null) {
						// 授予
						checkCallback.onCheckResult(permissions.toArray(new String[0]), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 是否已获取权限
	 *
	 * @param context     上下文
	 * @param permissions 权限项
	 * @return 是否已获取权限
	 */
	static boolean isPermissionGranted(Context context, String... permissions) {
		// True below M. Otherwise false for a null context. Otherwise RenbeNia's answer for all
		// given names together.
		return isBelowMarshmallow() || context != null && RenbeNia.runtime(context, permissions).isGranted();
	}

	/**
	 * 显示隐私协议弹窗，直接显示，不做预期检测
	 * @param activity Activity对象
	 * @param privacyConfig 隐私弹窗配置
	 * @param privacyCallback 回调
	 */
	static void showPrivacyAgreementDirectly(final FragmentActivity activity, PrivacyConfig privacyConfig,
											 OnPrivacyCallback privacyCallback){

		// Skips shouldShowPrivacyAgreement and ignores privacyUIConfig, always using the default
		// dialog.
		if (!ActivityChecker.isActivityValid(activity) || privacyConfig == null) {
			return;
		}
		// 默认显示UI样式
		PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, privacyCallback);
	}

	// 是否需要显示隐私协议弹窗
	static boolean shouldShowPrivacyAgreement(Context context, PrivacyConfig privacyConfig) {
		// Without a context or config the dialog is never needed.
		if (context == null || privacyConfig == null) return false;

		// forceShow overrides both the persisted flag and the update rule until
		// setPrivacyAgreed(true) runs in this process, because privacyAgreed lives only in memory.
		if(privacyConfig.forceShow && !getPrivacyAgreed()) return true;

		boolean isAppUpdate = false;

		// The app counts as updated when lastUpdateTime is later than firstInstallTime; a fresh
		// install has the two equal. If reading package info fails, isAppUpdate stays false and
		// the app is treated as a fresh install.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			long firstInstallTime = packageInfo.firstInstallTime;
			long lastUpdateTime = packageInfo.lastUpdateTime;

			//最后更新时间晚于第一次安装时间，为更新安装
			isAppUpdate = lastUpdateTime > firstInstallTime;

		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Shown only while the persisted flag is true (true when absent) and the app is either not
		// updated or the config opts in for updating users. Example: flag absent, app updated,
		// userFromUpdateShow false gives false.
		return PermissionSpStore.getBoolean("show_privacy_agreement_key", true)
				&& (!isAppUpdate || privacyConfig.userFromUpdateShow);
	}

	/**
	 * 显示隐私协议弹窗，直接显示，不做预期检测，按配置选择UI样式
	 * @param activity Activity对象
	 * @param privacyConfig 隐私弹窗配置
	 * @param privacyCallback 回调
	 */
	static void showPrivacyAgreementWithUiDirectly(final FragmentActivity activity, PrivacyConfig privacyConfig,
												   OnPrivacyCallback privacyCallback){

		if (!ActivityChecker.isActivityValid(activity) || privacyConfig == null) {
			return;
		}

		// Same style choice as showPrivacyAgreementWithUi, but with no shouldShowPrivacyAgreement
		// check.
		if (privacyConfig.privacyUIConfig != null) {
			// 自定义弹框样式
			PermissionDialogHelper.showCustomPrivacyDialog(activity, privacyConfig, privacyCallback);
		} else {
			PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, privacyCallback);
		}
	}

	/**
	 * 用户从设置弹窗前往设置页后，重新检测当前权限项并继续处理
	 */
	static void handleSettingDialog(final FragmentActivity activity,
									final int requestScene,
									final PermissionItem item,
									final List<PermissionItem> pmsList,
									final IPermissionCallback permissionCallback) {
		// Settings are only opened for a live activity and an item with a permission array;
		// otherwise the item is counted as denied and the flow continues.
		if (activity != null && item != null && item.getPermissions() != null) {
			// The settings dialog is closed before RenbeNia goes to the settings page.
			PermissionDialogHelper.dismissDialog(activity, "PmsSettingDialog");
			RenbeNia.runtime(activity, item.getPermissions()).requestFromSetting(new RequestCallback() {
				@Override
				public void onPermissionsGranted(List<String> permissions) {
					if (permissions != null) {
						for (String permissionName : permissions) {
							PermissionEventReporter.reportGoSettingGranted(activity, permissionName, requestScene, item.scene);
						}
					}
					// A grant in settings moves the item from the pending list into grantedItems.
					grantedItems.add(item);
					pmsList.remove(item);
					processNextPermissions(activity, "", permissionCallback, pmsList, requestScene);
				}

				@Override
				public void onPermissionsDenied(List<String> denied, List<String> grantedList) {
					// On denial the item stays at the head of pmsList, so processNextPermissions
					// asks for it again.
					if (denied != null) {
						for (String permissionName : denied) {
							PermissionEventReporter.reportGoSettingDenied(activity, permissionName, requestScene, item.scene);
						}
					}
					// 当前项仍保留在列表中，继续处理时会再次申请
					try {
						processNextPermissions(activity, "", permissionCallback, pmsList, requestScene);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return;
		}

		// Fallback path: a missing activity or permission array ends this item as denied.
		if (item != null) {
			deniedItems.add(item);
			pmsList.remove(item);
		}
		processNextPermissions(activity, "", permissionCallback, pmsList, requestScene);
	}

	/**
	 * Runtime permissions exist only from M (API 23) on.
	 */
	private static boolean isBelowMarshmallow() {
	    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

	/**
	 * Any Throwable from the platform call is printed and yields false.
	 */
	@RequiresApi(api = Build.VERSION_CODES.R)
	public static boolean hasAllFilesAccess() {
		try {
			return Environment.isExternalStorageManager();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * In-memory agreement flag, false at process start. Only the forceShow branch of
	 * shouldShowPrivacyAgreement reads it, and setPrivacyAgreed is its writer.
	 */
	private static boolean privacyAgreed = false;

	public static boolean getPrivacyAgreed() {
		return privacyAgreed;
	}

	public static void setPrivacyAgreed(boolean privacyAgree) {
		privacyAgreed = privacyAgree;
	}

	/**
	 * 逐项申请权限，被拒绝时视情况弹出设置或警告弹窗
	 */
	static void requestPermissionsForScene(FragmentActivity activity,
										   final IPermissionCallback permissionCallback ,
										   PermissionItem... permissions) {

		// 版本低于M
		if (isBelowMarshmallow()) {
			// Scene 1 below M reports every item as granted and, unlike scene 0, does not touch
			// the guide flag.
			notifyPermissionResult(activity, permissionCallback, permissions, null, true,
					1);
			return;
		}

		if (activity == null) {
			notifyPermissionResult(activity, permissionCallback, null, permissions, false,
					1);
			return;
		}

		if (permissions == null || permissions.length == 0) {
			// Nothing to ask counts as success, with null arrays.
			notifyPermissionResult(activity, permissionCallback, null, null, true,
					1);
			return;
		}

		// Every scene flow starts from empty shared lists.
		grantedItems.clear();
		deniedItems.clear();
		// Copied into an ArrayList because handlers remove items as they go; the list from
		// Arrays.asList is fixed-size, and its remove would throw UnsupportedOperationException.
		requestPermissionsForCheckScene(activity, "", permissionCallback, new ArrayList<>(Arrays.asList(permissions)));
	}

	// 回调结果
	private static void notifyPermissionResult(Context activity,
											   IPermissionCallback permissionResultCallback,
											   PermissionItem[] granted,
											   PermissionItem[] denied,
											   boolean allPermissionsGranted,
											   int requestScene) {
		// Only a fully successful scene 0 outcome turns off the legacy global guide flag and
		// reports authorization success; other outcomes just reach the callback.
		if (allPermissionsGranted) {
			if (requestScene == 0) {
				// 不再弹出权限提醒框
				PermissionSpStore.putBoolean("show_permission_guide_key", false);
				PermissionEventReporter.reportAuthorSuccess(activity);
			}
		}

		if (permissionResultCallback != null) {
			permissionResultCallback.onRequestPermissionResult(granted, denied, allPermissionsGranted);
		}
	}

	/**
	 * 非必须权限是否需要弹出引导；引导已关闭时，同时为各权限记录不再引导
	 */
	private static boolean shouldShowGuide(String[] permissions) {
		// No permissions means no guide.
		if (permissions == null || permissions.length == 0) return false;

		// The mode depends on the marker written by requestPermissions. From 20000 on, the guide
		// is shown if any of the item's permissions still has its own flag true (true when
		// absent); for [X, Y] with X false and Y absent the result is true.
		int storedSdkVersion = PermissionSpStore.getInt("sp_sdk_version_key", 0);
		if (storedSdkVersion >= 20000) {

			for (String permission : permissions) {
				boolean showGuide = PermissionSpStore.getBoolean(permission, true);
				if (showGuide) {
					return true;
				}
			}
			return false;
		}else{
			// Legacy mode reads one global flag. When it is off, false is copied to each
			// permission, so per-permission mode keeps the guide off later.
			boolean showGuide = PermissionSpStore.getBoolean("show_permission_guide_key", true);
			if (!showGuide) {
				for (String permission : permissions) {
					PermissionSpStore.putBoolean(permission, false);
				}
			}
			return showGuide;
		}
	}

	/**
	 * Process permission items after currently handled
	 *
	 * @param activity          {@link FragmentActivity}
	 * @param permissionCallback  {@link IPermissionCallback}
	 * @param pmsList           Permission items list that scheduled but haven't handle yet
	 * @param requestScene      权限申请场景：0 带引导弹窗的申请，1 场景申请
	 */
	static void processNextPermissions(final FragmentActivity activity,
									   String startDialogEventName,
									   final IPermissionCallback permissionCallback,
									   final List<PermissionItem> pmsList,
									   int requestScene) {
		// A null list ends the flow as failure.
		if (pmsList == null) {
			notifyPermissionResult(activity, permissionCallback, null, null, false, requestScene);
			return;
		}

		// A non-empty list sends its head item to the scene's handler, which calls back here once
		// the item resolves. This forms a loop across asynchronous callbacks.
		if (pmsList.size() > 0) {
			if (requestScene == 0) {
				requestPermissionsWithDialog(activity, startDialogEventName, permissionCallback, pmsList);
			} else {
				requestPermissionsForCheckScene(activity, startDialogEventName, permissionCallback, pmsList);
			}
		} else {
			try {
				boolean necessaryGrantDone = true;
				// Grant to current demand that only necessary permission items have done
				if (requestScene == 1) {
					// Scene 1 succeeds only if no necessary item ended up in deniedItems; scene 0
					// always passes true here.
					if (deniedItems != null) {
						for (PermissionItem item : deniedItems) {
							if (item != null && item.necessary) {
								necessaryGrantDone = false;
								break;
							}
						}
					}
				}

				notifyPermissionResult(activity, permissionCallback,
						grantedItems.toArray(new PermissionItem[0]),
						deniedItems.toArray(new PermissionItem[0]),
						necessaryGrantDone,
						requestScene);

			} catch (Exception e) {
				// If building the arrays throws, the flow is reported as success with null arrays.
				e.printStackTrace();
				notifyPermissionResult(activity, permissionCallback, null, null, true, requestScene);
			}
		}
	}

	/**
	 * 申请权限
	 */
	private static void requestPermissionsWithDialog(final FragmentActivity activity, final String startDialogEventName,
													 final IPermissionCallback permissionCallback, final List<PermissionItem> pmsList) {
		// A null activity or an empty list ends the flow with failure; processNextPermissions only
		// calls here with a non-empty list.
		if (activity == null) {
			// 拒绝
			notifyPermissionResult(activity, permissionCallback, null, null, false,
					0);
			return;
		}

		if (pmsList == null || pmsList.size() == 0) {
			// 拒绝
			notifyPermissionResult(activity, permissionCallback, null, null, false,
					0);
			return;
		}

		// Always works on the head of the list; an item with no permissions counts as granted
		// without a prompt.
		final PermissionItem item = pmsList.get(0);
		if (item == null || item.getPermissions() == null || item.getPermissions().length == 0) {
			// 插到已授权集合
			grantedItems.add(item);
			pmsList.remove(item);
			processNextPermissions(activity, "", permissionCallback, pmsList, 0);
			return;
		}

		// An optional item's per-permission guide flag is set to false before prompting, so
		// shouldShowGuide in per-permission mode won't offer it again. The start event name is
		// "#warning_dialog" when the item is asked again after a warning.
		for (String permission : item.getPermissions()) {
			if (!item.necessary) {
				// 如果权限非必须申请，设置为不展示引导，若已存在则会覆盖掉
				PermissionSpStore.putBoolean(permission, false);
			}

			// 上报权限申请
			PermissionEventReporter.reportRequest(activity, startDialogEventName, permission, 0, null);
		}

		requestRuntimePermissions(activity, new RequestCallback() {
			@Override
			public void onPermissionsGranted(List<String> permissions) {
				if (permissions != null) {
					for (String permissionName : permissions) {
						// 上报权限授予
						PermissionEventReporter.reportGranted(activity, startDialogEventName, permissionName, 0, null);
					}
				}
				// On grant the item moves to grantedItems and leaves the list, and processing
				// continues with the next head.
				grantedItems.add(item);
				pmsList.remove(item);

				processNextPermissions(activity, "", permissionCallback, pmsList, 0);
			}

			@Override
			public void onPermissionsDenied(final List<String> denied, List<String> grantedList) {
				// 上报权限拒绝
				try {
					// Permanent denial is evaluated once for all denied names together, so every
					// denied name is reported the same way.
					boolean isForeverDenied = false;
					if (denied != null) {
						isForeverDenied = isPermanentlyDenied(activity, denied.toArray(new String[0]));
						for (String permissionName : denied) {
							// 上报权限永久拒绝，无法再次申请
							if (isForeverDenied) {
								PermissionEventReporter.reportForeverDenied(activity, startDialogEventName, permissionName, 0, null);
							} else {
								PermissionEventReporter.reportDenied(activity, startDialogEventName, permissionName, 0, null);
							}
						}
					}

					// Take action when permission denied
					if (item.necessary) {
						// A necessary item does not leave the list through a plain denial. A
						// permanent denial shows the settings dialog, whose confirm continues in
						// handleSettingDialog. Any other denial shows the warning dialog, whose
						// confirm asks again for the same item, still at the head. Negative clicks
						// do nothing here.
						if (isForeverDenied) {
							// 必须申请，被长期拒绝，去手机设置勾选
							PermissionDialogHelper.showSettingDialog(activity,
									0, item, new OnConfirmClickListener() {
										@Override
										public void onPositiveClick(View v) {
											// 上报权限去应用设置点击
											for (String permissionName : denied) {
												PermissionEventReporter.reportDialogClick(activity, permissionName, "setting_dialog", "#go_setting", 0, item.scene);
											}
											// 继续处理下一个场景项
											handleSettingDialog(activity, 0, item, pmsList, permissionCallback);
										}

										@Override
										public void onNegativeClick(View v) {
										}
									});
						} else {
							// 必须申请，弹出警告弹窗后重新申请
							PermissionDialogHelper.showWarningDialog(activity,
									0, item, new OnConfirmClickListener() {
										@Override
										public void onPositiveClick(View v) {
											// 上报权限警告弹窗点击
											if (denied != null) {
												for (String permissionName : denied) {
													PermissionEventReporter.reportDialogClick(activity, permissionName, "warning_dialog", "#known", 0, item.scene);
												}
											}
											// The repeated request is tagged "#warning_dialog",
											// which reportRequest then receives for each
											// permission.
											PermissionDialogHelper.dismissDialog(activity, "PmsWarningDialog");
											// 先关闭warning弹层，再进行下一个流程
											processNextPermissions(activity, "#warning_dialog", permissionCallback, pmsList, 0);
										}

										@Override
										public void onNegativeClick(View v) {
										}
									});
						}
					} else {
						// 非必须权限，放入拒绝集合并继续处理下一项
						deniedItems.add(item);
						pmsList.remove(item);
						processNextPermissions(activity, "", permissionCallback, pmsList, 0);
					}

				} catch (Exception e) {
					// Any exception while handling a denial counts the item as denied and
					// continues, so the flow still reaches a result.
					e.printStackTrace();
					deniedItems.add(item);
					pmsList.remove(item);
					processNextPermissions(activity, "", permissionCallback, pmsList, 0);
				}
			}
		}, item.getPermissions());
	}

	/**
	 * Asks RenbeNia whether the given names, passed together, include a permanently denied one.
	 */
	static boolean isPermanentlyDenied(Context context, String... permissions) {
		return RenbeNia.runtime(context, permissions).hasAlwaysDeniedPermission();
	}


	/**
	 * 场景申请权限，被拒绝时视情况弹出设置或警告弹窗
	 */
	private static void requestPermissionsForCheckScene(final FragmentActivity activity, final String startDialogEventName,
														final IPermissionCallback permissionCallback, final List<PermissionItem> pmsList) {
		// Same guards as scene 0, reported with scene 1.
		if (activity == null) {
			// 拒绝
			notifyPermissionResult(activity, permissionCallback, null, null, false,
					1);
			return;
		}

		if (pmsList == null || pmsList.size() == 0) {
			// 拒绝
			notifyPermissionResult(activity, permissionCallback, null, null, false,
					1);
			return;
		}

		final PermissionItem item = pmsList.get(0);
		if (item == null || item.getPermissions() == null || item.getPermissions().length == 0) {
			// 插到已授权集合
			grantedItems.add(item);
			pmsList.remove(item);
			processNextPermissions(activity, "", permissionCallback, pmsList, 1);
			return;
		}

		// Unlike scene 0, items already granted are skipped without a prompt, because
		// requestPermissionsForScene does not filter them first.
		if (isPermissionGranted(activity, item.getPermissions())) {
			// 插到已授权集合
			grantedItems.add(item);
			pmsList.remove(item);
			processNextPermissions(activity, "", permissionCallback, pmsList, 1);
			return;
		}

		// Scene 1 request events carry the item's own scene, while scene 0 passes null.
		for (String permission : item.getPermissions()) {
			// 上报权限申请
			PermissionEventReporter.reportRequest(activity, startDialogEventName, permission, 1, item.scene);
		}

		requestRuntimePermissions(activity, new RequestCallback() {
			@Override
			public void onPermissionsGranted(List<String> permissions) {
				if (permissions != null) {
					for (String permissionName : permissions) {
						// 上报权限授予
						PermissionEventReporter.reportGranted(activity, startDialogEventName, permissionName, 1, item.scene);
					}
				}
				grantedItems.add(item);
				pmsList.remove(item);

				processNextPermissions(activity, "", permissionCallback, pmsList, 1);
			}

			@Override
			public void onPermissionsDenied(final List<String> denied, List<String> grantedList) {
				// 上报权限拒绝
				boolean isForeverDenied = false;
				if (denied != null) {
					isForeverDenied = isPermanentlyDenied(activity, denied.toArray(new String[0]));
					for (String permissionName : denied) {
						// 上报权限永久拒绝，无法再次申请
						if (isForeverDenied) {
							PermissionEventReporter.reportForeverDenied(activity, startDialogEventName, permissionName, 1, item.scene);
						} else {
							PermissionEventReporter.reportDenied(activity, startDialogEventName, permissionName, 1, item.scene);
						}
					}
				}

				// Take action when permission denied
				if (isForeverDenied) {
					// Long time denied, pop a dialog to ask user grant permission in settings
					PermissionDialogHelper.showSettingDialog(activity,
							1, item, new OnConfirmClickListener() {
								@Override
								public void onPositiveClick(View v) {
									// 上报权限去应用设置
									for (String permissionName : denied) {
										PermissionEventReporter.reportDialogClick(activity, permissionName, "setting_dialog", "#go_setting", 1, item.scene);
									}
									// Confirm hands off to handleSettingDialog in scene 1, which
									// re-checks the item after settings.
									handleSettingDialog(activity, 1, item, pmsList, permissionCallback);
								}

								@Override
								public void onNegativeClick(View v) {
									// 上报权限不去应用设置
									for (String permissionName : denied) {
										PermissionEventReporter.reportDialogClick(activity, permissionName, "setting_dialog", "#not_setting", 1, item.scene);
									}
									// Declining settings closes the dialog and counts the item as
									// denied; unlike scene 0, the negative click here moves the
									// flow on.
									PermissionDialogHelper.dismissDialog(activity, "PmsSettingDialog");
									// 不勾选权限，视作拒绝
									deniedItems.add(item);
									pmsList.remove(item);
									processNextPermissions(activity, "", permissionCallback, pmsList, 1);
								}
							});
				} else {
					// For a non-permanent denial, an item without showWarning is denied at once.
					// warningShown allows at most one warning per pass. The first denial sets it
					// and shows a warning whose confirm asks again. A second denial finds it set,
					// clears it so a later flow can warn again, and denies the item.
					if (!item.showWarning) {
						// 不需要warning弹框
						deniedItems.add(item);
						pmsList.remove(item);
						processNextPermissions(activity, "", permissionCallback, pmsList, 1);
					} else {
						// 需要warning弹框
						if (item.warningShown) {
							// 已经展示过warning弹框
							item.warningShown = false;
							deniedItems.add(item);
							pmsList.remove(item);
							processNextPermissions(activity, "", permissionCallback, pmsList, 1);
						} else {
							item.warningShown = true;
							// 弹出警告弹窗后重新申请
							PermissionDialogHelper.showWarningDialog(activity,
									1, item, new OnConfirmClickListener() {
										@Override
										public void onPositiveClick(View v) {
											if (denied != null) {
												for (String permissionName : denied) {
													// 上报权限警告弹窗点击
													PermissionEventReporter.reportDialogClick(activity, permissionName, "warning_dialog", "#known", 1, item.scene);
												}
											}
											PermissionDialogHelper.dismissDialog(activity, "PmsWarningDialog");
											// Asks again for the same head item, tagged
											// "#warning_dialog".
											processNextPermissions(activity, "#warning_dialog", permissionCallback, pmsList, 1);
										}

										@Override
										public void onNegativeClick(View v) {
										}
									});
						}
					}
				}
			}
		}, item.getPermissions());
	}

}
