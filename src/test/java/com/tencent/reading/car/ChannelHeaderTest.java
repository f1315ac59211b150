/*
 * Checks the car channel's header grid: the four default entries shown at once, their replacement
 * by server entries, what each tap passes to the web browser activity, and the adapter's rule of
 * taking only lists of exactly four entries. createChannel builds the channel inside a plain host
 * activity and returns its grid, and startedWebInfo reads the WebInfo from the next started
 * activity.
 */
package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.reading.car.adapter.CarHomeAdapter;
import com.tencent.reading.car.model.HomeEntry;
import com.tencent.reading.car.model.WebInfo;
import com.tencent.reading.car.ui.CarWebBrowserActivity;
import com.tencent.reading.car.view.CarChannelContentView;

import java.util.ArrayList;
import java.util.List;

import carserver.CarDataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelHeaderTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own host activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void channelShowsTheDefaultsThenTheServerEntriesAndATapOpensTheBrowser() throws Exception {
        CarDataServer server = CarDataServer.start();
        try {
            GridView grid = createChannel();
            assertEquals("[车型大全, 贷款买车, 汽车商城, 二手车]", names(grid));
            // Only the second entry changes when the server's entries arrive.
            HostLoop.waitFor(() -> names(grid).equals("[车型大全, 降价优惠, 汽车商城, 二手车]"));

            grid.performItemClick(null, 1, 1);
            WebInfo info = startedWebInfo();
            assertEquals("http://deals.autonews.example/pricelow/list?comefrom=kb", info.getUrl());
            assertEquals("降价优惠", info.getTitle());
            assertEquals("降价优惠：本月降价车型", info.getShareTitle());
            assertEquals("看看本月哪些车型降价了", info.getShareContent());
            assertEquals("0 false", info.getFrom() + " " + info.canShare());
            // The logged click position is one more than the grid position tapped.
            assertTrue(ShadowLog.getLogsForTag("DLBoss").stream().anyMatch(log -> log.msg.startsWith("QQCAR_CARBTN_CLICKNUM")
                    && log.msg.contains("position=2") && log.msg.contains("cellName=jjyh")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void eachEntrySetsTheBrowsersRightButtonAndSharing() {
        GridView grid = createChannel();
        StringBuilder options = new StringBuilder();
        for (int position = 0; position < 4; position++) {
            grid.performItemClick(null, position, position);
            WebInfo info = startedWebInfo();
            options.append(info.getFrom()).append(' ').append(info.canShare()).append(';');
        }
        // Each entry's from value picks the browser's right button, and canShare its sharing; only
        // the first entry cannot share.
        assertEquals("1 false;0 true;2 true;0 true;", options.toString());
    }

    @Test
    public void adapterKeepsItsEntriesUnlessGivenExactlyFour() {
        CarHomeAdapter adapter = new CarHomeAdapter(host);
        // Only this first list, of exactly four, is kept; three entries, null and five entries all
        // leave it as it was.
        adapter.setData(entries("a", "b", "c", "d"));
        adapter.setData(entries("x", "y", "z"));
        adapter.setData(null);
        adapter.setData(entries("1", "2", "3", "4", "5"));
        assertEquals(4, adapter.getCount());
        assertEquals("a", ((HomeEntry) adapter.getItem(0)).getName());
    }

    private GridView createChannel() {
        CarChannelContentView channel = new CarChannelContentView(host);
        int[] changes = {0};
        channel.setCallback(() -> changes[0]++);
        // onViewCreate must report one change of the channel's cells through the callback before
        // the cell view is shown.
        channel.onViewCreate();
        assertEquals(1, changes[0]);
        host.setContentView(channel.getVerticalCellView());
        return host.findViewById(R.id.car_home_gridview);
    }

    private WebInfo startedWebInfo() {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CarWebBrowserActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("com_tencent_news_qqcar_web_info");
    }

    private static String names(GridView grid) {
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh from the adapter, so the names reflect its current data,
            // not what the grid last drew.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.car_home_entry_tv)).getText());
        }
        return names.toString();
    }

    private static ArrayList<HomeEntry> entries(String... names) {
        ArrayList<HomeEntry> entries = new ArrayList<>();
        for (String name : names) {
            HomeEntry entry = new HomeEntry();
            entry.setName(name);
            entries.add(entry);
        }
        return entries;
    }
}
