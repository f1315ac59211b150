/*
 * Checks that the car web browser activity, opened with a WebInfo that has a share picture, calls
 * a registered life-cycle callback once on destroy even when it was registered twice next to a
 * null, and that it drops the share picture's preload.
 */
package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.reading.car.model.WebInfo;
import com.tencent.reading.car.ui.CarWebBrowserActivity;
import com.tencent.reading.dynamicload.bridge.image.ILifeCycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CarBaseActivityTest {

    @Test
    public void destroyNotifiesEachRegisteredCallbackOnce() {
        WebInfo info = new WebInfo("http://page.example/");
        info.setSharePic("http://pic.example/share.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarWebBrowserActivity.class)
                .putExtra("com_tencent_news_qqcar_web_info", info);
        // setup runs create, start and resume, so the callbacks are registered on a running
        // activity.
        ActivityController<CarWebBrowserActivity> controller = Robolectric.buildActivity(CarWebBrowserActivity.class, intent).setup();
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] calls = {0};
        ILifeCycleCallback callback = () -> calls[0]++;
        controller.get().registerLifeCycleCallback(callback);
        controller.get().registerLifeCycleCallback(callback);
        controller.get().registerLifeCycleCallback(null);

        // Walks the full shutdown order, so the callbacks fire on destroy as they would on a
        // device.
        controller.pause().stop().destroy();
        assertEquals(1, calls[0]);
        // the share picture's preload, registered by the image loader, is dropped too
        assertTrue(ShadowLog.getLogsForTag("DLImageManager").stream().anyMatch(log -> log.msg.equals("drop http://pic.example/share.jpg")));
    }
}
