/*
 * Read-only contract giving a scenic spot's id, big image and name.
 */
package com.zalrevio.widget.bean;

public interface IUniversalWidgetScenicSpot {

    int getId();

    String getBigImage();

    String getName();
}
