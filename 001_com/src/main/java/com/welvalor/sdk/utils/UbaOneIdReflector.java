/*
 * Reads device values from the UbaOneId class entirely through reflection, so the class is
 * optional at runtime; it is looked up once by name in a static initializer. Each public getter
 * returns "" when the class was not found, otherwise asks invokeMember for a method by name and
 * returns the result only if it is a String. invokeMember first tries a static method of that name
 * and, when that yields null, the same method on the object in the class's static Companion field.
 * Every reflection failure is logged and becomes null, and then "".
 */
package com.welvalor.sdk.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射调用 UbaOneId 获取设备信息
 */
public class UbaOneIdReflector {

	/**
	 * Set once by the static initializer; it stays null when loading failed, which isAvailable
	 * reports.
	 */
	private static Class<?> ubaClass;
	private static final String EMPTY_VALUE = "";

	static {
		try {
			ubaClass = Class.forName("com.statistic2345.uba.oneid.UbaOneId");
		} catch (Throwable ignore) {
			Log.e(EMPTY_VALUE, "load uba one id class failed");
		}
	}

	private static Object invokeCompanion(String method) {
		try {
			// Kotlin companion object 中的方法，通过 Companion 实例反射调用
			Field companion = ubaClass.getDeclaredField("Companion");
			companion.setAccessible(true);
			Object obj = companion.get(null);
			if (obj == null) {
				return null;
			}
			// The no-argument method is looked up on the companion object's runtime class and
			// invoked on that instance.
			Method m = obj.getClass().getDeclaredMethod(method);
			m.setAccessible(true);
			return m.invoke(obj);
		} catch (Throwable e) {
			Log.e(EMPTY_VALUE, "invoke companion method failed: " + method, e);
		}

		return null;
	}

	/**
	 * 以 null 实例调用，仅适用于静态方法
	 *
	 * @param method 方法名
	 */
	private static Object invokeStatic(String method) {
		try {
			Method m = ubaClass.getDeclaredMethod(method);
			m.setAccessible(true);
			return m.invoke(null);
		} catch (NoSuchMethodException ignore) {
			// 不存在静态方法时，改由 Companion 调用
		} catch (Throwable e) {
			Log.e(EMPTY_VALUE, "invoke static method failed: " + method, e);
		}
		// Null here covers both a missing static method and a static method that returned null,
		// and in both cases invokeMember goes on to the companion.
		return null;
	}

	/**
	 * 获取deviceId
	 *
	 * @return 无法获取时返回空字符串
	 */
	public static String getDeviceId() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getDeviceId");
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getDeviceId: " + obj);
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	/**
	 * 获取channel
	 *
	 * @return 若未获取到 Channel，则返回空字符串
	 */
	public static String getFirstInstallChannel() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}

		Object obj = invokeMember("getFirstInstallChannel");
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getFirstInstallChannel: " + obj);
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	/**
	 * 获取macAddress
	 *
	 * @return 若未获取到 macAddress，则返回空字符串
	 */
	public static String getMacAddress() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getDeviceMacAddress");
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getDeviceMacAddress: " + obj);
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	/**
	 * 获取 IMEI
	 */
	public static String getImei() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getIMEI");
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getIMEI: " + obj);
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	/**
	 * 获取 android id
	 */
	public static String getAndroidId() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getAndroidId");
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getAndroidId: " + obj);
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	/**
	 * 获取 ICCID
	 */
	public static String getIccid() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getICCID");
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	public static String getImei2() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getIMEI2");
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	/**
	 * 获取 IMSI
	 */
	public static String getImsi() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getIMSI");
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	public static String getOaid() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("getOAID");
		FeedbackLog.logDebugTag(EMPTY_VALUE, "getOAID: " + obj);
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

	public static boolean isAvailable() {
		return ubaClass != null;
	}

	private static Object invokeMember(String method) {
		if (ubaClass == null) {
			return null;
		}
		// If a static getIMEI exists and returns a String, it is used directly; if only the
		// companion declares it, the static lookup fails quietly and the companion call supplies
		// the value.
		Object result = invokeStatic(method);
		if (result != null) {
			return result;
		}
		return invokeCompanion(method);
	}

	public static String getBlankValue() {
		if (!isAvailable()) {
			return EMPTY_VALUE;
		}
		Object obj = invokeMember("");
		FeedbackLog.logDebugTag(EMPTY_VALUE, obj + "");
		return obj instanceof String ? (String) obj : EMPTY_VALUE;
	}

}
