// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk;

/** One ad request of the SDK: slot id and the kind of ad it is for. */
public class TTAdSlot {
    private String codeId;
    private int durationSlotType;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public int getDurationSlotType() {
        return durationSlotType;
    }

    public void setDurationSlotType(int type) {
        durationSlotType = type;
    }
}
