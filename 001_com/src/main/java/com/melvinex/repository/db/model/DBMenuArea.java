/*
 * Models one city in the user's menu, stored by Room in user_menu_cities, where the pair (areaId,
 * aoiId) is unique. It derives display names, network ids, coordinates and type labels from that
 * row. The areaId carries prefixes: L_ marks the located area and T_ a town, and the static
 * helpers add or strip them so network lookups get the bare id. Constructors fill rows from a
 * county, an international city, a located area or explicit AOI values. Fields marked @Ignore live
 * only in memory; when an attached LocationInfo is present, it overrides the stored coordinates
 * and supplies the AOI, road and address used by the display names.
 */
package com.melvinex.repository.db.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.melvinex.core.datebase.DBBaseModel;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.api.area.LocationAddressCorrector;

/**
 * 表示一个城市
 */
@Entity(
  tableName = "user_menu_cities",
  indices = {@Index(value = {"areaId", "aoiId"}, unique = true)}
)
public class DBMenuArea extends DBBaseModel {

  public static final int AREA_TYPE_INTERNATIONAL = 1;

  public static final int AREA_TYPE_CITY = 2;

  public static final int AREA_TYPE_TOWN = 3;

  // Prefix marking an areaId as the located area; it precedes the town prefix, as in "L_T_101".
  public static final String LOCATION_CITY_PREFIX = "L_";

  public static final String MENU_CITY_TOWN_PREFIX = "T_";

  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = DBMenuArea.DbColumn.PRIMARY_ID)
  private int id;

  @ColumnInfo(name = DBMenuArea.DbColumn.AREA_ID)
  private String areaId;

  @ColumnInfo(name = DBMenuArea.DbColumn.AREA_NAME)
  private String areaName;

  @ColumnInfo(name = DBMenuArea.DbColumn.AREA_TYPE)
  private int areaType;

  @ColumnInfo(name = DBMenuArea.DbColumn.AREA_FULL_NAME)
  private String areaFullName;

  @ColumnInfo(name = DBMenuArea.DbColumn.DEFAULT)
  private boolean isDefault;

  @ColumnInfo(name = DBMenuArea.DbColumn.SORT)
  private int sort;

  // Defaults to "0", so in the unique (areaId, aoiId) index, two rows without an AOI and with the
  // same areaId collide.
  @ColumnInfo(name = DBMenuArea.DbColumn.AOI_ID)
  private String aoiId = "0";

  @ColumnInfo(name = DBMenuArea.DbColumn.AOI_NAME)
  private String aoiName;

  @ColumnInfo(name = DBMenuArea.DbColumn.LONGITUDE)
  private double longitude;

  @ColumnInfo(name = DBMenuArea.DbColumn.LATITUDE)
  private double latitude;

  public interface DbColumn {

    String PRIMARY_ID = "_id";
    String AREA_ID = "areaId";
    String AREA_NAME = "areaName";
    String AREA_TYPE = "areaType";
    String AREA_FULL_NAME = "areaFullName";
    String AOI_ID = "aoiId";
    String AOI_NAME = "aoiName";
    String DEFAULT = "isDefault";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String SORT = "sort";
    @Deprecated String IS_LOCATION = "isLocation";
  }

  /**
   * 根据地区、类型及定位标识生成地区ID
   *
   * @param areaId ID
   * @param areaType 类型
   * @param isLocation 是否定位
   * @return 地区ID
   */
  public static String addAreaIdPrefix(String areaId, int areaType, boolean isLocation) {
    // Strips every L_ or T_ found anywhere in the id, then re-adds them from the flags. For
    // example, ("L_T_101", town, false) gives "T_101", ("101", city, true) gives "L_101", and a
    // non-location, non-town id comes back bare. A null or empty id is returned unchanged.
    if (!StringUtils.isNotEmpty(areaId)) {
      return areaId;
    }
    if (areaId.contains(LOCATION_CITY_PREFIX) || areaId.contains(MENU_CITY_TOWN_PREFIX)) {
      areaId = areaId.replace(LOCATION_CITY_PREFIX, "").replace(MENU_CITY_TOWN_PREFIX,
          "");
    }
    if (isLocation) {
      if (areaType == AREA_TYPE_TOWN) {
        return LOCATION_CITY_PREFIX + MENU_CITY_TOWN_PREFIX + areaId;
      } else {
        return LOCATION_CITY_PREFIX + areaId;
      }
    } else {
      if (areaType == AREA_TYPE_TOWN) {
        return MENU_CITY_TOWN_PREFIX + areaId;
      }
    }
    return areaId;
  }

  /**
   * 是不是有效的地区类型
   */
  public static boolean isAreaTypeValid(int type) {
    return type == AREA_TYPE_CITY || type == AREA_TYPE_TOWN || type == AREA_TYPE_INTERNATIONAL;
  }

  // A fixed town entry with an AOI and coordinates, built through the eight-argument constructor,
  // so its areaId carries no T_ prefix.
  public static DBMenuArea getDefaultAoiArea() {
    return new DBMenuArea(
        181533,
        DBMenuArea.AREA_TYPE_TOWN,
        "外滩街道",
        "外滩街道",
        "15588308480676188216",
        "东方明珠广播电视塔",
        121.499763,
        31.23958);
  }

  // Removes both prefixes wherever they occur, e.g. "L_T_101" becomes "101"; null or empty passes
  // through.
  public static String getNetAreaId(String areaId) {
    return StringUtils.isNotEmpty(areaId) ? areaId
        .replace(DBMenuArea.LOCATION_CITY_PREFIX, "")
        .replace(DBMenuArea.MENU_CITY_TOWN_PREFIX, "") : areaId;
  }

  // Room does not store the fields below, so they are lost when a row is reloaded; isAdded starts
  // as true.
  @Ignore
  private boolean isCurrent;

  @Ignore
  private boolean isAdded = true;

  @Ignore
  private LocationInfo locationInfo;
  // Cache for getLocationTownCountyName: null means not yet looked up, and "" means looked up with
  // no result.
  @Ignore
  private String locationTownCountyName; //乡镇检索关联的区县名称

  public DBMenuArea() {
  }

  //国内城镇构造器
  public DBMenuArea(DBChinaCounty county) {
    // A null county leaves every field at its default, so areaId stays null and isValiate returns
    // false.
    if (county == null) {
      return;
    }
    setAreaName(county.getName());
    setAreaType(county.getAreaType());
    setAreaFullName(county.getFullName());
    // Only towns get the T_ prefix here; every other county type keeps the bare numeric id.
    if (county.getAreaType() == DBMenuArea.AREA_TYPE_TOWN) {
      setAreaId(DBMenuArea.MENU_CITY_TOWN_PREFIX + county.getAreaId());
    } else {
      setAreaId(String.valueOf(county.getAreaId()));
    }
  }

  //国际城市构造器
  public DBMenuArea(DBInternationalCity city) {
    // International rows get no full name, AOI or coordinates, so areaFullName stays null.
    if (city == null) {
      return;
    }
    setAreaId(String.valueOf(city.getCityId()));
    setAreaName(city.getCity());
    setAreaType(AREA_TYPE_INTERNATIONAL);
  }

  //定位城市构造器
  public DBMenuArea(LocationAreaInfo area) {
    if (area == null) {
      return;
    }
    // Located ids always start with L_, and towns add T_ after it, e.g. "L_T_101".
    if (area.getAreaType() == DBMenuArea.AREA_TYPE_TOWN) {
      setAreaId(LOCATION_CITY_PREFIX + DBMenuArea.MENU_CITY_TOWN_PREFIX + area.getAreaId());
    } else {
      setAreaId(LOCATION_CITY_PREFIX + area.getAreaId());
    }
    setAreaName(area.getAreaName());
    setAreaType(area.getAreaType());
    setAreaFullName(area.getAreaFullName());
    setLocationInfo(area.getLocationInfo());
  }

  public DBMenuArea(int areaId, int areaType, String areaName, String areaFullName, String aoiUid,
      String aoiName, double longitude, double latitude) {
    // Both names are required; if either is empty, the object keeps its defaults, including a null
    // areaId.
    if (!StringUtils.areAllNotEmpty(areaName, areaFullName)) {
      return;
    }
    setAreaName(areaName);
    setAreaType(areaType);
    setAreaFullName(areaFullName);
    setAreaId(String.valueOf(areaId));
    setAoiId(aoiUid);
    setAoiName(aoiName);
    setLongitude(longitude);
    setLatitude(latitude);
  }

  public String getAoiId() {
    return aoiId;
  }

  public void setAoiId(String aoiId) {
    this.aoiId = aoiId;
  }

  public String getAoiName() {
    return aoiName;
  }

  public void setAoiName(String aoiName) {
    this.aoiName = aoiName;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public int getId() {
    return id;
  }

  public String getAreaId() {
    return areaId;
  }

  public String getAreaName() {
    return areaName;
  }

  public int getAreaType() {
    return areaType;
  }

  public String getAreaFullName() {
    return areaFullName;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
  }

  public void setAreaName(String areaName) {
    this.areaName = areaName;
  }

  public void setAreaType(int areaType) {
    this.areaType = areaType;
  }

  public void setAreaFullName(String areaFullName) {
    this.areaFullName = areaFullName;
  }

  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  public int getSort() {
    return sort;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public boolean isCurrent() {
    return isCurrent;
  }

  public void setCurrent(boolean current) {
    isCurrent = current;
  }

  public boolean isAdded() { return isAdded; }

  public void setAdded(boolean isAdd) { this.isAdded = isAdd; }

  public boolean isValiate() {
    // Only null checks, so empty strings count as valid.
    return areaId != null && areaName != null;
  }

  public String getRealAreaName() {
    // For a location row with a resolved area, the name is looked up from the resolved network id
    // and type; otherwise the stored name is used.
    if (isLocation() && hasRealLocationArea()) {
      String netAreaId = String.valueOf(getRealNetAreaId());
      int netAreaType = getRealNetAreaType();
      return com.melvinex.repository.api.area.AreaManager.getInstance().getAreaName(netAreaId, netAreaType);
    }

    return getAreaName();
  }

  /**
   * 地图区域标识
   */
  public String getAreaFlag() {
    // An areaId of "T_101" with no AOI gives "T_101_0"; getHomeFragCacheKey reuses this value.
    return getAreaId() + "_" + getAoiId();
  }

  public String getNetAreaId() {
    return getNetAreaId(areaId);
  }

  /**
   * 当为定位区域, 并且能够解析出定位城市的时候,
   * 返回具体定位城市的 areaId
   */
  public int getRealNetAreaId() {
    // For a location row with a resolved area, that area's network id wins; otherwise the prefixes
    // are stripped and the rest parsed, e.g. "L_101" with no resolved area gives 101.
    int areaId;
    if (isLocation() && hasRealLocationArea()) {
      areaId = locationInfo.getLocationArea().getNetAreaId();
    } else {
      areaId = TemperatureParser.parseInt(getNetAreaId());
    }
    return areaId;
  }

  /**
   * 当为定位区域, 并且能够解析出定位城市的时候,
   * 返回具体定位城市的 areaType
   */
  public int getRealNetAreaType() {
    int areaType;
    if (isLocation() && hasRealLocationArea()) {
      areaType = locationInfo.getLocationArea().getNetAreaType();
    } else {
      areaType = getNetAreaType();
    }
    return areaType;
  }

  public int getNetAreaType() {
    return getAreaType();
  }

  public String getAreaGeo() {
    // An attached LocationInfo replaces the stored coordinates even when its own are zero; the
    // result is "lon,lat" only when both values are non-zero, and empty otherwise.
    double areaLongitude = longitude;
    double areaLatitude = latitude;

    if (locationInfo != null) {
      areaLongitude = locationInfo.getLongitude();
      areaLatitude = locationInfo.getLatitude();
    }

    if (areaLatitude != 0 && areaLongitude != 0) {
      return areaLongitude + "," + areaLatitude;
    }

    return "";
  }

  /**
   * 获取语音文件标识（用于获取语音文件）
   *
   * @return 标识
   */
  public String getVoiceFileAreaId() {
    // Uses the stripped id plus the stored type, e.g. areaId "T_101" of type 3 gives "101_3.t".
    return getNetAreaId() + "_" + areaType + ".t";
  }

  /**
   * 是否是乡镇
   */
  public boolean isTown() {
    return AREA_TYPE_TOWN == areaType;
  }

  /**
   * 是否是国内区县
   */
  public boolean isChinaCounty() {
    // Counts every type other than town and international, including AREA_TYPE_CITY and any
    // unlisted value.
    return !isTown() && !isInternational();
  }

  /**
   * 是否是国外城市
   */
  public boolean isInternational() {
    return AREA_TYPE_INTERNATIONAL == areaType;
  }

  /**
   * 是否是城市
   */
  public boolean isCity() {
    return AREA_TYPE_CITY == areaType;
  }

  /**
   * 是否是定位区域
   */
  public boolean isLocation() {
    return StringUtils.isNotEmpty(areaId) && areaId.startsWith(DBMenuArea.LOCATION_CITY_PREFIX);
  }

  public void setLocation(boolean isLocation) {
    // Passing true prepends L_ without checking, so a second call gives "L_L_101"; passing false
    // removes every L_ in the id.
    if (!StringUtils.isNotEmpty(areaId)) {
      return;
    }
    if (isLocation) {
      areaId = LOCATION_CITY_PREFIX + areaId;
    } else {
      areaId = areaId.replace(LOCATION_CITY_PREFIX, "");
    }
  }

  public boolean hasRealLocationArea() {
    // Both the LocationInfo and its located area must pass DTOBaseModel.isValidate; the area is
    // set only through LocationInfo.setLocationArea.
    return DTOBaseModel.isValidate(locationInfo) && DTOBaseModel.isValidate(locationInfo.getLocationArea());
  }

  public LocationInfo getLocationInfo() {
    return locationInfo;
  }

  public void setLocationInfo(LocationInfo locationInfo) {
    this.locationInfo = locationInfo;
  }

  public String getLocationAoiName() {
    if (locationInfo != null) {
      return locationInfo.getAoiName();
    }
    return "";
  }

  public String getRoad() {
    if (locationInfo != null) {
      return locationInfo.getRoad();
    }
    return "";
  }

  public void setRoad(String road) {
    // The call is ignored when there is no LocationInfo or the road is empty.
    if (locationInfo != null && StringUtils.isNotEmpty(road)) {
      locationInfo.setRoad(road);
    }
  }

  public String getLocationAddress() {
    if (locationInfo != null) {
      return locationInfo.getAddress();
    }
    return "";
  }

  public String getDisplayedName() {
    // Location rows show the located AOI name, else the road; other rows show the stored aoiName;
    // otherwise the result is an empty string.
    if (this.isLocation()) {
      return StringUtils.firstNotEmpty(this.getLocationAoiName(), this.getRoad());
    } else {
      if (StringUtils.isNotEmpty(aoiName)) {
        return aoiName;
      }
    }
    return "";
  }

  public String getDisplayedAreaName() {
    String base = StringUtils.firstNotEmpty(areaFullName, areaName);
    if (isLocation() && isLocationAreaMatchTown() && areaType == AREA_TYPE_TOWN) {
      return StringUtils.firstNotEmpty(getLocationTownCountyName(), base);
    }
    return base;
  }

  /**
   * 主标题 + 副标题
   */
  public String getDisplayedFullAreaName() {
    // A location row gives "<area name> <AOI, road or corrected address>", while a non-location
    // row with an aoiName returns only that name, without the area.
    String baseTitle = this.getDisplayedAreaName();
    if (this.isLocation()) {
      String aoi = this.getAreaAoiName();
      if (StringUtils.isNotEmpty(aoi)) {
        baseTitle += " " + aoi;
      }
    } else {
      if (StringUtils.isNotEmpty(aoiName)) {
        return aoiName;
      }
    }
    return baseTitle;
  }

  public String getDisplayedFullAreaNameWithOutRoad() {
    return StringUtils.firstNotEmpty(areaFullName, areaName);
  }

  // areaId+aoiId
  public String getHomeFragCacheKey() {
    return getAreaFlag();
  }

  /**
   * 无定位信息时取aoiName；
   * 有定位信息时依次取AOI名称、道路、修正后的地址
   */
  public String getAreaAoiName() {
    // A row without LocationInfo uses its stored aoiName, even if its id carries the location
    // prefix.
    if (locationInfo == null) {
      return StringUtils.nullToEmpty(this.getAoiName());
    }

    if (StringUtils.isNotEmpty(locationInfo.getAoiName())) {
      return locationInfo.getAoiName();
    } else if (StringUtils.isNotEmpty(locationInfo.getRoad())) {
      return locationInfo.getRoad();
    }
    return getCorrectedAddress();
  }

  /**
   * 逆地址解析接口返回地址修正
   */
  public String getCorrectedAddress() {
    // Runs only when both the located AOI name and the road are empty, so the corrector's own
    // AOI/road guard never returns early here; the displayed area name is what gets searched for
    // inside the address.
    if (locationInfo != null && !StringUtils.isNotEmpty(locationInfo.getAoiName())
        && !StringUtils.isNotEmpty(locationInfo.getRoad())) {
      return LocationAddressCorrector.correctAddress(
          locationInfo.getAddress(),
          locationInfo.getAoiName(),
          locationInfo.getRoad(),
          getDisplayedAreaName()
      );
    }
    return "";
  }

  /**
   * 是否定位城市乡镇匹配
   */
  public static boolean isLocationAreaMatchTown() {
    return false;
  }

  /**
   * @return 乡镇检索关联的区县名
   */
  private String getLocationTownCountyName() {
    // A null lookup is stored as "" so that AreaManager is asked at most once per object.
    if (locationTownCountyName == null) {
      locationTownCountyName = com.melvinex.repository.api.area.AreaManager.getInstance()
          .getTownCountyName(String.valueOf(getRealNetAreaId()), getRealNetAreaType());
      if (locationTownCountyName == null) {
        locationTownCountyName = "";
      }
    }
    return locationTownCountyName;
  }

  public double getAreaLongitude() {
    // An attached LocationInfo takes precedence over the stored value, as in getAreaGeo but
    // without the zero check.
    return locationInfo != null ? locationInfo.getLongitude() : longitude;
  }

  public double getAreaLatitude() {
    return locationInfo != null ? locationInfo.getLatitude() : latitude;
  }

  public String getAreaTypeName() {
    // Uses the resolved network type, so a location row reports its located area's type; unknown
    // types give an empty string, unlike getAreaTypeDesc.
    switch (getRealNetAreaType()) {
      case DBMenuArea.AREA_TYPE_CITY: {
        return "区县";
      }
      case DBMenuArea.AREA_TYPE_TOWN: {
        return "乡镇";
      }
      case DBMenuArea.AREA_TYPE_INTERNATIONAL: {
        return "国际";
      }
    }
    return "";
  }

  public String getAreaSource() {
    // Returns "location" only for a location-prefixed id whose LocationInfo passes
    // DTOBaseModel.isValidate.
    return isLocation() && DTOBaseModel.isValidate(getLocationInfo()) ? "location" : "";
  }

  public boolean isEqualsArea(DBMenuArea area) {
    if (area == null) {
      return false;
    }
    // Ids are compared with their prefixes, so "L_101" and "101" are different areas even with the
    // same type and AOI.
    return TextUtils.equals(getAreaId(), area.getAreaId())
      && getAreaType() == area.getAreaType()
      && TextUtils.equals(getAoiId(), area.getAoiId());
  }

  public int getAreaOrigin() {
    // Location rows give 2 before the AOI check. A non-location row gives 3 when both aoiId
    // (default "0") and aoiName are non-empty, and 1 otherwise.
    if (this.isLocation()) {
      return 2;
    }

    if (StringUtils.areAllNotEmpty(aoiId, aoiName)) {
      return 3;
    }

    return 1;
  }

  public String getWidgetDisplayedName() {
    // Prefers the AOI name over the area name, with no location lookup.
    return StringUtils.firstNotEmpty(aoiName, areaName);
  }

  @Override
  public String toString() {
    return "DBMenuArea{" +
      "id=" + id +
      ", areaId='" + areaId + '\'' +
      ", areaName='" + areaName + '\'' +
      ", areaType=" + areaType +
      ", areaFullName='" + areaFullName + '\'' +
      ", isDefault=" + isDefault +
      ", sort=" + sort +
      ", aoiId='" + aoiId + '\'' +
      ", aoiName='" + aoiName + '\'' +
      ", longitude=" + longitude +
      ", latitude=" + latitude +
      ", locationInfo=" + locationInfo +
      ", isCurrent=" + isCurrent +
      ", isAdded=" + isAdded +
      '}';
  }

  /**
   * 获取类型描述
   *
   * @return 类型描述
   */
  public String getAreaTypeDesc() {
    // Uses the stored type, not the resolved location type; unmatched values give "未知".
    if (areaType == AREA_TYPE_CITY) {
      return "区县";
    } else if (areaType == AREA_TYPE_TOWN) {
      return "乡镇";
    } else if (areaType == AREA_TYPE_INTERNATIONAL) {
      return "国际";
    }
    return "未知";
  }
}
