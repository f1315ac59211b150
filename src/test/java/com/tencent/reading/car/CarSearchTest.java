/*
 * Drives the car search screen, the search history and the result rows under Robolectric against a
 * local car data server started before and stopped after each test. Replies arrive off the main
 * thread, so tests wait with HostLoop.waitFor for a condition or HostLoop.settle for queued work,
 * then check views found by id. Helpers read the result frame's state view, count rows without
 * footers, tap at a chosen x and build Car rows, and assertDetails checks the one detail screen
 * started.
 */
package com.tencent.reading.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.car.adapter.CarListAdapter;
import com.tencent.reading.car.helper.CarConfigHelper;
import com.tencent.reading.car.helper.RequestHelper;
import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.ui.CarSearchActivity;
import com.tencent.reading.car.ui.SerialDetailsActivity;
import com.tencent.reading.car.view.ClearEditText;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataRequest;
import com.tencent.reading.dynamicload.exportView.ptr.DLPullToRefreshFrameLayout;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import carserver.CarDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarSearchTest {

    /**
     * The Robolectric application, also the context the history helpers read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private CarDataServer server;
    private CarSearchActivity activity;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so the network error test can stop it and start another without
        // affecting other tests.
        server = CarDataServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typingSuggestsSearchPagesAndARowOpensTheDetails() {
        activity = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        ListView hints = activity.findViewById(R.id.search_car_hint_list);
        // The hint list must show at once, before any reply, and then fill with 21 suggestions for
        // this keyword.
        this.<TextView>view(R.id.search_car_keyword_edit).setText("汽");
        assertEquals(View.VISIBLE, hints.getVisibility());
        HostLoop.waitFor(() -> hints.getAdapter().getCount() == 21);

        // Searching hides the hints and requests page one of the results.
        view(R.id.search_car_btn).performClick();
        DLPullToRefreshFrameLayout frame = view(R.id.search_car_result_frame);
        ListView results = frame.getPullToRefreshListView();
        assertEquals(View.GONE, hints.getVisibility());
        // the loading state shows before the reply: one main-looper task at a time
        for (int task = 0; task < 5 && stateText(frame) == null; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("正在加载…", stateText(frame));
        // Page one holds 20 rows, after which the footer offers to load more.
        HostLoop.waitFor(() -> rows(results) == 20);
        assertEquals(View.VISIBLE, results.getVisibility());
        TextView foot = footer(results);
        assertEquals("点击加载更多", foot.getText().toString());

        // Tapping the footer fetches page two, which adds one row and marks the list as complete,
        // so a further tap must load nothing.
        foot.performClick();
        HostLoop.waitFor(() -> rows(results) == 21);
        assertEquals("已显示全部", foot.getText().toString());
        foot.performClick();
        HostLoop.settle();
        assertEquals(21, rows(results));

        // Position 20 is the 21st row, from page two; each detail screen carries the id, the name
        // and a resource tag telling where it was opened from.
        results.performItemClick(null, 20, 20);
        assertDetails("1030", "CS75 PLUS", "resource_KeywordSearch");
        // A suggestion tap opens details too, with its own resource tag.
        hints.performItemClick(null, 0, 0);
        assertDetails("1001", "朗逸", "resource_SearchSuggest");
    }

    @Test
    public void openedSeriesShowInTheHistoryAndClearHidesIt() {
        // Opening a detail screen records the series in the history, and the later one must come
        // first.
        openDetails("1001", "朗逸");
        openDetails("1002", "帕萨特");
        activity = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        ListView history = view(R.id.search_car_history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.search_car_history_tip).getVisibility());
        // Row 0 is the most recent series, 1002.
        history.performItemClick(null, 0, 0);
        assertDetails("1002", "帕萨特", "resource_RecentBrowse");

        // Clearing empties the list and hides both its tip and the clear button.
        view(R.id.search_car_history_clearbtn).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, view(R.id.search_car_history_tip).getVisibility());
        assertEquals(View.GONE, view(R.id.search_car_history_clearbtn).getVisibility());
    }

    @Test
    public void historyPutsARepeatOnTopKeepsTenAndClears() {
        // Eleven writes overflow the ten-entry cap, rewriting 5 moves it to the top, and an empty
        // name is refused. Trace: after the loop the list runs 11 down to 2 without 1, and 5
        // leaves its place for the front, giving the order asserted below.
        for (int i = 1; i <= 11; i++) {
            assertTrue(CarConfigHelper.writeCarHistory(app, "" + i, "car" + i));
        }
        assertTrue(CarConfigHelper.writeCarHistory(app, "5", "car5"));
        assertFalse(CarConfigHelper.writeCarHistory(app, "12", ""));
        List<String> ids = new ArrayList<>();
        for (Car car : CarConfigHelper.getCarHistory(app)) {
            ids.add(car.getSerialId());
        }
        assertEquals("[5, 11, 10, 9, 8, 7, 6, 4, 3, 2]", ids.toString());
        assertTrue(CarConfigHelper.clearCarHistory(app));
        assertTrue(CarConfigHelper.getCarHistory(app).isEmpty());
    }

    @Test
    public void aLateSuggestionOrResultPageIsDroppedAndTheClearIconReturnsToTheHistory() {
        activity = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        ListView hints = activity.findViewById(R.id.search_car_hint_list);
        ClearEditText edit = view(R.id.search_car_keyword_edit);
        // This keyword yields 6 suggestions.
        edit.setText("大众");
        HostLoop.waitFor(() -> hints.getAdapter().getCount() == 6);
        // A reply tagged with another keyword, like one for text typed earlier, must leave the
        // suggestions as they are.
        DLHttpDataRequest late = RequestHelper.getSearchCarRequest("丰田");
        late.setExtraInfo("丰田");
        activity.onHttpRecvOK(late, "{\"data\":[{\"serialId\":\"1005\",\"serialName\":\"卡罗拉\"}]}");
        HostLoop.settle();
        assertEquals(6, hints.getAdapter().getCount());

        view(R.id.search_car_btn).performClick();
        DLPullToRefreshFrameLayout frame = view(R.id.search_car_result_frame);
        HostLoop.waitFor(() -> rows(frame.getPullToRefreshListView()) == 6);
        // Pages one and two for the other keyword, as success and as error, must neither add rows
        // nor show the state view.
        for (int page = 1; page <= 2; page++) {
            DLHttpDataRequest latePage = RequestHelper.getSearchCarRequest("丰田", page);
            latePage.setExtraInfo("丰田");
            activity.onHttpRecvOK(latePage, "{\"total\":\"30\",\"data\":[{\"serialId\":\"1005\"}]}");
            activity.onHttpRecvError(latePage, null, "late");
        }
        HostLoop.settle();
        assertEquals(6, rows(frame.getPullToRefreshListView()));
        assertNull(stateText(frame));

        // A tap near the left edge only places the cursor; a tap in the right padding, where the
        // clear icon sits, empties the field and brings back the history in place of hints.
        tap(edit, 10);
        assertEquals("大众", edit.getText().toString());
        tap(edit, edit.getWidth() - edit.getPaddingRight() - 1);
        assertEquals("", edit.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.search_car_history_layout).getVisibility());
        assertEquals(View.GONE, hints.getVisibility());
    }

    @Test
    public void noResultIsTheEmptyStateAndANetworkErrorRetriesFromPageOne() throws Exception {
        activity = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        DLPullToRefreshFrameLayout frame = view(R.id.search_car_result_frame);
        // A keyword with no match ends in the empty tip and image, not in an empty list.
        search("不存在");
        HostLoop.waitFor(() -> app.getString(R.string.search_car_empty_tip).equals(stateText(frame)));
        // The state view is the frame's second child, holding an image first and a text second, as
        // stateText also assumes.
        ImageView emptyImage = (ImageView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.kb_empty_img, shadowOf(emptyImage.getDrawable()).getCreatedFromResId());

        server.stop();
        // With the server down, HTTP is routed through a proxy on a port that was bound only to
        // get a free number and is closed when the try block ends, so the search cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        search("大众");
        HostLoop.waitFor(() -> "网络不可用，点击重试".equals(stateText(frame)));
        // A failed request also shows the no-network toast.
        assertEquals(app.getString(R.string.string_http_data_nonet), ShadowToast.getTextOfLatestToast());

        // Tapping the state view retries the same keyword, which with a new server brings page one
        // of 6 rows and hides the state view.
        server = CarDataServer.start();
        frame.getChildAt(1).performClick();
        HostLoop.waitFor(() -> rows(frame.getPullToRefreshListView()) == 6);
        assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
    }

    @Test
    public void rowsShowRankBadgePromotionOrBrowseCountPriceAndGoldIcon() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        CarListAdapter<Car> adapter = new CarListAdapter<>(context);
        ArrayList<Car> cars = new ArrayList<>();
        // Three rows: rank 2 promoted with gold icon and price, rank 5 with 123456 views and no
        // price, rank 0 with a price only.
        cars.add(car(2, true, true, "10.98-15.98万", 0));
        cars.add(car(5, false, false, "", 123456));
        cars.add(car(0, false, false, "9.98万", 0));
        adapter.addDataList(cars);

        View row = adapter.getView(0, null, null);
        assertEquals(R.drawable.car_hot_red_day, createdFrom(row.findViewById(R.id.car_list_rank_tv).getBackground()));
        assertEquals("2", text(row, R.id.car_list_rank_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.car_list_promotion_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.car_list_browse_tv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.car_list_advice_iv).getVisibility());
        assertEquals("10.98-15.98万", text(row, R.id.car_list_price_tv));

        // The recycled view comes back as the same object, so each field set for the first row
        // must be reset for the second.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals(R.drawable.car_hot_blue_day, createdFrom(row.findViewById(R.id.car_list_rank_tv).getBackground()));
        assertEquals(View.GONE, row.findViewById(R.id.car_list_promotion_tv).getVisibility());
        // 123456 views show as the tenTh2wan form of 123456 with 次 added.
        assertEquals("12.34万次", text(row, R.id.car_list_browse_tv));
        assertEquals(View.GONE, row.findViewById(R.id.car_list_advice_iv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.car_list_price_tv).getVisibility());

        adapter.getView(2, row, null);
        // Order 0 hides the rank badge, and zero views hide the browse count.
        assertEquals(View.GONE, row.findViewById(R.id.car_list_rank_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.car_list_browse_tv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.car_list_price_tv).getVisibility());
    }

    private void search(String keyword) {
        this.<TextView>view(R.id.search_car_keyword_edit).setText(keyword);
        view(R.id.search_car_btn).performClick();
    }

    private void openDetails(String id, String name) {
        Robolectric.buildActivity(SerialDetailsActivity.class, new Intent(app, SerialDetailsActivity.class)
                .putExtra("serial_id", id).putExtra("serial_name", name).putExtra("resource", "resource_HotCar")).setup();
    }

    private void assertDetails(String id, String name, String resource) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerialDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id + " " + name + " " + resource, started.getStringExtra("serial_id") + " "
                + started.getStringExtra("serial_name") + " " + started.getStringExtra("resource"));
        // No second start is queued, so one tap opened exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private static int rows(ListView list) {
        // Footer views count in the adapter, so they are subtracted to get data rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static TextView footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer sits at the adapter's last position.
        return (TextView) adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static String stateText(DLPullToRefreshFrameLayout frame) {
        ViewGroup state = (ViewGroup) frame.getChildAt(1);
        // null means the state view is hidden; otherwise its text child is read.
        return state.getVisibility() == View.VISIBLE ? ((TextView) state.getChildAt(1)).getText().toString() : null;
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time, with y at 10, make one tap at x.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int createdFrom(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static Car car(int order, boolean promote, boolean gold, String price, int views) {
        // Only price and the gold flag vary through the constructor; order, promotion and view
        // count are set after it.
        Car car = new Car("1", "name", "level", price, "http://pic.example/1.jpg", false, false, gold, "");
        car.setOrder(order);
        car.setPromote(promote);
        car.setView(views);
        return car;
    }
}
