/*
 * Returns device identifiers such as device id, MAC, IMEI, IMSI, ICCID, serial, Android ID, OAID
 * and YanId by choosing between the WlbInfoReflect and UbaOneIdReflect providers according to one
 * process-wide mode. Each public getter wraps its provider calls in anonymous ValueGetter
 * instances and passes them to getValueFromSource, getWlbValue or getUbaValue, which run only the
 * getters the current valueSource allows. getSafely turns any thrown Throwable into "", and
 * isValidValue rejects null, empty or caller-supplied error values, so every failure ends as
 * valueOnError. Overloads without valueOnError pass "". setValueSource and resetValueSource change
 * the mode for all later calls from any thread.
 */
package com.jaltetor.upgradecore.utils;

import android.content.Context;
import android.util.Log;

import com.jaltetor.commonlib.utils.LogUtils;

public class UpWlbUbaInfo {

    /**
     * Shared by the Android Log call in getSafely and the LogUtils call in getValueFromSource.
     */
    private static final String TAG = "UpWlbUbaInfo";

    /**
     * AUTO consults both providers in order; WLB and UBA restrict lookups to one provider.
     */
    public enum DeviceInfoSource {
        SOURCE_AUTO,
        SOURCE_WLB,
        SOURCE_UBA
    }

    /**
     * Defers a provider call so it runs only when the mode selects it, and so getSafely can catch
     * its failures in one place.
     */
    private interface ValueGetter {
        String get();
    }

    /**
     * Volatile so a mode set on one thread is seen by getters on another; setValueSource maps null
     * to AUTO, so this field is never null.
     */
    private static volatile DeviceInfoSource valueSource = DeviceInfoSource.SOURCE_AUTO;

    private UpWlbUbaInfo() {
    }

    /**
     * A value equal to ignoreValue counts as missing, so a provider that hands back the caller's
     * error value is treated like one that returned nothing; e.g. with ignoreValue "unknown", a
     * result of "unknown" is invalid.
     */
    private static boolean isValidValue(String value, String ignoreValue) {
        return value != null && value.length() > 0 && !value.equals(ignoreValue);
    }

    /**
     * Catches Throwable rather than Exception, so Errors thrown by the reflective providers are
     * also absorbed; the "" returned here is always rejected by isValidValue.
     */
    private static String getSafely(ValueGetter valueGetter) {
        if (valueGetter == null) {
            return "";
        }
        try {
            return valueGetter.get();
        } catch (Throwable ex) {
            Log.e(TAG, "getSafely: " + ex.getMessage());

        }
        return "";
    }

    /**
     * Single-provider lookup: a null, empty, thrown or echoed result all become valueOnError.
     */
    private static String getOrDefault(String valueOnError, ValueGetter valueGetter) {
        String val = getSafely(valueGetter);
        if (isValidValue(val, valueOnError)) {
            return val;
        }
        return valueOnError;
    }

    /**
     * The secondary getter runs only when the primary result is invalid; e.g. primary throws,
     * giving "", secondary returns "abc", result "abc"; if both give "", result is valueOnError.
     */
    private static String getFirstValid(String valueOnError, ValueGetter primaryGetter, ValueGetter secondaryGetter) {
        String val = getSafely(primaryGetter);
        if (isValidValue(val, valueOnError)) {
            return val;
        }
        val = getSafely(secondaryGetter);
        if (isValidValue(val, valueOnError)) {
            return val;
        }
        return valueOnError;
    }

    // In auto mode the WLB value is tried first and the UBA value is the fallback.
    private static String getValueFromSource(String valueOnError, ValueGetter wlbGetter, ValueGetter ubaGetter) {
        LogUtils.d(TAG, "getValue:sValueSource " + valueSource);
        if (valueSource == DeviceInfoSource.SOURCE_WLB) {
            return getOrDefault(valueOnError, wlbGetter);
        } else if (valueSource == DeviceInfoSource.SOURCE_UBA) {
            return ubaGetter == null ? "" : getOrDefault(valueOnError, ubaGetter);
        } else {
            return getFirstValid(valueOnError, wlbGetter, ubaGetter);
        }
    }

    /**
     * For values only the WLB provider supplies: UBA mode returns "" without calling the getter,
     * and AUTO and WLB modes behave the same.
     */
    private static String getWlbValue(String valueOnError, ValueGetter wlbGetter) {
        if (valueSource == DeviceInfoSource.SOURCE_UBA) {
            return "";
        } else if (valueSource == DeviceInfoSource.SOURCE_WLB) {
            return getOrDefault(valueOnError, wlbGetter);
        } else {
            return getOrDefault(valueOnError, wlbGetter);
        }
    }

    /**
     * Mirror of getWlbValue for values only the UBA provider supplies: WLB mode returns "" without
     * calling the getter.
     */
    private static String getUbaValue(String valueOnError, ValueGetter getter) {
        if (valueSource == DeviceInfoSource.SOURCE_WLB) {
            return "";
        } else if (valueSource == DeviceInfoSource.SOURCE_UBA) {
            return getOrDefault(valueOnError, getter);
        } else {
            return getOrDefault(valueOnError, getter);
        }
    }

    /**
     * Both getters capture the final context and valueOnError; the WLB call also receives
     * valueOnError, and if it returns that value, isValidValue treats it as missing, so auto mode
     * falls through to the UBA device id.
     */
    public static String getDeviceId(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
            @Override
            public String get() {
                return WlbInfoReflect.getWlbUid(context, valueOnError);
            }
        }, new ValueGetter() {
            @Override
            public String get() {
                return UbaOneIdReflect.getDeviceId();
            }
        });
    }

    /**
     * Passing "" means a failed lookup in every mode yields the empty string.
     */
    public static String getDeviceId(Context context) {
        return getDeviceId(context, "");
    }

    /**
     * Alias of getDeviceId; both go through the same WLB uid and UBA device id lookup.
     */
    public static String getUid(Context context, String valueOnError) {
        return getDeviceId(context, valueOnError);
    }

    public static String getUid(Context context) {
        return getDeviceId(context, "");
    }

    /**
     * WLB-only lookup, so in UBA mode this returns "" even when a non-empty valueOnError is given.
     */
    public static String getWlbInfo(final Context context, final String valueOnError) {
        return getWlbValue(valueOnError, new ValueGetter() {
            @Override
            public String get() {
                return WlbInfoReflect.getWlbUUid(context, valueOnError);
            }
        });
    }

    public static String getWlbInfo(Context context) {
        return getWlbInfo(context, "");
    }

    public static String getMac(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getMac(context, valueOnError);
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getDeviceMacAddress();
                    }
                });
    }

    public static String getMac(Context context) {
        return getMac(context, "");
    }

    public static String getImei2(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getImei2(context, valueOnError);
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getImei2();
                    }
                });
    }

    public static String getImei2(Context context) {
        return getImei2(context, "");
    }

    public static String getIccid(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getIccid(context, valueOnError);
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getIccid();
                    }
                });
    }

    public static String getIccid(Context context) {
        return getIccid(context, "");
    }

    public static String getImsi(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getImsi(context, valueOnError);
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getImsi();
                    }
                });
    }

    public static String getImsi(Context context) {
        return getImsi(context, "");
    }

    /**
     * No valueOnError overload exists here; "" is both the error marker and the result when no
     * provider yields a value.
     */
    public static String getAndroidId(final Context context) {
        return getValueFromSource("", new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getAndroidId(context, "");
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getAndroidId();
                    }
                });
    }

    public static String getSerialNumber(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getSerial(context, valueOnError);
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getSerialNumber();
                    }
                });
    }

    public static String getSerialNumber(Context context) {
        return getSerialNumber(context, "");
    }

    public static String getImei(final Context context, final String valueOnError) {
        return getValueFromSource(valueOnError, new ValueGetter() {
                    @Override
                    public String get() {
                        return WlbInfoReflect.getImei(context, valueOnError);
                    }
                },
                new ValueGetter() {
                    @Override
                    public String get() {
                        return UbaOneIdReflect.getImei();
                    }
                });
    }

    public static String getImei(Context context) {
        return getImei(context, "");
    }

    /**
     * getDeviceImei and getImeiCompat only delegate to getImei and give identical results.
     */
    public static String getDeviceImei(Context context, String valueOnError) {
        return getImei(context, valueOnError);
    }

    public static String getDeviceImei(Context context) {
        return getImei(context, "");
    }

    public static String getImeiCompat(Context context, String valueOnError) {
        return getImei(context, valueOnError);
    }

    public static String getImeiCompat(Context context) {
        return getImei(context, "");
    }

    public static String getOaid() {
        return getOaid("");
    }

    /**
     * OAID comes only from the UBA provider; in WLB mode this returns "" whatever valueOnError is.
     */
    public static String getOaid(final String valueOnError) {
        return getUbaValue(valueOnError, new ValueGetter() {
            @Override
            public String get() {
                return UbaOneIdReflect.getOaid();
            }
        });
    }

    public static String getYanId() {
        return getYanId("");
    }

    /**
     * Same UBA-only rule as getOaid: WLB mode yields "" without calling the provider.
     */
    public static String getYanId(final String valueOnError) {
        return getUbaValue(valueOnError, new ValueGetter() {
            @Override
            public String get() {
                return UbaOneIdReflect.getYanId();
            }
        });
    }

    /**
     * Takes effect for every later getter call in the process; null is stored as AUTO, keeping the
     * field non-null for getValueSourceOrdinal.
     */
    public static void setValueSource(DeviceInfoSource valueSource) {
        UpWlbUbaInfo.valueSource = valueSource == null ? DeviceInfoSource.SOURCE_AUTO : valueSource;
    }

    /**
     * Delegates to resetValueSource, which restores AUTO.
     */
    @Deprecated
    public static void reset() {
        resetValueSource();
    }

    public static void resetValueSource() {
        UpWlbUbaInfo.valueSource = DeviceInfoSource.SOURCE_AUTO;
    }

    @Deprecated
    public static int getValueSourceOrdinal() {
        return valueSource.ordinal();
    }

    public static DeviceInfoSource getValueSource() {
        return valueSource;
    }

    /**
     * Reports only whether the WLB provider is available and ignores the selected mode;
     * isWlbEnabled returns the same result.
     */
    public static boolean isWlbSource() {
        return WlbInfoReflect.isAvailable();
    }

    public static boolean isWlbEnabled() {
        return WlbInfoReflect.isAvailable();
    }
}
