/*
 * A car search screen with three views: recent-browse history, live suggestions while typing, and
 * a paged result list that loads more through a footer. Typing sends a suggestion request for the
 * current text, and a search button or editor action sends a result request for page 1. Every
 * request carries its keyword, so a response whose keyword no longer matches mKeyword is dropped.
 * HTTP callbacks update the shared lists and counters, then post a message to mHandler.
 * HandlerCallback applies the data only if currentState still matches the view it belongs to, so
 * late replies cannot fill a view the user has left. Tapping a history, suggestion or result row
 * opens SerialDetailsActivity with the serial id, name and an origin tag.
 */
package com.tencent.reading.car.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.car.R;
import com.tencent.reading.car.adapter.CarListAdapter;
import com.tencent.reading.car.adapter.CarSearchAdapter;
import com.tencent.reading.car.api.CarJsonParse;
import com.tencent.reading.car.api.EventId;
import com.tencent.reading.car.api.HttpTag;
import com.tencent.reading.car.helper.CarConfigHelper;
import com.tencent.reading.car.helper.RequestHelper;
import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.model.CarList;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.ListUtils;
import com.tencent.reading.car.view.ClearEditText;
import com.tencent.reading.car.view.TitleBar;
import com.tencent.reading.dynamicload.Lib.DLBasePluginActivity;
import com.tencent.reading.dynamicload.bridge.DLBoss;
import com.tencent.reading.dynamicload.bridge.DLPluginHelper;
import com.tencent.reading.dynamicload.bridge.DLTipsToast;
import com.tencent.reading.dynamicload.bridge.http.DLHttpCode;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataRequest;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataResponse;
import com.tencent.reading.dynamicload.exportView.ptr.DLPullRefreshListView;
import com.tencent.reading.dynamicload.exportView.ptr.DLPullToRefreshFrameLayout;
import com.tencent.reading.dynamicload.exportView.ptr.interfaces.DLOnClickFootViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@SuppressLint("ResourceAsColor")
public class CarSearchActivity extends DLBasePluginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DLHttpDataResponse {
    /**
     * View states. showState makes exactly one of the history layout, hint list and result frame
     * visible.
     */
    private static final int STATE_HISTORY = 1;

    private static final int STATE_HINT = 2;

    private static final int STATE_RESULT = 3;

    /**
     * Message codes posted to mHandler and handled in HandlerCallback. They are separate from the
     * state values above.
     */
    protected static final int SHOW_LOADING = 256;

    private static final int SHOW_HINT_LIST = 257;

    private static final int SHOW_RESULT_LIST = 258;

    private static final int LIST_EMPTY = 259;

    private static final int HINT_NETWORK_ERROR = 260;

    private static final int RESULT_NETWORK_ERROR = 261;

    /**
     * Suggestions for the latest keyword. They reach mHintAdapter only through SHOW_HINT_LIST
     * while the hint view is still showing.
     */
    private ArrayList<Car> mHintDatas;

    private ArrayList<Car> mHistoryDatas;

    /**
     * Results from every page loaded so far. Its size is compared with mTotalNum to decide whether
     * the footer still offers more.
     */
    private ArrayList<Car> mResultListData = null;

    private CarSearchAdapter mHintAdapter;

    private CarSearchAdapter mHistoryAdapter;

    private CarListAdapter<Car> mResultAdapter;

    private LinearLayout mRootLayout;

    private LinearLayout mSearchKeywordLayout;

    private ClearEditText mEditInputEdit;

    private Button mSearchButton;

    private RelativeLayout mHistoryLayout;

    private TextView mHistoryTip;

    private TextView mClearHistoryBtn;

    private ListView mHistoryListView;

    private ListView mHintListView;

    private DLPullToRefreshFrameLayout mResultFramelayout;

    private DLPullRefreshListView mResultListView;

    private TitleBar mTitleBar;

    /**
     * The current input text. It is stamped on every request as extra info and compared when the
     * response arrives, so stale replies are ignored.
     */
    private String mKeyword;

    /**
     * Read by the handler, so data that arrives after the user has switched views is thrown away
     * instead of shown.
     */
    private int currentState = STATE_HISTORY;

    /**
     * Page index starting at 1. The footer click raises it, a new search or retry resets it, and a
     * failed load-more request lowers it again.
     */
    private int mPage = 1;

    /**
     * Computed as ceil(mTotalNum / mCount). For example, 45 results with 20 per page gives
     * ceil(2.25) = 3 pages.
     */
    private int mTotalPage = 0;

    private int mCount = 20;

    private int mTotalNum = 0;

    /**
     * HTTP callbacks post here rather than touching views directly, so UI changes run on this
     * handler's looper thread.
     */
    Handler mHandler = new Handler(new HandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search);
        // Listeners are attached after the views are found, and initData then creates the lists
        // and adapters that those listeners use.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.search_car_title_bar);
        mTitleBar.setTitleText(R.string.search_car_title);
        mTitleBar.hideRightBtn();
        mRootLayout = (LinearLayout) findViewById(R.id.search_car_layout);
        mSearchKeywordLayout = (LinearLayout) findViewById(R.id.search_car_keyword_layout);
        mEditInputEdit = (ClearEditText) findViewById(R.id.search_car_keyword_edit);
        mSearchButton = (Button) findViewById(R.id.search_car_btn);
        mHistoryLayout = (RelativeLayout) findViewById(R.id.search_car_history_layout);
        mHistoryListView = (ListView) findViewById(R.id.search_car_history_list);
        mHistoryTip = (TextView) findViewById(R.id.search_car_history_tip);
        mClearHistoryBtn = (TextView) findViewById(R.id.search_car_history_clearbtn);
        mHintListView = (ListView) findViewById(R.id.search_car_hint_list);
        mResultFramelayout = (DLPullToRefreshFrameLayout) findViewById(R.id.search_car_result_frame);
        mResultFramelayout.setAttribute(false, true, false, false, -1);
        mResultFramelayout.Init();

        mResultListView = mResultFramelayout.getPullToRefreshListView();
    }

    private void initListener() {
        mTitleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the title scrolls the results back to the top, but only in the result
                // state.
                if (currentState == STATE_RESULT) {
                    if (mResultListView != null) {
                        mResultListView.setSelection(0);
                    }
                }
            }
        });
        mClearHistoryBtn.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mHintListView.setOnItemClickListener(this);
        mHistoryListView.setOnItemClickListener(this);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A null entry at the tapped position does nothing.
                if (mResultListData.get(position) == null) {
                    return;
                }
                Intent intent = new Intent(CarSearchActivity.this,
                        SerialDetailsActivity.class);
                intent.putExtra(CarConstants.PARAM_SERIAL_ID, mResultListData
                        .get(position).getSerialId());
                intent.putExtra(CarConstants.PARAM_SERIAL_NAME, mResultListData
                        .get(position).getSerialName());
                intent.putExtra(CarConstants.PARAM_RESOURCE,
                        CarConstants.ORIGIN_FROM_KEYWORD_SEARCH);
                startActivity(intent);
            }
        });

        mEditInputEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // This fires for any editor action, not only the search key. Returning
                        // false leaves the action unconsumed, so default handling still runs.
                        searchButtonClick();
                        return false;
                    }
                });

        mResultFramelayout.setRetryButtonClickedListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A retry restarts at page 1 and shows the loading state before the request is
                // sent.
                mPage = 1;
                mHandler.sendEmptyMessage(SHOW_LOADING);
                searchCarReq(false);
            }
        });

        mResultListView.setOnClickFootViewListener(new DLOnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                // The page is raised before the check, and a request is sent only if the new page
                // is within mTotalPage and fewer than mTotalNum items are loaded. With 3 pages,
                // going to page 3 sends a request, but going to page 4 does not.
                mPage++;
                if (mPage > 0 && mTotalPage > 0 && mPage <= mTotalPage
                        && mResultListData.size() < mTotalNum) {
                    searchCarReq(false);
                }
            }
        });

        mEditInputEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DLBoss.trackCustomEvent(CarSearchActivity.this, EventId.QQCAR_KEY_BOXINPUT_CLICKNUM);
            }
        });
        mEditInputEdit.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                textChanged();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }

            private void textChanged() {
                // Each edit clears the old suggestions right away, so suggestions for earlier text
                // never stay on screen.
                mKeyword = mEditInputEdit.getText().toString();
                mHintDatas.clear();
                mHintAdapter.clearAdapterListData();
                mHintAdapter.notifyDataSetChanged();
                // Empty or whitespace-only text goes back to history. Anything else switches to
                // hints and asks for suggestions for the new keyword.
                if (TextUtils.isEmpty(mKeyword) || TextUtils.isEmpty(mKeyword.trim())) {
                    showState(STATE_HISTORY);
                } else {
                    showState(STATE_HINT);
                    searchCarReq(true);
                }
            }
        });
    }

    private void initData() {
        mHintAdapter = new CarSearchAdapter(this, false);
        mHintListView.setAdapter(mHintAdapter);
        mHistoryAdapter = new CarSearchAdapter(this, true);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mResultAdapter = new CarListAdapter<Car>(this);
        mResultListView.setAdapter(mResultAdapter);
        mHintDatas = new ArrayList<Car>();
        mHistoryDatas = new ArrayList<Car>();
        mResultListData = new ArrayList<Car>();
        // Starts with the input focused and the history view shown. onResume then fills the
        // history.
        mEditInputEdit.requestFocus();
        showState(STATE_HISTORY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_car_btn:
                searchButtonClick();
                break;
            case R.id.search_car_history_clearbtn:
                // After the stored history is cleared, it is reloaded so the list, the tip and the
                // clear button all update.
                CarConfigHelper.clearCarHistory(this);
                notifyCarHistoryDataSetChanged();
                break;
        }
    }

    private void searchButtonClick() {
        // Only an empty keyword is rejected here. A whitespace-only keyword is still searched.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        Properties properties = new Properties();
        properties.put("keyword", mKeyword);
        DLBoss.trackCustomEvent(this, EventId.QQCAR_KEY_BOXSEARCH_COUNT,
                properties);
        DLBoss.trackCustomEvent(this, EventId.QQCAR_SEARCHBUTTON_CLICKNUM);
        DLPluginHelper.hideSoftInputFromWindow(mEditInputEdit.getApplicationWindowToken());
        // The previous search's rows are cleared before the result view is shown. The loading
        // state is posted before the page-1 request goes out.
        mResultListData.clear();
        mResultAdapter.clearAdapterListData();
        mResultAdapter.notifyDataSetChanged();
        mPage = 1;
        showState(STATE_RESULT);
        mHandler.sendEmptyMessage(SHOW_LOADING);
        searchCarReq(false);
    }

    private void searchCarReq(boolean isHintSearch) {
        // Suggestion requests send only the keyword, while result requests also send mPage. Both
        // attach the keyword so the response can be checked against the current text.
        if (isHintSearch) {
            DLHttpDataRequest request = RequestHelper.getSearchCarRequest(mKeyword);
            request.setExtraInfo(mKeyword);
            DLPluginHelper.startHttpDataRequset(request, this);
        } else {
            DLHttpDataRequest request = RequestHelper.getSearchCarRequest(mKeyword, mPage);
            request.setExtraInfo(mKeyword);
            DLPluginHelper.startHttpDataRequset(request, this);
        }
    }

    private void showState(int s) {
        currentState = s;
        switch (currentState) {
            case STATE_HISTORY:
                mHistoryLayout.setVisibility(View.VISIBLE);
                mHintListView.setVisibility(View.GONE);
                mResultFramelayout.setVisibility(View.GONE);
                break;
            case STATE_HINT:
                mHistoryLayout.setVisibility(View.GONE);
                mHintListView.setVisibility(View.VISIBLE);
                mResultFramelayout.setVisibility(View.GONE);
                break;
            case STATE_RESULT:
                mHistoryLayout.setVisibility(View.GONE);
                mHintListView.setVisibility(View.GONE);
                // The footer stays hidden until a result page arrives and the handler decides
                // whether more pages exist.
                mResultListView.setFootVisibility(false);
                mResultFramelayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The hint list and the history list share this handler and are told apart by the parent's
        // id. Only history taps send a tracking event.
        Intent intent = new Intent(this, SerialDetailsActivity.class);
        if (parent.getId() == R.id.search_car_hint_list) {
            Car car = ListUtils.getItem(mHintDatas, position);
            if (car != null) {
                intent.putExtra(CarConstants.PARAM_SERIAL_ID, car.getSerialId());
                intent.putExtra(CarConstants.PARAM_SERIAL_NAME, car.getSerialName());
                intent.putExtra(CarConstants.PARAM_RESOURCE, CarConstants.ORIGIN_FROM_SEARCH_SUGGEST);
            }
        } else if (parent.getId() == R.id.search_car_history_list) {
            DLBoss.trackCustomEvent(this, EventId.QQCAR_KEY_RECENTBROWSE_COUNT);
            Car car = ListUtils.getItem(mHistoryDatas, position);
            if (car != null) {
                intent.putExtra(CarConstants.PARAM_SERIAL_ID, car.getSerialId());
                intent.putExtra(CarConstants.PARAM_SERIAL_NAME, car.getSerialName());
                intent.putExtra(CarConstants.PARAM_RESOURCE, CarConstants.ORIGIN_FROM_RECENT_BROWSE);
            }
        }
        startActivity(intent);
    }

    @Override
    public void onHttpRecvOK(DLHttpDataRequest request, String jsonResult) {
        // Suggestion replies are handled before the shared keyword check below, because they do
        // their own non-empty keyword comparison.
        if (HttpTag.CAR_SEARCH.equals(request.getTag())) {
            // ignore suggestions for a keyword that has since changed
            String lastKeyWord = (String) request.getExtraInfo();
            if (!TextUtils.isEmpty(lastKeyWord) && lastKeyWord.equals(mKeyword)) {
                ArrayList<Car> data = CarJsonParse.parseSearchCarList(jsonResult);
                // An empty or unparseable suggestion reply leaves mHintDatas empty and posts no
                // message.
                mHintDatas.clear();
                if (data != null && data.size() > 0) {
                    mHintDatas.addAll(data);
                    mHandler.sendEmptyMessage(SHOW_HINT_LIST);
                }
            }
        } else if (!TextUtils.equals(mKeyword, (String) request.getExtraInfo())) {
            // a result page for a keyword that has since changed is dropped
        } else if (HttpTag.CAR_LIST.equals(request.getTag())) {
            mResultListData.clear();
            CarList carList = CarJsonParse.parseCarList(jsonResult);
            if (carList != null && carList.getData() != null && carList.getData().size() > 0) {
                List<Car> data = carList.getData();
                // A first-page reply resets paging. If the total fits in one page, the footer is
                // set to show that there is nothing more. For example, 15 results gives mTotalPage
                // 1 and 1 >= 1.
                mPage = 1;
                mTotalNum = Integer.valueOf(carList.getTotal());
                mTotalPage = (int) Math.ceil((double) mTotalNum / (double) mCount);
                if (mPage >= mTotalPage) {
                    mResultListView.setFootViewAddMore(true, false, false);
                }
                mResultListData.addAll(data);
                mHandler.sendEmptyMessage(SHOW_RESULT_LIST);
            } else {
                // No rows in the first page shows the empty state, but only if the result view is
                // still showing.
                mHandler.sendEmptyMessage(LIST_EMPTY);
            }
        } else if (HttpTag.CAR_LIST_MORE.equals(request.getTag())) {
            CarList carList = CarJsonParse.parseCarList(jsonResult);
            if (carList != null && carList.getData() != null && carList.getData().size() > 0) {
                List<Car> data = carList.getData();
                // A further page is appended to the rows already loaded, and the totals are
                // recomputed from this reply before the end-of-list check.
                mResultListData.addAll(data);
                mTotalNum = Integer.valueOf(carList.getTotal());
                mTotalPage = (int) Math.ceil((double) mTotalNum / (double) mCount);

                if (mPage >= mTotalPage) {
                    mResultListView.setFootViewAddMore(true, false, false);
                }
                mHandler.sendEmptyMessage(SHOW_RESULT_LIST);
            } else {
                // An empty further page ends paging at the footer, and no list message is posted.
                mResultListView.setFootViewAddMore(true, false, false);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(DLHttpDataRequest arg0) {
    }

    @Override
    public void onHttpRecvError(DLHttpDataRequest request, DLHttpCode errCode,
                                String msg) {
        if (HttpTag.CAR_SEARCH.equals(request.getTag())) {
            // Suggestion errors skip the keyword check. They show a toast only while the hint view
            // is showing.
            mHandler.sendEmptyMessage(HINT_NETWORK_ERROR);
        } else if (!TextUtils.equals(mKeyword, (String) request.getExtraInfo())) {
            // a failed page for a keyword that has since changed is dropped
        } else if (HttpTag.CAR_LIST.equals(request.getTag())) {
            mHandler.sendEmptyMessage(RESULT_NETWORK_ERROR);
        } else if (HttpTag.CAR_LIST_MORE.equals(request.getTag())) {
            // The page counter is rolled back so the next footer click asks for the same page
            // again.
            mPage--;
            mResultListView.setFootViewAddMore(true, true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed event that is closed in onPause. The history is reloaded on every resume,
        // so details viewed from this screen appear when the user returns.
        DLBoss.trackCustomBeginKVEvent(this, EventId.QQCAR_KEY_SEARCHPAGE_TIMELENGTH);
        notifyCarHistoryDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DLBoss.trackCustomEndKVEvent(this, EventId.QQCAR_KEY_SEARCHPAGE_TIMELENGTH);
    }

    private void notifyCarHistoryDataSetChanged() {
        // The null check covers the case before initData has created the list. The clear button
        // and tip are hidden when there is no history.
        if (mHistoryDatas != null) {
            mHistoryDatas.clear();
            mHistoryDatas.addAll(CarConfigHelper.getCarHistory(this));
            mHistoryAdapter.addDataList(mHistoryDatas);
            mHistoryAdapter.notifyDataSetChanged();
            if (mHistoryDatas.size() > 0) {
                mClearHistoryBtn.setVisibility(View.VISIBLE);
                mHistoryTip.setVisibility(View.VISIBLE);
            } else {
                mClearHistoryBtn.setVisibility(View.GONE);
                mHistoryTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are ignored.
            if (isFinishing()) {
                return false;
            }
            // frame layout states: 0 normal, 2 network error, 3 loading, 4 empty
            switch (msg.what) {
                case LIST_EMPTY:
                    if (currentState == STATE_RESULT) {
                        mResultFramelayout.showState(4,
                                R.drawable.kb_empty_img, R.string.search_car_empty_tip);
                    }
                    break;
                case SHOW_RESULT_LIST:
                    if (currentState == STATE_RESULT) {
                        // The accumulated list is handed to the adapter. The footer offers more
                        // only while fewer than mTotalNum rows are loaded, and page 1 scrolls back
                        // to the top.
                        mResultAdapter.addDataList(mResultListData);
                        mResultListView.onRefreshComplete(true);
                        mResultFramelayout.showState(0);
                        if (mResultListData.size() == mTotalNum) {
                            mResultListView.setFootViewAddMore(true, false, false);
                        } else {
                            mResultListView.setFootViewAddMore(true, true, false);
                        }
                        if (mPage == 1) {
                            mResultListView.setSelection(0);
                        }
                    } else {
                        // The result view was left before this page arrived, so the loaded rows
                        // are discarded instead of shown.
                        mResultListData.clear();
                        mResultAdapter.clearAdapterListData();
                    }
                    mResultAdapter.notifyDataSetChanged();
                    break;
                case SHOW_HINT_LIST:
                    if (currentState == STATE_HINT) {
                        // Suggestions are shown only if the hint view is still up. Otherwise they
                        // are discarded.
                        mHintAdapter.addDataList(mHintDatas);
                    } else {
                        mHintDatas.clear();
                        mHintAdapter.clearAdapterListData();
                    }
                    mHintAdapter.notifyDataSetChanged();
                    break;
                case HINT_NETWORK_ERROR:
                    if (currentState == STATE_HINT) {
                        DLTipsToast.showTipsError(getString(R.string.string_http_data_nonet));
                    }
                    break;
                case RESULT_NETWORK_ERROR:
                    if (currentState == STATE_RESULT) {
                        DLTipsToast.showTipsError(getString(R.string.string_http_data_nonet));
                        mResultFramelayout.showState(2);
                    }
                    break;
                case SHOW_LOADING:
                    // Unlike the other cases, loading is shown without checking currentState.
                    mResultFramelayout.showState(3);
                    break;
                default:
                    break;
            }
            // Returning false also passes the message on to Handler.handleMessage.
            return false;
        }

    }

}
