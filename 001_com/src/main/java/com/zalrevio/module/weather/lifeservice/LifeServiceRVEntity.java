package com.zalrevio.module.weather.lifeservice;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the life-services list; all cards share the whole answer, the type picks what the
 * card shows: 0 services grid, 1 clothing, 2 flu, 3 tonight's stars, 4 port tides, 5 calendar,
 * 6 horoscope, 7 widget guide.
 */
public class LifeServiceRVEntity implements MultiItemEntity {

    private final int itemType;
    private final DTOLifeService lifeService;

    public LifeServiceRVEntity(int itemType, DTOLifeService lifeService) {
        this.itemType = itemType;
        this.lifeService = lifeService;
    }

    /**
     * The cards the answer has data for, in page order; none for a missing answer.
     */
    public static List<LifeServiceRVEntity> fromService(DTOLifeService service) {
        List<LifeServiceRVEntity> entities = new ArrayList<>();
        if (!DTOBaseModel.isValidate(service)) {
            return entities;
        }
        if (CollectionUtil.isNotEmpty(service.getHeaderTabList())) {
            entities.add(new LifeServiceRVEntity(0, service));
        }
        if (DTOBaseModel.isValidate(service.getClothesModule())) {
            entities.add(new LifeServiceRVEntity(1, service));
        }
        if (DTOBaseModel.isValidate(service.getFluModule())) {
            entities.add(new LifeServiceRVEntity(2, service));
        }
        if (DTOBaseModel.isValidate(service.getTonightStarrySkyInfo())) {
            entities.add(new LifeServiceRVEntity(3, service));
        }
        if (DTOBaseModel.isValidate(service.getSeaports()) && CollectionUtil.isNotEmpty(service.getSeaports().getSeaportList())) {
            entities.add(new LifeServiceRVEntity(4, service));
        }
        if (DTOBaseModel.isValidate(service.getPerpetualCalendar())) {
            entities.add(new LifeServiceRVEntity(5, service));
        }
        if (DTOBaseModel.isValidate(service.getZodiac())) {
            entities.add(new LifeServiceRVEntity(6, service));
        }
        return entities;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public DTOLifeService getLifeService() {
        return lifeService;
    }
}
