package com.zalrevio.module.weather.fifteendays;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter injector for FifteenDaysDetailActivity (generated from its @Autowired fields in a real build). Each field
 * keeps its value when the extras lack the key.
 */
public class FifteenDaysDetailActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        FifteenDaysDetailActivity substitute = (FifteenDaysDetailActivity) target;
        substitute.date = substitute.getIntent().getExtras() == null ? substitute.date : substitute.getIntent().getExtras().getString("date", substitute.date);
        substitute.showDefaultCity = substitute.getIntent().getBooleanExtra("showDefaultCity", substitute.showDefaultCity);
        substitute.initScrollPosition = substitute.getIntent().getIntExtra("scrollPosition", substitute.initScrollPosition);
    }
}
