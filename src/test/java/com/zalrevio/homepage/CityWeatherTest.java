/*
 * Requests a city's weather through WeatherRequestHelper, waits for the FetchWeatherEvent it posts
 * on EventBus, and checks both the answer and what AreaWeatherRepository stored. Stopping
 * WeatherServer makes later fetches fail, and the fail reason then depends on whether that city
 * already has stored weather.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvinex.core.framework.EventBus;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.data.weather.WeatherRequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import weatherserver.WeatherServer;

/**
 * The weather of an added city: fetched from the weather-server stand-in, stored, and announced to
 * the city pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherTest {

    private HomeTestSupport support;

    @Before
    public void setUp() {
        support = new HomeTestSupport();
    }

    @After
    public void tearDown() {
        EventBus.unregister(this);
        HomeTestSupport.reset();
    }

    /**
     * Subscribes before requesting so the event cannot arrive unseen; the AtomicReference carries
     * the event across threads, and waitUntil polls until one has come. Unregistering afterwards
     * keeps each fetch's subscriber from hearing the next one, and tearDown unregisters again in
     * case a wait fails first.
     */
    private EventHub.FetchWeatherEvent fetch(DBMenuArea area) {
        AtomicReference<EventHub.FetchWeatherEvent> received = new AtomicReference<>();
        EventBus.getInstance().subscribe(this, EventHub.FetchWeatherEvent.class, received::set);
        WeatherRequestHelper.requestWeather(area);
        HomeTestSupport.waitUntil(() -> received.get() != null);
        EventBus.unregister(this);
        return received.get();
    }

    @Test
    public void addedCityGetsTheServersForecast() {
        DBMenuArea beijing = support.addCity("北京");
        DBMenuArea shanghai = support.addCity("上海");
        assertEquals(2, AreaModel.getInstance().getAreas().size());

        EventHub.FetchWeatherEvent event = fetch(beijing);
        assertNotNull(event.weatherInfo);
        assertEquals(beijing.getAreaId(), event.weatherInfo.getCityId());
        assertEquals(15, event.weatherInfo.getDays15().size());
        assertNotNull(event.weatherInfo.getToday());
        // What the pages read later is the stored answer.
        AreaWeatherInfo stored = AreaWeatherRepository.getInstance().getWeather(beijing);
        assertEquals(event.weatherInfo.getDataVersion(), stored.getDataVersion());
        // Only the fetched city has stored weather; 上海 was added but never fetched.
        assertNull(AreaWeatherRepository.getInstance().getWeather(shanghai));
    }

    @Test
    public void failedFetchTellsWhetherEarlierWeatherStays() {
        DBMenuArea beijing = support.addCity("北京");
        DBMenuArea shanghai = support.addCity("上海");
        assertNotNull(fetch(beijing).weatherInfo);

        // With the server stopped, later requests fail, so both fetches below carry no weather.
        WeatherServer.stop();
        EventHub.FetchWeatherEvent again = fetch(beijing);
        assertNull(again.weatherInfo);
        // 北京 was fetched before, so its failure reason reports cached data, while 上海 has none and
        // gets the plain request failure.
        assertTrue(WeatherRequestHelper.hasCacheData(again.failReason));
        EventHub.FetchWeatherEvent first = fetch(shanghai);
        assertNull(first.weatherInfo);
        assertEquals(WeatherRequestHelper.FAIL_REASON_REQUEST, first.failReason);
    }
}
