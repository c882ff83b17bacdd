package com.zalrevio.data.remote.model;

import com.zalrevio.midware.advertise.DTOBaseAdModel;

/**
 * One entry of the tools tab's life services grid; the entry handles its own tap.
 */
public class DTOLifeServiceAd extends DTOBaseAdModel {
}
