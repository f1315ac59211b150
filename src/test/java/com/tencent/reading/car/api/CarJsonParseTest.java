package com.tencent.reading.car.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.model.CarCacheModel;
import com.tencent.reading.car.model.CarCity;
import com.tencent.reading.car.model.CarList;
import com.tencent.reading.car.model.HomeDataInfo;
import com.tencent.reading.car.utils.CarConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarJsonParseTest {

    /**
     * Parsing a city list with data writes this file, so cases delete it first.
     */
    private final File cityCache = new File(CarConstants.CACHE_CAR_PATH + "city_list");

    @Test
    public void homeDataKeepsTheEntriesAndGivesNullForNoOrBadJson() {
        HomeDataInfo info = CarJsonParse.parseHomeDataInfo(
                "{\"entryModel\":[{\"name\":\"二手车\",\"ename\":\"esc\",\"url\":\"http://u.example/\",\"shareContent\":\"c\"}]}");
        assertEquals(1, info.getEntryModel().size());
        assertEquals("esc", info.getEntryModel().get(0).getEname());
        assertEquals("http://u.example/", info.getEntryModel().get(0).getUrl());
        // A missing title reads as empty, not null.
        assertEquals("", info.getEntryModel().get(0).getTitle());
        // Empty and malformed JSON both give null instead of throwing.
        assertNull(CarJsonParse.parseHomeDataInfo(""));
        assertNull(CarJsonParse.parseHomeDataInfo("{entryModel:"));
    }

    @Test
    public void cityListWithDataIsSortedAndCachedWithoutDataIsNot() {
        cityCache.delete();
        CarCacheModel<TreeMap<String, List<CarCity>>> model = CarJsonParse.parseCarCityMap(
                "{\"version\":\"7\",\"updateTime\":5,\"data\":{\"S\":[{\"cityname\":\"上海\",\"location\":\"21\"}],"
                        + "\"B\":[{\"cityname\":\"北京\",\"location\":\"54\"}]}}");
        assertEquals("7", model.getVersion());
        assertEquals(5, model.getUpdateTime());
        // Letter keys come back sorted: "S" before "B" in the JSON still gives [B, S].
        assertEquals("[B, S]", model.getData().keySet().toString());
        assertEquals("54", model.getData().get("B").get(0).getLocation());
        assertTrue(cityCache.isFile());

        cityCache.delete();
        // An empty data object keeps the version but gives null data and writes no cache.
        model = CarJsonParse.parseCarCityMap("{\"version\":\"8\",\"data\":{}}");
        assertEquals("8", model.getVersion());
        assertNull(model.getData());
        assertFalse(cityCache.isFile());

        long before = System.currentTimeMillis();
        // The server variant replaces the sent updateTime 5 with the time of parsing. Data
        // {"B":[]} still writes the cache.
        model = CarJsonParse.parseServerCarCityMap("{\"version\":\"9\",\"updateTime\":5,\"data\":{\"B\":[]}}");
        assertTrue(model.getUpdateTime() >= before);
        assertTrue(cityCache.delete());
    }

    @Test
    public void searchSuggestionsReadTheDataArrayOrGiveAnEmptyList() {
        ArrayList<Car> cars = CarJsonParse.parseSearchCarList(
                "{\"data\":[{\"serialId\":\"1001\",\"serialName\":\"朗逸\"},{\"serialId\":\"1002\",\"serialName\":\"帕萨特\"}]}");
        assertEquals(2, cars.size());
        assertEquals("帕萨特", cars.get(1).getSerialName());
        // No data array gives an empty list, not null.
        assertTrue(CarJsonParse.parseSearchCarList("{\"total\":\"0\"}").isEmpty());
    }

    @Test
    public void pagedListKeepsTotalAndRowFlags() {
        // total stays a string, and an empty serialPrice still lets the row parse.
        CarList list = CarJsonParse.parseCarList("{\"total\":\"21\",\"data\":[{\"serialId\":\"1002\",\"serialPrice\":\"\","
                + "\"view\":254310,\"order\":6,\"isPromote\":true,\"isGold\":true}]}");
        assertEquals("21", list.getTotal());
        Car car = list.getData().get(0);
        assertEquals(254310, car.getView());
        assertEquals(6, car.getOrder());
        assertTrue(car.isPromote());
        assertTrue(car.isGold());
        // Flags absent from the JSON read false.
        assertFalse(car.isHot());
    }
}
