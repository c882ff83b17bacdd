/*
 * Runs AreaRepository searches against the area database, then works with UserAreaRepository's
 * list of saved cities. Searches by Chinese name, by pinyin and by place name return display
 * texts, and their menu items carry area ids; the place result has a "T_" id. The location part
 * walks provinces, the cities of one province and that city's districts. Finally, two areas are
 * saved, one is made default, the order is swapped and one is deleted. tearDown closes the
 * database singleton so the next test opens it again.
 */
package com.melvinex.repository.api.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaRepositoryTest {

    @After
    public void tearDown() {
        AreaDatabase.closeInstance();
    }

    @Test
    public void searchFindsAreasByNameAndPinyinAndSavedCitiesComeBack() {
        AreaRepository areas = AreaRepository.getInstance();

        // blockingFirst waits for the first list the observable emits, so the result is read on
        // the test's own thread.
        List<BaseSearchModel> byName = areas.searchCities("杭州", 10).blockingFirst();
        assertEquals("杭州市，浙江", byName.get(0).getDisplayedResult());
        List<BaseSearchModel> byPinyin = areas.searchByKeyword("ChaoYang").blockingFirst();
        assertEquals("朝阳区，北京", byPinyin.get(0).getDisplayedResult());
        DBMenuArea chaoyang = ((DBSearchModel) byPinyin.get(0)).convertToMenuItem();
        assertEquals("54433", chaoyang.getAreaId());
        DBMenuArea bund = ((DBSearchModel) areas.searchByName("外滩").blockingFirst().get(0))
                .convertToMenuItem();
        assertEquals("T_181533", bund.getAreaId());
        // The id without the "T_" prefix, with the town type, finds its district name.
        assertEquals("黄浦区", AreaManager.getInstance().getTownCountyName("181533", DBMenuArea.AREA_TYPE_TOWN));
        assertTrue(areas.searchCities("nowhere", 10).blockingFirst().isEmpty());

        // The location matching walks province -> cities of the province -> districts.
        DBChinaCounty zhejiang = AreaApi.getInstance().loadAllProvince().get(10);
        assertEquals("浙江", zhejiang.getName());
        // The province is given here as the text "11" and below as the number 11.
        List<DBChinaCounty> cities = AreaApi.getInstance().queryLevel1CitiesInProvince("11", 1);
        DBChinaCounty hangzhou = cities.get(0);
        // Three districts are expected under the first city of that province.
        assertEquals(3, areas.queryCitiesInProvinceAndCity(11, hangzhou.getAreaId()).size());
        assertNotNull(areas.findCounty("L_54433", DBMenuArea.AREA_TYPE_CITY));

        UserAreaRepository users = UserAreaRepository.getInstance();
        users.newOrUpdate(chaoyang);
        users.newOrUpdate(bund);
        // The default flag is set on the object and then saved with updateMenuArea;
        // getDefaultCityId reads it back from storage.
        bund.setDefault(true);
        users.updateMenuArea(bund);
        List<DBMenuArea> saved = users.loadAllMenuAreas(false);
        assertEquals(2, saved.size());
        assertEquals("T_181533", users.getDefaultCityId());
        // persistSort stores the given order, so the former second entry comes first afterwards.
        users.persistSort(java.util.Arrays.asList(saved.get(1), saved.get(0)));
        assertEquals("T_181533", users.loadAllMenuAreas(false).get(0).getAreaId());
        users.deleteMenuArea(chaoyang);
        // Deleting one of two saved areas leaves one.
        assertEquals(1, users.loadAllMenuAreas(false).size());
    }
}
