package com.talrelin.locate.model;

import com.melvinex.repository.db.model.LocationArea;

/**
 * Outcome of one locate run: the area the fix was matched to, or the reason it failed.
 */
public class LocateResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_PERMISSION = 1;
    public static final int CODE_NO_FIX = 2;
    public static final int CODE_NO_ADDRESS = 3;
    public static final int CODE_NO_AREA = 4;
    public static final int CODE_CANCELED = 5;

    private final int code;
    private final String message;
    private final LocationArea locationInfo;
    private final DTOLocateInfo locateInfo;

    private LocateResult(int code, String message, LocationArea locationInfo, DTOLocateInfo locateInfo) {
        this.code = code;
        this.message = message;
        this.locationInfo = locationInfo;
        this.locateInfo = locateInfo;
    }

    public static LocateResult success(LocationArea area, DTOLocateInfo locateInfo) {
        return new LocateResult(CODE_SUCCESS, null, area, locateInfo);
    }

    public static LocateResult failure(int code, String message, DTOLocateInfo locateInfo) {
        return new LocateResult(code, message, null, locateInfo);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS && locationInfo != null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The matched area, with the fix's coordinates and address attached; null on failure.
     */
    public LocationArea getLocationInfo() {
        return locationInfo;
    }

    /**
     * The fix and its address, when one was found.
     */
    public DTOLocateInfo getLocateInfo() {
        return locateInfo;
    }

    @Override
    public String toString() {
        return "LocateResult{code=" + code + ", message=" + message + ", area=" + locationInfo + '}';
    }
}
