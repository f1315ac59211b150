package com.tencent.reading.car;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.reading.car.api.QQCarInitialization;
import com.tencent.reading.car.helper.LocationHelper;
import com.tencent.reading.car.view.CarChannelContentView;

import carserver.CarDataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part in starting the plug-in, and no more: the stand-in car data server, the plug-in's
 * start, the channel's cell in a window, and what it shows. Not in the default test run; start it
 * with: mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void hostTheCarChannel() throws Exception {
        CarDataServer server = CarDataServer.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The plug-in is initialised before any of its views are built.
            QQCarInitialization.init(host.getApplicationContext());

            CarChannelContentView channel = new CarChannelContentView(host);
            // The callback fires when the channel's cells change; here it only prints.
            channel.setCallback(() -> System.out.println("host: the car channel's cells changed"));
            channel.onViewCreate();
            // The vertical cell is the view the host places in its window.
            host.setContentView(channel.getVerticalCellView());
            // Lets the server reply arrive before the entries are read.
            HostLoop.settle();

            GridView grid = host.findViewById(R.id.car_home_gridview);
            StringBuilder entries = new StringBuilder();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.car_home_entry_tv);
                entries.append(i == 0 ? "" : " | ").append(name.getText());
            }
            System.out.println("channel entries: " + entries);
            System.out.println("current city: " + LocationHelper.readShowCity(host).getCityname());
        } finally {
            // Stopped even when the run fails, so the port is freed.
            server.stop();
        }
    }
}
