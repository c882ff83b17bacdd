package com.zalrevio.homepage.city.recommend;

import com.zalrevio.homepage.city.SelectCityActivity;

/**
 * The city picker as opened from a city recommendation: the same page as
 * {@link SelectCityActivity}, under its own class so that screens which treat the recommendation
 * flow apart (the splash ad leaves it alone) can tell it by name.
 */
public class SelectRecommendCityActivity extends SelectCityActivity {
}
