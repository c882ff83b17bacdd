package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOWindParticleModel extends DTOBaseModel {
    public static class DTOWindParticleServerModel extends DTOBaseModel {
    }

}
