// Stand-in for the Tencent location SDK, which no registry serves with the members the app uses
// (7.2.8 lacks TencentLocation.getSourceProvider): a place near a fix.
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();
}
