package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOTyphoonMarkerData extends DTOBaseModel {
}
