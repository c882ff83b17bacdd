// Stand-in for the Qumeng ads SDK (com.qumeng.advlib), which no registry serves: an ad service, not
// rebuilt. Only the location type the shell hands to it is here; the SDK itself is absent, so the
// shell reports the Qumeng channels unavailable.
package com.qumeng.advlib.core;

/** A device location handed to the SDK. */
public interface IQLocation {
    double getLatitude();

    double getLongitude();

    int getType();
}
