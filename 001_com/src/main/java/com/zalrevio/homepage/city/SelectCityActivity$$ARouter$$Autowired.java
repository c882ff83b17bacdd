package com.zalrevio.homepage.city;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter injector for SelectCityActivity (generated from its @Autowired fields in a real build). Each field
 * keeps its value when the extras lack the key.
 */
public class SelectCityActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        SelectCityActivity substitute = (SelectCityActivity) target;
        substitute.fromPage = substitute.getIntent().getExtras() == null ? substitute.fromPage : substitute.getIntent().getExtras().getString("from", substitute.fromPage);
        substitute.autoShowSearch = substitute.getIntent().getBooleanExtra("autoShowSearch", substitute.autoShowSearch);
        substitute.selectForResult = substitute.getIntent().getBooleanExtra("selectForResult", substitute.selectForResult);
    }
}
