package com.zalrevio.module.weather.map.redblackpic.manager;

import android.graphics.Bitmap;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;

/**
 * One loaded frame of a red-black picture layer: the data picture as downloaded (its red channel
 * carries the value between the config's valueMin and valueMax), the coloured picture drawn on the
 * map, and the lat/lng box both cover.
 */
public class RedBlackPicFrameData extends DTOBaseModel {

    private final String timeKey;
    private final DTOWeatherMapRBPic.DTOMapRBPicConfig config;
    private final Bitmap bitmap;
    private final Bitmap renderBitmap;

    public RedBlackPicFrameData(String timeKey, DTOWeatherMapRBPic.DTOMapRBPicConfig config,
                                Bitmap bitmap, Bitmap renderBitmap) {
        this.timeKey = timeKey;
        this.config = config;
        this.bitmap = bitmap;
        this.renderBitmap = renderBitmap;
    }

    public String getTimeKey() {
        return timeKey;
    }

    public DTOWeatherMapRBPic.DTOMapRBPicConfig getConfig() {
        return config;
    }

    /**
     * The data picture.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The coloured picture shown on the map.
     */
    public Bitmap getRenderBitmap() {
        return renderBitmap;
    }

    @Override
    public boolean isAvailable() {
        return config != null && config.isAvailable() && bitmap != null && !bitmap.isRecycled()
                && renderBitmap != null && !renderBitmap.isRecycled();
    }
}
