package com.zalrevio.module.weather.lifeservice;

import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * A tap on the life-services page: where it leads, the type of the card (0 for the services
 * grid) and whether the tap is reported as a card click.
 */
public interface ILifeClickConfigListener {

    void onEventClick(DTOClickConfig clickConfig, int itemType, boolean shouldReport);
}
