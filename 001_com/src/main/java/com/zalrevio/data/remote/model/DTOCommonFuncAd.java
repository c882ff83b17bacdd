package com.zalrevio.data.remote.model;

import com.zalrevio.midware.advertise.DTOBaseAdModel;

/**
 * One tool of the tools tab's common tools grid; a tap is routed like an ad click.
 */
public class DTOCommonFuncAd extends DTOBaseAdModel {
}
