package com.zalrevio.data.remote.model.disaster;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The disaster topic of the weather map (typhoons): the typhoons now active, the server's time of
 * the answer, and the lines shown when there is none. An answer is kept for a while after it
 * arrived (see {@link #isCacheValid()}).
 */
public class DTODisasterTopicList extends DTOBaseModel {

    /**
     * How long an answer is reused before the map asks again.
     */
    private static final long CACHE_VALID_MS = 10 * 60 * 1000L;

    /**
     * Server time of the answer, in seconds.
     */
    private long serverTime;
    private List<DTOTyphoon> typhoonList;
    /**
     * Title and subtitle shown when no typhoon is active.
     */
    private List<String> noneTyphoonToast;
    private String typhoonSource;

    /**
     * When this answer arrived on the phone (set as Gson builds it).
     */
    private final transient long receivedAt = System.currentTimeMillis();

    public long getServerTime() {
        return serverTime;
    }

    public List<DTOTyphoon> getTyphoonList() {
        return typhoonList;
    }

    public void setTyphoonList(List<DTOTyphoon> typhoonList) {
        this.typhoonList = typhoonList;
    }

    /**
     * The note on the typhoon forecast sources (e.g. the multi-model forecast) shown under the
     * typhoon path list of the weather map.
     */
    public String getTyphoonSource() {
        return typhoonSource;
    }

    public List<String> getNoneTyphoonToast() {
        return noneTyphoonToast;
    }

    public boolean isCacheValid() {
        long age = System.currentTimeMillis() - receivedAt;
        return age >= 0 && age < CACHE_VALID_MS;
    }
}
