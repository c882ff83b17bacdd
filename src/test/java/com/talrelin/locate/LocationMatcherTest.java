/*
 * Checks how the province, city and district names of a reverse-geocoded address are matched
 * against the area table. A helper fixes every other argument of the matcher. The tests cover a
 * municipality, a district falling back to its city, and the messages in the pair's second field
 * when strict matching or a level fails.
 */
package com.talrelin.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.melvinex.repository.db.model.LocationArea;
import com.talrelin.locate.helper.LocationMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Area matching: names of a reverse-geocoded address onto the area table, level by level. */
@RunWith(RobolectricTestRunner.class)
public class LocationMatcherTest {

    /**
     * Passes null or 1 for the matcher's other arguments, so only the three names and the strict
     * flag vary between tests. The result pairs the matched area, or null, with a message.
     */
    private static Pair<LocationArea, String> match(String province, String city, String district, boolean strict) {
        return LocationMatcher.matchLocation(province, city, district, null, null, 1, 1, null, null, strict);
    }

    @Test
    public void municipalityDistrictsAreItsCities() {
        assertEquals("北京朝阳", match("北京市", "北京市", "朝阳区", false).first.getAreaName());
    }

    @Test
    public void aMunicipalityWithoutDistrictMatchesWithoutThrowing() {
        // A device address of a municipality may come without a district: the city itself matches.
        assertEquals("北京北京", match("北京市", "北京市", null, false).first.getAreaName());
    }

    @Test
    public void anUnknownDistrictFallsBackToTheCity() {
        assertEquals("浙江西湖", match("浙江省", "杭州市", "西湖区", false).first.getAreaName());
        // Same city, but the district is not in the table, so the match stops at city level
        // instead of failing.
        assertEquals("浙江杭州", match("浙江省", "杭州市", "不存在区", false).first.getAreaName());
    }

    @Test
    public void strictMatchingNeedsADistrictAndEveryLevelMustMatch() {
        assertEquals("districtName is empty", match("浙江省", "杭州市", null, true).second);
        assertNull(match("火星省", "杭州市", "西湖区", false).first);
        // The province matches but the city is not under it, so the pair carries the failing
        // level's message in place of an area.
        assertEquals("matchLevel1City is null", match("浙江省", "广州市", null, false).second);
    }
}
