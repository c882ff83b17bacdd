// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.core.api;

/** An error of a load or show. */
public class UMNError {
    public static final String NO_AD = "2001";
    private final String code;
    private final String desc;

    public UMNError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "UMNError{code=" + code + ", desc=" + desc + "}";
    }
}
