/*
 * Resolves device identifiers such as device id, IMEI, IMSI, ICCID, MAC, Android id and install
 * channel from two providers, WlbInfoReflect and UbaOneIdReflector, under a process-wide source
 * mode. Each public getter wraps one call per provider in a ValueGetter and hands them to
 * resolveValue. Depending on the mode, resolveValue reads only the wlb provider, only the uba
 * provider, or by default tries wlb first and falls back to uba. A result counts only when it is
 * non-null, non-empty and different from the caller's default; otherwise the default is returned.
 * Anything thrown by a provider call is caught in safeGet and treated as empty, and setSource or
 * resetSource change the mode for every later call.
 */
package com.welvalor.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * 设备信息取值，可从 wlb 或 uba 获取
 */
public class FbWlbUbaInfo {

	/**
	 * 无效值处理
	 */
	private static final String EMPTY_VALUE = "";

	/**
	 * 默认自动获取
	 */
	private static volatile DeviceInfoSource source = DeviceInfoSource.SOURCE_AUTO;

	private FbWlbUbaInfo() {
	}

	/**
	 * deviceId，先从wlb取值，取不到再从一站式服务拿
	 */
	public static String getDeviceId(Context context) {
		return resolveDeviceId(context, EMPTY_VALUE);
	}

	/**
	 * 获取deviceId
	 */
	public static String resolveDeviceId(final Context context, final String defValue) {
		// The wlb provider also receives defValue; if it echoes that default back, isUsable
		// rejects it and auto mode moves on to the uba provider.
		return resolveValue(defValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getWlbUid(context, defValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getDeviceId();
			}
		});
	}

	/**
	 * MAC 地址
	 */
	public static String resolveMacAddress(Context context, String defaultValue) {
		return resolveMac(context, defaultValue);
	}

	/**
	 * IMEI2
	 */
	public static String getImei2OrEmpty(Context context) {
		return resolveImei2(context, "");
	}

	/**
	 * IMEI2
	 */
	public static String resolveImei2(final Context context, final String defaultValue) {
		return resolveValue(defaultValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getImei2(context, defaultValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getImei2();
			}
		});
	}

	/**
	 * iccid
	 */
	public static String getIccid(Context context) {
		return resolveIccid(context, "");
	}

	/**
	 * iccid
	 */
	public static String resolveIccid(final Context context, final String defaultValue) {
		return resolveValue(defaultValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getIccid(context, defaultValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getIccid();
			}
		});
	}

	/**
	 * imei
	 */
	public static String resolveImei(final Context context, final String defaultValue) {
		return resolveValue(defaultValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getImei(context, defaultValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getImei();
			}
		});
	}

	/**
	 * imei
	 */
	public static String getImei(Context context) {
		return resolveImei(context, "");
	}

	/**
	 * imsi
	 */
	public static String getImsi(Context context) {
		return resolveImsi(context, "");
	}

	/**
	 * imsi
	 */
	public static String resolveImsi(final Context context, final String defaultValue) {
		return resolveValue(defaultValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getImsi(context, defaultValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getImsi();
			}
		});
	}

	/**
	 * oaid
	 */
	public static String getOaid() {
		return resolveOaidOnly("");
	}

	/**
	 * oaid，仅从uba获取
	 *
	 * @param defaultValue 默认值
	 */
	public static String resolveOaidOnly(String defaultValue) {
		// Reads only the uba provider; in WLB mode it returns "" without calling it.
		return resolveNotWlb(defaultValue, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getOaid();
			}
		});
	}

	/**
	 * 空key值
	 */
	public static String getEmptyKeyValue() {
		return getEmptyKeyValue("");
	}

	/**
	 * wlb 值
	 */
	public static String getWlbValue(Context context) {
		return resolveWlbValue(context, "");
	}

	private interface ValueGetter {
		String get();
	}

	public enum DeviceInfoSource {
		/**
		 * 自动获取（默认）
		 */
		SOURCE_AUTO,
		/**
		 * 仅获取WLB
		 */
		SOURCE_WLB,
		/**
		 * 仅获取UBA
		 */
		SOURCE_UBA,
	}

	/**
	 * 设置取值来源，为 null 时使用自动获取
	 *
	 * @param source 取值来源
	 */
	public static void setSource(DeviceInfoSource source) {
		// Null is mapped to SOURCE_AUTO, so the field never holds null and getSourceCode can call
		// ordinal() without a check.
		FbWlbUbaInfo.source = source == null ? DeviceInfoSource.SOURCE_AUTO : source;
	}

	/**
	 * 恢复默认
	 */
	public static void resetSource() {
		source = DeviceInfoSource.SOURCE_AUTO;
	}

	/**
	 * 恢复默认
	 */
	@Deprecated
	public static void resetSourceDeprecated() {
		resetSource();
	}

	/**
	 * 0表示自动获取，1表示wlb，2表示uba<br/>
	 *
	 * @return 0：wlb or uba自动获取， 1：只获取wlb，2：只获取uba
	 */
	@Deprecated
	public static int getSourceCode() {
		// Codes follow enum declaration order (AUTO 0, WLB 1, UBA 2), so reordering the enum
		// changes what this returns.
		return source.ordinal();
	}

	/**
	 * 获取{@link DeviceInfoSource}
	 */
	public static DeviceInfoSource getSource() {
		return source;
	}

	/**
	 * MAC 地址
	 */
	public static String getMacAddress(Context context, String defValue) {
		return resolveMac(context, defValue);
	}

	/**
	 * MAC 地址
	 */
	public static String getMacAddressOrEmpty(Context context) {
		return resolveMac(context, "");
	}

	/**
	 * wlb字符串
	 *
	 * @param context      上下文
	 * @param defaultValue 默认值
	 */
	public static String resolveWlbValue(final Context context, final String defaultValue) {
		// Reads only the wlb provider; in UBA mode the result is "" whatever defaultValue is.
		return resolveWlbOnly(defaultValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getWlbUuid(context, defaultValue);
			}
		});
	}

	/**
	 * 获取渠道号<br/>
	 * 先从wlb获取，取不到再从uba获取
	 *
	 * @param context 上下文
	 * @return 渠道号，获取失败，返回""空字符串
	 */
	public static String getFirstInstallChannel(Context context) {
		final String defValue = "";
		// The wlb call here takes no default, and defValue is "", so any empty wlb result in auto
		// mode falls through to the uba channel.
		return resolveValue(defValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getFirstInstallChannel(context);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getFirstInstallChannel();
			}
		});

	}

	/**
	 * 获取 MAC 地址<br/>
	 */
	public static String getMac(Context context) {
		return resolveMac(context, "");
	}

	/**
	 * 获取 MAC 地址
	 */
	public static String getMacDefault(Context context) {
		return getMac(context);
	}

	/**
	 * 获取 MAC 地址
	 */
	public static String resolveMac(final Context context, final String defValue) {
		return resolveValue(defValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getMac(context, defValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getMacAddress();
			}
		});
	}

	/**
	 * 获取androidId
	 */
	public static String getAndroidId(Context context) {
		return resolveAndroidId(context, "");
	}

	/**
	 * 获取androidId
	 */
	public static String getAndroidIdWithDefault(Context context, String defaultValue) {
		return resolveAndroidId(context, defaultValue);
	}

	/**
	 * 获取androidId
	 */
	public static String getAndroidIdOrEmpty(Context context) {
		return resolveAndroidId(context, "");
	}

	/**
	 * 获取androidId
	 */
	public static String resolveAndroidId(final Context context, final String defValue) {
		return resolveValue(defValue, new ValueGetter() {
			@Override
			public String get() {
				return WlbInfoReflect.getAndroidId(context, defValue);
			}
		}, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getAndroidId();
			}
		});
	}

	/**
	 * 自动获取方式：依次取值，返回第一个有效值，若均无效，则返回默认值
	 */
	private static String pickFirstValid(String defValue, ValueGetter... getters) {
		// Getters run in order and the first usable value wins: with defValue "none", a wlb result
		// "none" and a uba result "abc", the result is "abc"; if both are empty, "none" is
		// returned.
		for (ValueGetter getter : getters) {
			String value = safeGet(getter);
			if (isUsable(value, defValue)) {
				return value;
			}
		}
		return defValue;
	}

	/**
	 * 有效值：非空且和默认值不同
	 */
	private static boolean isUsable(String value, String defValue) {
		// With a null default, equals(null) is false, so any non-empty value counts as usable.
		return value != null && value.length() > 0 && !value.equals(defValue);
	}

	/**
	 * 安全取值，异常时返回空
	 */
	private static String safeGet(ValueGetter getter) {
		if (getter == null) {
			return EMPTY_VALUE;
		}
		try {
			return getter.get();
		} catch (Throwable e) {
			// Throwable is caught, so errors as well as exceptions from a provider are logged and
			// replaced by "".
			Log.e(EMPTY_VALUE, "getSafely: " + e.getMessage());
		}
		return EMPTY_VALUE;
	}

	/**
	 * 按取值来源取值，自动模式下依次取第一个非空且不同于默认值的值
	 *
	 * @param defValue 默认返回值
	 * @param wlbGet   wlb值取值器
	 * @param ubaGet   uba值取值器
	 */
	private static String resolveValue(String defValue, ValueGetter wlbGet, ValueGetter ubaGet) {
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getValue:sValueSource " + source);
		if (source == DeviceInfoSource.SOURCE_WLB) {
			return pickValue(defValue, wlbGet);
		} else if (source == DeviceInfoSource.SOURCE_UBA) {
			// In UBA mode a missing uba getter yields "" rather than defValue.
			if (ubaGet == null) {
				return EMPTY_VALUE;
			}
			return pickValue(defValue, ubaGet);
		}
		// Auto mode: wlb is tried before uba.
		return pickFirstValid(defValue, wlbGet, ubaGet);
	}

	/**
	 * 只取wlb值
	 *
	 * @param defValue 默认值
	 * @param wlbGet   wlb取值
	 */
	private static String resolveWlbOnly(String defValue, ValueGetter wlbGet) {
		// UBA mode short-circuits to "" without calling the wlb provider.
		if (source == DeviceInfoSource.SOURCE_UBA) {
			return EMPTY_VALUE;
		}
		return pickValue(defValue, wlbGet);
	}

	/**
	 * 非wlb值
	 *
	 * @param defValue 默认值
	 * @param ubaGet   uba取值
	 */
	private static String resolveNotWlb(String defValue, ValueGetter ubaGet) {
		// WLB mode short-circuits to "" without calling the uba provider.
		if (source == DeviceInfoSource.SOURCE_WLB) {
			return EMPTY_VALUE;
		}
		return pickValue(defValue, ubaGet);
	}

	/**
	 * 选取有效值<br/>
	 * 取值有效则返回该值，否则返回默认值
	 *
	 * @param defValue 默认值
	 * @param getValue {@link ValueGetter}
	 */
	private static String pickValue(String defValue, ValueGetter getValue) {
		// Single-getter form of pickFirstValid: the value is kept only if it passes isUsable,
		// otherwise the default is returned.
		String topPriority = safeGet(getValue);
		if (isUsable(topPriority, defValue)) {
			return topPriority;
		}
		return defValue;
	}

	/**
	 * 空key值
	 *
	 * @param defValue 默认值
	 */
	public static String getEmptyKeyValue(final String defValue) {
		// Reads UbaOneIdReflector.getBlankValue under the same mode rules as the oaid getter.
		return resolveNotWlb(defValue, new ValueGetter() {
			@Override
			public String get() {
				return UbaOneIdReflector.getBlankValue();
			}
		});
	}

}
