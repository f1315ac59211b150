/*
 * Shows a grid of car-service shortcuts and opens the tapped one in CarWebBrowserActivity. The
 * constructor inflates the grid, wires the click listener, fills mDatas with four built-in
 * entries, then starts the home HTTP request. A matching non-empty reply is parsed inside a
 * runnable given to DLPluginHelper, sent to mHandler as MSG_SHOW_HOME_DATA, and replaces mDatas
 * only when it holds exactly four entries. mDatas is shared by the adapter and the click listener,
 * so a click indexes into whichever list was last set.
 */
package com.tencent.reading.car.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tencent.reading.car.R;
import com.tencent.reading.car.adapter.CarHomeAdapter;
import com.tencent.reading.car.api.CarJsonParse;
import com.tencent.reading.car.api.EventId;
import com.tencent.reading.car.api.HttpTag;
import com.tencent.reading.car.helper.RequestHelper;
import com.tencent.reading.car.model.HomeDataInfo;
import com.tencent.reading.car.model.HomeEntry;
import com.tencent.reading.car.model.WebInfo;
import com.tencent.reading.car.ui.CarWebBrowserActivity;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.ListUtils;
import com.tencent.reading.car.utils.LogUtil;
import com.tencent.reading.dynamicload.bridge.DLBoss;
import com.tencent.reading.dynamicload.bridge.DLPluginHelper;
import com.tencent.reading.dynamicload.bridge.http.DLHttpCode;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataRequest;
import com.tencent.reading.dynamicload.bridge.http.DLHttpDataResponse;

import java.util.ArrayList;
import java.util.Properties;

public class CarHeadView extends LinearLayout implements DLHttpDataResponse {

    /**
     * The message code for parsed home data, and the only code HandlerCallback acts on.
     */
    private static final int MSG_SHOW_HOME_DATA = 256;

    // 车型大全ename
    private static final String CXDQ = "cxdq";

    // 汽车商城
    private static final String QCSC = "qcsc";

    // 贷款购车
    private static final String DKMC = "dkmc";

    // 二手车
    private static final String ESC = "esc";

    // 降降有惠
    private static final String JJYH = "jjyh";

    private Context mContext;

    // 首页GridView
    private GridView   mGridView;
    private CarHomeAdapter mAdapter;
    /**
     * Entries in grid order. It starts as the four defaults from initData and is swapped whole,
     * not merged, when a four-entry server list arrives.
     */
    private ArrayList<HomeEntry>  mDatas;


    /**
     * Bound to the looper of the thread that constructs the view, so parsed data sent from the
     * runnable is applied on that thread.
     */
    private Handler mHandler = new Handler(new HandlerCallback());

    public CarHeadView(Context context) {
        this(context, null);
    }

    /**
     * Order matters here: initView must create mGridView and mAdapter before initListener and
     * initData use them. The request starts last, so the defaults are in place before any reply
     * can replace them.
     */
    public CarHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initView(context);
        initListener();
        initData();
        startHomeRequest();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_head_view, this, true);
        mGridView = (GridView) findViewById(R.id.car_home_gridview);
        mAdapter = new CarHomeAdapter(context);
        mGridView.setAdapter(mAdapter);
        // No data is set yet; initData fills the adapter right after this.
        mAdapter.notifyDataSetChanged();
    }

    private void startHomeRequest() {
        DLHttpDataRequest request = RequestHelper.getHomeRequest();
        // This view is passed as the response listener, so the reply arrives in onHttpRecvOK.
        DLPluginHelper.startHttpDataRequset(request, this);
    }

    private void initListener() {
        if (mGridView != null) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // If no entry comes back for the tapped position, the tap is ignored.
                    HomeEntry entry = ListUtils.getItem(mDatas, position);
                    if (entry != null) {
                        Intent intent = new Intent(mContext, CarWebBrowserActivity.class);
                        WebInfo info = new WebInfo(entry.getUrl());
                        // Settings depend on ename. cxdq marks the browser as opened from the
                        // all-car list and leaves sharing at WebInfo's default. jjyh turns sharing
                        // off. qcsc marks it as opened from the mall and turns sharing on. Any
                        // other ename, including dkmc and esc, gets sharing on.
                        if (CXDQ.equals(entry.getEname())) {
                            info.setFrom(CarConstants.START_WEBBROWSER_FROM_ALLCAR);
                        } else if (JJYH.equals(entry.getEname())) {
                            info.setCanShare(false);
                        } else if (QCSC.equals(entry.getEname())) {
                            info.setFrom(CarConstants.START_WEBBROWSER_FROM_MALL);
                            info.setCanShare(true);
                        } else {
                            info.setCanShare(true);
                        }
                        info.setTitle(entry.getName());
                        info.setShareContent(entry.getShareContent());
                        info.setSharePic(entry.getSharePic());
                        // The share title comes from getTitle, while the page title comes from
                        // getName. Every default except the all-car entry sets these to different
                        // strings.
                        info.setShareTitle(entry.getTitle());
                        intent.putExtra(CarConstants.EXTRA_PARAM_WEB_INFO, info);
                        mContext.startActivity(intent);
                        // The reported position is one-based, so a tap on the first cell sends 1.
                        doStatistics(entry, position+1);
                    }
                }
            });
        }
    }


    /**
     * Called only from the constructor, where mDatas is still null, so the default branch runs.
     * The inner null check and the else branch matter only if this is called again later.
     */
    private void initData() {
        // 默认值
        if (mDatas == null) {
            HomeEntry allCarEntry = new HomeEntry();
            allCarEntry.setTitle(getResources().getString(R.string.car_choose_title)); // 分享的标题
            allCarEntry.setName(getResources().getString(R.string.car_choose_title));  // 显示的名字
            allCarEntry.setEname(CXDQ);
            allCarEntry.setResId(R.drawable.car_home_allcar);
            allCarEntry.setUrl(RequestHelper.getAllCarH5Url());
            HomeEntry loanEntry = new HomeEntry();
            loanEntry.setTitle(getResources().getString(R.string.car_loan_share_title)); // 分享的标题
            loanEntry.setName(getResources().getString(R.string.car_loan_title));  // 显示的名字
            loanEntry.setResId(R.drawable.car_home_loan);
            loanEntry.setIconUrl("http://static.example/auto/images/misc/ic_credit.png");
            loanEntry.setSharePic("http://static.example/auto/images/mobi/logo-partnerloan.jpg");
            loanEntry.setShareContent(getResources().getString(R.string.car_loan_share_summary));
            loanEntry.setEname(DKMC);
            loanEntry.setUrl(RequestHelper.getLoanH5Url());
            // Despite its variable name, this is the mall entry (ename qcsc).
            HomeEntry securityEntry = new HomeEntry();
            securityEntry.setName(getResources().getString(R.string.car_store_title));
            securityEntry.setTitle(getResources().getString(R.string.car_store_share_title));
            securityEntry.setEname(QCSC);
            securityEntry.setResId(R.drawable.car_home_mall);
            securityEntry.setShareContent(mContext.getString(R.string.car_store_share_summary));
            securityEntry.setSharePic("http://static.example/auto/images/mall/mall_thumbnail.png");
            securityEntry.setUrl(RequestHelper.getMallH5Url());
            HomeEntry usedCarEntry = new HomeEntry();
            usedCarEntry.setTitle(getResources().getString(R.string.car_esc_yiche_share_title));
            usedCarEntry.setName(getResources().getString(R.string.car_esc_title));
            usedCarEntry.setResId(R.drawable.car_home_used_car);
            usedCarEntry.setIconUrl("http://static.example/auto/images/misc/ic_used.png");
            usedCarEntry.setSharePic("http://static.example/auto/images/misc/partner-ucar.jpg");
            usedCarEntry.setShareContent(getResources().getString(R.string.car_esc_yiche_share_summary));
            usedCarEntry.setEname(ESC);
            usedCarEntry.setUrl(RequestHelper.getEscH5Url());
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            } else {
                mDatas.clear();
            }
            // Insertion order sets the grid order (all-car, loan, mall, used-car), which is also
            // the order behind position+1 in the click statistics.
            mDatas.add(allCarEntry);
            mDatas.add(loanEntry);
            mDatas.add(securityEntry);
            mDatas.add(usedCarEntry);
            if (mAdapter != null) {
                mAdapter.setData(mDatas);
            }
        } else {
            mAdapter.setData(mDatas);
        }
    }

    /**
     * Sends the cell's ename and one-based position as a custom event. Any exception is caught and
     * logged, so a statistics failure cannot undo a click whose activity has already started.
     */
    private void doStatistics(HomeEntry entry, int position) {
        try {
            Properties properties = new Properties();
            properties.put(CarConstants.PARAM_CELL_NAME, entry.getEname());
            properties.put(CarConstants.PARAM_CELL_POSITION, "" + position);
            DLBoss.trackCustomEvent(mContext, EventId.QQCAR_CARBTN_CLICKNUM, properties);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }


    /**
     * Runs on mHandler's looper thread, so the adapter is updated there rather than inside the
     * parsing runnable.
     */
    class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SHOW_HOME_DATA:
                        HomeDataInfo  homeDataInfo = (HomeDataInfo) msg.obj;
                        // A reply is accepted only with exactly four entries, matching the four
                        // defaults. A list of 3 or 5 entries is dropped, and the current entries
                        // stay.
                        if (ListUtils.getSize(homeDataInfo.getEntryModel()) == 4) {
                            mDatas = homeDataInfo.getEntryModel();
                            mAdapter.setData(mDatas);
                        }
                        break;

                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
            // Returns true for every message, so Handler's own handleMessage never runs.
            return true;
        }
    }


    /**
     * Ignores replies with another tag or an empty body. A null parse result sends no message, so
     * the current entries stay.
     */
    public void onHttpRecvOK(DLHttpDataRequest autoHttpRequest, final String json) {
        if (HttpTag.CAR_HOME.equals(autoHttpRequest.getTag())) {
            if (!TextUtils.isEmpty(json)) {
                DLPluginHelper.startRunnableRequest(new Runnable() {
                    @Override
                    public void run() {
                        HomeDataInfo info = CarJsonParse.parseHomeDataInfo(json);
                        if (info != null) {
                            // obtainMessage targets mHandler, so sendToTarget delivers the message
                            // to HandlerCallback.
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_SHOW_HOME_DATA;
                            msg.obj = info;
                            msg.sendToTarget();
                        }
                    }
                });
            }
        }
    }

    /**
     * Errors are ignored, and the grid keeps whatever entries it already shows.
     */
    public void onHttpRecvError(DLHttpDataRequest autoHttpRequest, DLHttpCode autoHttpCode, String s) {

    }

    /**
     * Cancellation is ignored as well.
     */
    public void onHttpRecvCancelled(DLHttpDataRequest autoHttpRequest) {

    }

}
