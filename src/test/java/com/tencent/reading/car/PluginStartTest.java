package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tencent.reading.car.api.QQCarInitialization;
import com.tencent.reading.car.helper.LocationHelper;
import com.tencent.reading.car.manager.BaseDataManager;
import com.tencent.reading.car.model.CarCacheModel;
import com.tencent.reading.car.model.CarCity;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.FileUtil;
import com.tencent.reading.car.utils.SpCarConfig;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

import carserver.CarDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginStartTest {

    /**
     * This is the city_list file that start-up and updateCityData write.
     */
    private final String cityCache = CarConstants.CACHE_CAR_PATH + "city_list";
    private final Context app = RuntimeEnvironment.getApplication();
    private CarDataServer server;

    @Before
    public void startServer() throws Exception {
        // With no cache left by an earlier test, start-up reads the bundled list.
        new File(cityCache).delete();
        server = CarDataServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startReadsTheBundledCitiesAsksForNewerOnesAndSetsTheCurrentCity() {
        QQCarInitialization.init(app);

        // Polls because init works off the main thread. It passes only once the show city is set
        // and the cache holds the server's version "2".
        HostLoop.waitFor(() -> "北京".equals(LocationHelper.readShowCity(app).getCityname())
                && FileUtil.readString(cityCache).contains("\"version\":\"2\""));
        assertEquals("110100", LocationHelper.readShowCity(app).getCityid());
    }

    @Test
    public void showCityIsTheCurrentOnFirstLocationElseTheSelectedElseTheWholeCountry() {
        // Order matters. With nothing stored the show city is the whole-country entry, and a
        // current city alone leaves it so. A selected city replaces it, and the first-location
        // flag makes the current city win over the selected one.
        assertEquals("全国", LocationHelper.readShowCity(app).getCityname());
        LocationHelper.writeCurrentCity(app, new CarCity("110100", "北京", "110000"));
        assertEquals("全国", LocationHelper.readShowCity(app).getCityname());
        LocationHelper.writeSelectedCity(app, new CarCity("310100", "上海", "310000"));
        assertEquals("上海", LocationHelper.readShowCity(app).getCityname());
        SpCarConfig.setConfig(app, "sp_car_config", "sp_car_is_first_location", true);
        assertEquals("北京", LocationHelper.readShowCity(app).getCityname());
    }

    @Test
    public void cityListIsAskedForOnlyWhenTheCacheIsStaleOrHasNoVersion() {
        CarCacheModel<TreeMap<String, List<CarCity>>> cache = new CarCacheModel<>();
        cache.setVersion("1");
        cache.setData(new TreeMap<>());
        cache.setUpdateTime(System.currentTimeMillis());
        // The "fresh" marker shows whether a request has rewritten the cache file.
        FileUtil.writeString(cityCache, "fresh", false);
        BaseDataManager.getInstance().updateCityData(cache);
        // A cache with a version and an update time inside CACHE_MIN_TIME makes no request, so the
        // marker must survive settle.
        HostLoop.settle();
        assertEquals("fresh", FileUtil.readString(cityCache));

        // 1000 ms past CACHE_MIN_TIME counts as stale and brings a request.
        cache.setUpdateTime(System.currentTimeMillis() - CarConstants.CACHE_MIN_TIME - 1000);
        BaseDataManager.getInstance().updateCityData(cache);
        HostLoop.waitFor(() -> FileUtil.readString(cityCache).contains("\"version\":\"2\""));

        FileUtil.writeString(cityCache, "fresh", false);
        cache.setUpdateTime(System.currentTimeMillis());
        // An empty version brings a request even with a fresh update time.
        cache.setVersion("");
        BaseDataManager.getInstance().updateCityData(cache);
        HostLoop.waitFor(() -> FileUtil.readString(cityCache).contains("\"version\":\"2\""));
    }
}
