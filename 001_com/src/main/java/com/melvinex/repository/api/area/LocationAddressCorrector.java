/*
 * Trims a reverse-geocoded address to the text after the displayed area name and before "靠近", for
 * use when neither an AOI name nor a road is known. Each case that cannot be corrected returns an
 * empty string.
 */
package com.melvinex.repository.api.area;

import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;

public final class LocationAddressCorrector {

  private static final String TAG = "LocationAddressCorrector";

  private LocationAddressCorrector() {
  }

  public static String correctAddress(String originalAddress, String locationAoiName,
      String locationRoad,
      String displayAreaName) {
    if (StringUtils.isNotEmpty(locationAoiName) || StringUtils.isNotEmpty(locationRoad)) {
      return "";
    }

    if (StringUtils.isAnyEmpty(originalAddress, displayAreaName)) {
      Trace.w(TAG, "原始地址或展示地区名为空，地址修正未生效");
      return "";
    }

    // 找到展示地区名称在原始地址中的位置
    int index = originalAddress.indexOf(displayAreaName);
    if (index < 0) {
      Trace.w(TAG, "原始地址未包含显示地区名，修正未生效：地区=" + displayAreaName
          + "，原始address=" + originalAddress);
      return "";
    }

    // For address "X区Y路靠近Z" and area "X区", the text after the first match is "Y路靠近Z", which the
    // next step cuts to "Y路".
    String correctedAddress = originalAddress.substring(index + displayAreaName.length());
    // 截取"靠近"之前的文字
    index = correctedAddress.indexOf("靠近");
    if (index >= 0) {
      correctedAddress = correctedAddress.substring(0, index);
    }

    return correctedAddress;
  }
}
