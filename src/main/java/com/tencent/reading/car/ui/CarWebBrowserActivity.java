/*
 * Shows a single web page in a WebView inside the car app and connects the page to native actions
 * such as the title, sharing, dialing, closing the page and gesture control. Intent data sets the
 * starting page. Web view client and chrome client callbacks, and JavaScript interface calls, turn
 * page events into Message codes. Those messages go to one Handler on the activity's thread, which
 * changes the loading view, the title bar and the dialogs. Redirect URLs seen without a user tap
 * are recorded, so that the back key and the left button can close the activity instead of
 * stepping back onto a page that was only the source of a redirect.
 */
package com.tencent.reading.car.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.KeyEvent.DispatcherState;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.reading.car.R;
import com.tencent.reading.car.api.EventId;
import com.tencent.reading.car.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.reading.car.jsbridge.JavascriptBridgeWebViewClient;
import com.tencent.reading.car.jsbridge.ScriptInterface;
import com.tencent.reading.car.model.WebInfo;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.CarUtils;
import com.tencent.reading.car.utils.LogUtil;
import com.tencent.reading.car.utils.StringUtil;
import com.tencent.reading.car.view.CarWebView;
import com.tencent.reading.car.view.InputMethodEventView;
import com.tencent.reading.car.view.InputMethodEventView.InputMethodChangeLinstener;
import com.tencent.reading.car.view.RelativeLayoutEx;
import com.tencent.reading.car.view.RelativeLayoutEx.KeyEventPreImeListener;
import com.tencent.reading.car.view.TitleBar;
import com.tencent.reading.dynamicload.bridge.DLBoss;
import com.tencent.reading.dynamicload.bridge.DLTipsToast;
import com.tencent.reading.dynamicload.bridge.image.DLImageManager;
import com.tencent.reading.dynamicload.bridge.image.DLImageType;
import com.tencent.reading.dynamicload.view.DLStatefulLoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页展示Activity
 */
public class CarWebBrowserActivity extends CarBaseActivity {

    /**
     * Message codes for mHandler. Each code is handled by one case in HandlerCallback, and any
     * code not listed there is ignored.
     */
    private static final int MSG_SHOW_LOADING_VIEW = 256;
    private static final int MSG_HIDE_LOADING_VIEW = 257;
    private static final int MSG_NETWORK_ERROR = 258; // 网络错误
    private static final int MSG_SET_TITLE = 259; // JS设置标题
    private static final int MSG_SHOW_DIAL_DLG = 260; // 弹拨号框
    private static final int MSG_SHOW_SHARE_DLG = 263; // 分享框
    private static final int MSG_SHOW_OR_HIDE_SHARE_BUTTON = 264; // 显示/隐藏分享按钮
    private static final int MSG_CLOSE_WINDOW = 265; // 关闭当前页面

    /**
     * A link that starts with this prefix opens the native serial details screen instead of
     * loading in the WebView.
     */
    private static final String CAR_SERIAL_PREFIX = "http://w.auto.example/car_serial/";
    /**
     * Links with this scheme open the dial dialog. The same prefix is cut off before the number is
     * shown to the user.
     */
    private static final String TEL_PREFIX = "tel:";

    /**
     * Holds the dial dialog that is showing, so a new dial request can dismiss it first and no two
     * are stacked.
     */
    private AlertDialog mAlertDialog;

    /**
     * Stored with the tel: prefix kept. It is read later by the dial button and by the permission
     * result.
     */
    private String mPhoneNumber;//拨打电话的电话号码

    private RelativeLayoutEx mRootView;
    private TitleBar mTitleBar;
    private CarWebView mWebView;
    private DLStatefulLoadingView mLoadingView;
    private WebInfo mWebInfo;
    /**
     * Set when a load fails and cleared before each new load or retry. This stops onPageFinished
     * from hiding the error view after a failed load.
     */
    private boolean mReceiveError = false;
    private boolean mIsHideShareQZone = false;
    private InputMethodEventView mInputEventView;
    /**
     * Kept up to date by the input method listener, and read when a pre-IME back key goes down.
     */
    private boolean mIsInputMethodOpen = false;

    /**
     * Set on back-key down while the soft input is open. The matching back-key up is then consumed
     * once, so closing the keyboard does not also navigate back.
     */
    private boolean mIgnoreCanGoBack = false;

    /**
     * Created when the activity is constructed, so messages sent from WebView callbacks or
     * JavaScript threads are handled on the activity's own thread.
     */
    private Handler mHandler = new Handler(new HandlerCallback());

    /**
     * Request code checked in onRequestPermissionsResult. Results for any other code are ignored.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0x400;

    /**
     * Does all UI changes that WebView callbacks and the JavaScript interface ask for.
     */
    class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            // Messages that arrive while the activity is finishing are dropped, so views and
            // dialogs are not touched during teardown.
            if (CarWebBrowserActivity.this.isFinishing()) {
                return false;
            }

            switch (msg.what) {
                // Hides the WebView while the loading view is shown, so a half-drawn page is not
                // visible.
                case MSG_SHOW_LOADING_VIEW:
                    if (mLoadingView != null) {
                        mLoadingView.setStatus(3);
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Sent from onPageFinished only when no error was recorded for this load.
                case MSG_HIDE_LOADING_VIEW:
                    if (mLoadingView != null) {
                        mLoadingView.setStatus(0);
                        mLoadingView.setVisibility(View.GONE);
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }

                    break;
                // Leaves the loading view visible in its error state. Its retry callback set in
                // initListener can then reload the page.
                case MSG_NETWORK_ERROR:
                    if (mLoadingView != null) {
                        mLoadingView.setStatus(2);
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    DLTipsToast.showTipsError(getString(R.string.string_http_data_nonet));
                    if (mWebView != null) {
                        mWebView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_SET_TITLE:// js传递过来的 设置标题
                    // Empty titles are ignored, so the title bar keeps its current text.
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        String title = (String) msg.obj;
                        if (!TextUtils.isEmpty(title)) {
                            mTitleBar.setTitleText(title);
                        }
                    }
                    break;
                // The obj holds the full URL, for example "tel:123". The dialog shows "123", and
                // the full string is kept in mPhoneNumber for dialing.
                case MSG_SHOW_DIAL_DLG:
                    if (msg.obj != null) {
                        mPhoneNumber = (String) msg.obj;

                        if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.startsWith(TEL_PREFIX)) {
                            // Dismisses a dial dialog that is already open before building the new
                            // one.
                            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                                mAlertDialog.dismiss();
                                mAlertDialog = null;
                            }

                            AlertDialog.Builder dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(CarWebBrowserActivity.this, android.R.style.Theme_Dialog));
                            dialog.setTitle(R.string.car_dial_title);
                            dialog.setMessage(mPhoneNumber.substring(TEL_PREFIX.length()));
                            dialog.setPositiveButton(R.string.dialog_cancel, null);
                            // This button calls needCall, which opens the system dialer with the
                            // stored tel: URI.
                            dialog.setNegativeButton(R.string.car_dial_confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    needCall();
                                }
                            });
                            mAlertDialog = dialog.create();
                            mAlertDialog.show();
                        }

                    }

                    break;
                // The title falls back in this order: share title, then page info title, then the
                // WebView's current title, then the app name. The share text, picture and URL come
                // from the same WebInfo without any fallback.
                case MSG_SHOW_SHARE_DLG:
                    if (msg != null && msg.obj instanceof WebInfo) {
                        WebInfo webInfo = (WebInfo) msg.obj;
                        if (webInfo != null) {
                            String shareTitle = TextUtils.isEmpty(webInfo.getShareTitle()) ? webInfo.getTitle() : webInfo
                                    .getShareTitle();
                            if (TextUtils.isEmpty(shareTitle)) {
                                if (!TextUtils.isEmpty(mWebView.getTitle())) {
                                    shareTitle = mWebView.getTitle();
                                } else {
                                    shareTitle = getResources().getString(R.string.app_name);
                                }
                            }
                            // The share panel is anchored to the title bar's right button.
                            share(shareTitle, webInfo.getShareContent(),
                                    webInfo.getSharePic(), webInfo.getUrl());
                        }
                    }
                    break;
                // Only GONE and VISIBLE in arg1 change the right button. Any other value is
                // ignored.
                case MSG_SHOW_OR_HIDE_SHARE_BUTTON:
                    if (msg != null) {
                        if (msg.arg1 == View.GONE) {
                            mTitleBar.getRightBtn().setVisibility(View.GONE);
                        } else if (msg.arg1 == View.VISIBLE) {
                            mTitleBar.getRightBtn().setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Sent by the page through closeWindow, so the activity finishes on its own
                // thread.
                case MSG_CLOSE_WINDOW:
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * The order matters. initView finds the views, initListener attaches handlers to them, and
     * initData, which reads the title bar and starts the first load, runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_web_browser);
        initView();
        initListener();
        initData();
    }

    /**
     * The web view client and the chrome client each get their own CarWebBrowserInterface
     * instance, and both wrap this activity and the same WebView.
     */
    private void initView() {
        mRootView = (RelativeLayoutEx) findViewById(R.id.car_web_root_view);
        mWebView = (CarWebView) findViewById(R.id.car_web_webview);
        mTitleBar = (TitleBar) findViewById(R.id.car_web_title_bar);
        mLoadingView = (DLStatefulLoadingView) findViewById(R.id.car_web_loading_view);
        mInputEventView = (InputMethodEventView) findViewById(R.id.car_web_input_event_view);
        mWebView.setWebViewClient(new CustomWebViewClient(new CarWebBrowserInterface(this, mWebView)));
        mWebView.setWebChromeClient(new CustomWebChromeClient(new CarWebBrowserInterface(this, mWebView)));

    }

    /**
     * Used by the title bar's left button. It follows the same rule as the back key in onKeyUp.
     * The activity finishes when there is no history, when the history is two entries deep with
     * the current index at 1 and either that entry is a recorded redirect or the first entry is
     * about:blank, or when anything throws.
     */
    private void goBackOrFinish() {
        try {
            if (mWebView != null && mWebView.canGoBack()) {
                boolean mCanGoBack = false;
                WebBackForwardList standardForwardList = mWebView.copyBackForwardList();
                // For example, a start page A redirects on its own to B, giving the history [A, B]
                // at index 1. B is in mUrls_302, so back finishes the activity instead of
                // returning to A.
                if (standardForwardList != null && standardForwardList.getSize() > 1 &&
                        standardForwardList.getCurrentIndex() == 1) {
                    if (mUrls_302.contains(standardForwardList.getItemAtIndex(1).getUrl()) ||
                            "about:blank".equals(standardForwardList.getItemAtIndex(0).getUrl())) {
                        mCanGoBack = true;
                    }
                }
                if (mCanGoBack) {
                    quitActivity();
                } else {
                    mWebView.goBack();
                }
            } else {
                quitActivity();
            }
        } catch (Exception e) {
            quitActivity();
        }
    }

    /**
     * Attaches the title bar button handlers, the input method listener, the pre-IME back-key
     * filter and the retry handler for the loading view.
     */
    private void initListener() {
        // 左边点击监听
        mTitleBar.setOnLeftBtnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goBackOrFinish();

            }
        });

        // 标题点击监听
        mTitleBar.setOnTitleClickListener(new OnClickListener() {

            // Tapping the title scrolls the page back to the top.
            @Override
            public void onClick(View arg0) {

                if (mWebView != null) {
                    mWebView.scrollTo(0, 0);
                }

            }
        });

        // 右边按钮点击监听
        mTitleBar.setOnRightBtnClickListener(new OnClickListener() {
            // What the right button does depends on where the page was opened from. Without
            // WebInfo, it only shows a warning.
            @Override
            public void onClick(View v) {

                if (mWebInfo != null) {
                    switch (mWebInfo.getFrom()) {
                        case CarConstants.START_WEBBROWSER_FROM_UNDEFINE:
                            if (mWebInfo.canShare()) {
                                showShareDialog(mWebInfo);
                            }
                            break;
                        case CarConstants.START_WEBBROWSER_FROM_ALLCAR:
                            DLBoss.trackCustomEvent(CarWebBrowserActivity.this, EventId.QQCAR_SEARCH_BUTTON_CLICKNUM);
                            // 点右边按钮跳到搜索页
                            Intent searIntent = new Intent(CarWebBrowserActivity.this, CarSearchActivity.class);
                            startActivity(searIntent);
                            break;
                        // This script only logs a marker to the console. onConsoleMessage reads
                        // that marker and then picks either a plain share of the current page or a
                        // share with text supplied by the page.
                        case CarConstants.START_WEBBROWSER_FROM_MALL:
                            if (mWebInfo.canShare()) {

                                // 通过console消息判断页面是否支持QQCar分享，分享文案从H5 JS里取
                                mWebView.loadUrl("javascript:console.info(((typeof window.QQCar) == 'undefined') ? 'qqcar://default' : 'qqcar://share')");
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    DLTipsToast.showTipsSoftWarning(getString(R.string.car_serial_detail_share_error));
                }
            }
        });
        // Only records whether the soft input is open. The pre-IME key listener below reads this
        // flag.
        mInputEventView.setmInputMethodChangeLinstener(new InputMethodChangeLinstener() {

            @Override
            public void onInputMethodOpen(int softinputHeight) {
                mIsInputMethodOpen = true;

            }

            @Override
            public void onInputMethodClose() {
                mIsInputMethodOpen = false;

            }
        });
        // when use softinput, back key not goback, when webview exist
        mRootView.setKeyEventPreImeListener(new KeyEventPreImeListener() {

            @Override
            public boolean dispatchKeyEventPreIme(KeyEvent event, DispatcherState state) {

                // Only back events with a dispatcher state are checked. The down event still
                // returns false, so it keeps going to the input method.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        if (mIsInputMethodOpen) {
                            // when use softinput, back key not goback, when
                            // webview exist
                            mIgnoreCanGoBack = true;
                        }
                    }

                    // Consuming the up event stops it from reaching onKeyUp, which would otherwise
                    // navigate back or finish.
                    if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                        if (mIgnoreCanGoBack) {
                            mIgnoreCanGoBack = false;
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // 设置重试处理函数
        mLoadingView.setErrorStatusWithCallback(new OnClickListener() {
            // Clears the error flag before reloading. Without this, onPageFinished for the retried
            // page would not hide the loading view.
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mReceiveError = false;
                    mHandler.obtainMessage(MSG_SHOW_LOADING_VIEW).sendToTarget();
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * Finishes the activity when the extra is missing, is null or has an empty URL. Otherwise it
     * sets the title bar, shows the loading view, starts preloading the share picture and loads
     * the URL.
     */
    private void initData() {
        if (getIntent() != null && getIntent().hasExtra(CarConstants.EXTRA_PARAM_WEB_INFO)) {
            mWebInfo = (WebInfo) getIntent().getParcelableExtra(CarConstants.EXTRA_PARAM_WEB_INFO);
            if (mWebInfo == null || TextUtils.isEmpty(mWebInfo.getUrl())) {
                quitActivity();
            } else {
                // 设置标题栏
                setTitleBar();
                mHandler.obtainMessage(MSG_SHOW_LOADING_VIEW).sendToTarget();
                if (!TextUtils.isEmpty(mWebInfo.getSharePic())) {
                    // 预加载 图片，分享的时候要用
                    DLImageManager.loadImage(mWebInfo.getSharePic(), mWebInfo.getSharePic(), DLImageType.LARGE_IMAGE, null, this);
                }
                mReceiveError = false;
                mWebView.loadUrl(mWebInfo.getUrl());
            }

            mIsHideShareQZone = getIntent().getBooleanExtra(CarConstants.ENTER_FROM_LOAN, false);
        } else {
            quitActivity();
        }
    }

    /**
     * Uses a default title when the WebInfo has none. Only the undefined origin changes the right
     * button's visibility here. The other origins only change its icon.
     */
    private void setTitleBar() {
        if (mTitleBar == null || mWebInfo == null) {
            return;
        }

        // 设置标题
        if (!TextUtils.isEmpty(mWebInfo.getTitle())) {
            mTitleBar.setTitleText(mWebInfo.getTitle());
        } else {
            mTitleBar.setTitleText(getResources().getString(R.string.car_webbrowser_default_title));
        }

        switch (mWebInfo.getFrom()) {
            case CarConstants.START_WEBBROWSER_FROM_UNDEFINE:
                if (mWebInfo.canShare()) {
                    mTitleBar.getRightBtn().setVisibility(View.VISIBLE);
                } else {
                    mTitleBar.getRightBtn().setVisibility(View.GONE);
                }
                mTitleBar.setRightBtnDrawable(R.drawable.car_title_bar_share_btn_selector);
                break;
            case CarConstants.START_WEBBROWSER_FROM_ALLCAR:
                // 热门搜索
                mTitleBar.setRightBtnDrawable(R.drawable.car_title_bar_search_btn_selector);
                break;
            case CarConstants.START_WEBBROWSER_FROM_MALL:
                // js 传进来的分享添加到title栏上
                mTitleBar.setRightBtnDrawable(R.drawable.car_title_bar_share_btn_selector);
                break;

            default:
                break;
        }
    }

    /**
     * URLs of loads that started without a recognised user tap. The back logic compares against
     * them. Entries are added and never removed while the activity lives.
     */
    private ArrayList<String> mUrls_302 = new ArrayList<String>();

    /**
     * Routes special links to native screens, records redirects, and reports load success or
     * failure to the handler.
     */
    class CustomWebViewClient extends JavascriptBridgeWebViewClient {
        public CustomWebViewClient(Object interfaceObjParams) {
            super(interfaceObjParams);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // A failed load still reaches onPageFinished. This check keeps the error view on
            // screen in that case.
            if (!mReceiveError) {
                mHandler.obtainMessage(MSG_HIDE_LOADING_VIEW).sendToTarget();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returning true means the WebView does not load the URL itself. That happens for tel:
         * links and for serial links, and in the tap branch it depends on the super call.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b = true;
            if (url.startsWith(TEL_PREFIX)) {
                Message m = mHandler.obtainMessage(MSG_SHOW_DIAL_DLG);
                m.obj = url;
                m.sendToTarget();
            } else if (url.startsWith(CAR_SERIAL_PREFIX)) {
                try {
                    // The first path segment after the prefix is the serial ID. For example, the
                    // prefix followed by "123/abc" gives "123". A malformed URL is logged and the
                    // link is still not loaded in the WebView.
                    String[] serialIds = url.substring(CAR_SERIAL_PREFIX.length()).split("/");
                    Intent intent = new Intent(CarWebBrowserActivity.this, SerialDetailsActivity.class);
                    intent.putExtra(CarConstants.PARAM_SERIAL_ID, serialIds[0]);
                    intent.putExtra(CarConstants.PARAM_SERIAL_NAME, "");
                    intent.putExtra(CarConstants.PARAM_RESOURCE, CarConstants.ORIGIN_FROM_KEYWORD_SEARCH);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            } else {
                // A hit test of a known type means the user tapped something, so the bridge's
                // default handling decides. A null or UNKNOWN_TYPE result is treated as a
                // redirect.
                WebView.HitTestResult hr = view.getHitTestResult();
                if (hr != null && hr.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    b = super.shouldOverrideUrlLoading(view, url);
                } else {
                    // 异步的 302 跳转会走到这里
                    mUrls_302.add(url);
                    b = false;
                }
            }
            return b;
        }

        /**
         * Marks the load as failed before posting, so a later onPageFinished leaves the error view
         * in place.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mReceiveError = true;
            mHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

    }

    /**
     * Asks the user about location requests and reads console messages that the share probe script
     * writes.
     */
    class CustomWebChromeClient extends JavascriptBridgeChromeClient {
        public CustomWebChromeClient(Object interfaceObj) {
            super(interfaceObj);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            // Denies the request without a dialog while the activity is finishing.
            if (CarWebBrowserActivity.this.isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(CarWebBrowserActivity.this, android.R.style.Theme_Dialog));
            dialog.setMessage(origin + " 请求获取您的位置信息");
            // Every way of closing the dialog calls the callback once. Because retain is false,
            // the answer is not remembered and the next request asks again.
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            });
            dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            // Dismissing with back or outside the dialog counts as a refusal.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });
            dialog.show();
        }

        /**
         * 处理js console消息
         */
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // The match uses contains, so a marker anywhere in a console message starts the share
            // flow. For the second marker, the page's bridge object is called with the result of
            // getNewsShareInfo, or with an empty string when that function is not defined.
            if (!TextUtils.isEmpty(message)) {
                // 页面不支持QQCar，直接分享当前页
                if (message.contains("qqcar://default")) {
                    showShareDialog(mWebInfo);
                }
                // 页面支持QQCar，分享文案由H5提供
                else if (message.contains("qqcar://share")) {
                    //去H5 取文案
                    mWebView.loadUrl("javascript:window.QQCar.startShare((typeof getNewsShareInfo == 'undefined') ? '' : getNewsShareInfo())");
                }
            }
            // Every console message is logged, including ones that are not share markers.
            LogUtil.d("JsLog", message + " -- From line " + lineNumber + " of " + sourceID);
        }
    }

    /**
     * Methods that JavaScript in the page can call. The weak reference keeps this object from
     * holding the activity alive.
     */
    public class CarWebBrowserInterface extends ScriptInterface {

        private WeakReference<CarWebBrowserActivity> mReference;

        public CarWebBrowserInterface(CarWebBrowserActivity activity, WebView view) {
            super(view);
            mReference = new WeakReference<CarWebBrowserActivity>(activity);
        }

        /**
         * Goes through activity.setTitle, which posts to the handler, because the title bar must
         * not be changed from the JavaScript thread.
         */
        @JavascriptInterface
        public void setTitle(String title) {
            LogUtil.d("setTitle", "SerialDetailsActivity Set title : " + title);
            CarWebBrowserActivity activity = mReference.get();
            if (activity != null) {
                activity.setTitle(title);
            }
        }

        /**
         * 设置是否允许手势滑动退出此页
         */
        @Override
        public void setGestureQuit(boolean isQuit) {
            CarWebBrowserActivity activity = mReference.get();
            if (activity != null) {
                activity.setGestureQuit(isQuit);
            }
        }

        /**
         * 是否允许手势滑动退出此页
         */
        @Override
        public boolean getGestureQuit() {
            CarWebBrowserActivity activity = mReference.get();
            if (activity != null) {
                return ((CarWebBrowserActivity) CarWebBrowserActivity.this.mContext).getGestureQuit();
            }
            return false;
        }

        /**
         * 判断是否安装了某个应用
         */
        @JavascriptInterface
        public boolean isAppInstalled(String pkgName) {
            // An empty package name returns false without checking.
            if (!TextUtils.isEmpty(pkgName)) {
                return CarUtils.isPackageInstall(pkgName, CarWebBrowserActivity.this.mContext);
            }
            return false;
        }

        /**
         * 掉用此方法显示分享面板
         */
        @JavascriptInterface
        public void startShare(final String shareData) {
            // 解析JSON数据
            WebInfo shareWebInfo = null;
            // JSON that cannot be parsed, an empty string, or data missing title or linkUrl all
            // leave shareWebInfo null, so the page info from the intent is shared instead. The
            // picture is preloaded whenever imgUrl is present, even if the rest is incomplete.
            try {
                if (!TextUtils.isEmpty(shareData)) {
                    JSONObject jsonObject = new JSONObject(shareData);
                    String title = jsonObject.optString("title");
                    String desc = jsonObject.optString("desc");
                    String linkUrl = jsonObject.optString("linkUrl");
                    String imgUrl = jsonObject.optString("imgUrl");

                    // 预加载 图片，分享的时候要用
                    if (!TextUtils.isEmpty(imgUrl)) {
                        DLImageManager.loadImage(imgUrl, imgUrl, DLImageType.LARGE_IMAGE, null, CarWebBrowserActivity.this);
                    }

                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(linkUrl)) {
                        shareWebInfo = new WebInfo(linkUrl);
                        shareWebInfo.setShareContent(desc);
                        shareWebInfo.setShareTitle(title);
                        shareWebInfo.setSharePic(imgUrl);

                    }
                }

            } catch (JSONException e) {
                LogUtil.e(e);
            }
            // The fallback WebInfo can itself be null when the intent had no usable page info. The
            // handler's instanceof check then skips the share.
            if (shareWebInfo == null) {
                shareWebInfo = CarWebBrowserActivity.this.mWebInfo;
            }
            ((CarWebBrowserActivity) CarWebBrowserActivity.this.mContext).showShareDialog(shareWebInfo);

        }

        @JavascriptInterface
        public void hideOptionMenu() {
            // 标题栏不能在js线程刷新
            if (CarWebBrowserActivity.this.mHandler != null) {
                CarWebBrowserActivity.this.mHandler.obtainMessage(MSG_SHOW_OR_HIDE_SHARE_BUTTON, View.GONE, 0).sendToTarget();
            }
        }

        @JavascriptInterface
        public void showOptionMenu() {
            // 标题栏不能在js线程刷新
            if (CarWebBrowserActivity.this.mHandler != null) {
                CarWebBrowserActivity.this.mHandler.obtainMessage(MSG_SHOW_OR_HIDE_SHARE_BUTTON, View.VISIBLE, 0).sendToTarget();
            }
        }

        /**
         * Posts instead of finishing directly, so the activity finishes on its own thread.
         */
        @JavascriptInterface
        public void closeWindow() {
            if (CarWebBrowserActivity.this.mHandler != null) {
                CarWebBrowserActivity.this.mHandler.obtainMessage(MSG_CLOSE_WINDOW).sendToTarget();
            }
        }
    }

    /**
     * Passes the opposite value to disableSlide: allowing gesture quit turns off the slide
     * disable.
     */
    public void setGestureQuit(boolean isQuit) {
        disableSlide(!isQuit);
    }

    public boolean getGestureQuit() {
        return isGesture();
    }

    /**
     * Only posts the WebInfo. The title fallback and the actual share happen in the handler.
     */
    public void showShareDialog(WebInfo webInfo) {
        mHandler.obtainMessage(MSG_SHOW_SHARE_DLG, webInfo).sendToTarget();
    }

    /**
     * Empty titles are never posted, and the handler checks this again.
     */
    public void setTitle(String title) {

        if (!TextUtils.isEmpty(title)) {

            Message msg = mHandler.obtainMessage(MSG_SET_TITLE);
            msg.obj = title;
            msg.sendToTarget();
        }

    }

    /**
     * The back key is always consumed here. It goes back in the WebView or finishes, using the
     * same redirect rule as goBackOrFinish. All other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 物理返回键 webview 返回当前页面
                try {
                    // If mCanGoBack ends up true, the activity finishes instead of going back. The
                    // name stands for that case.
                    if (mWebView.canGoBack()) {
                        boolean mCanGoBack = false;
                        WebBackForwardList standardForwardList = mWebView.copyBackForwardList();
                        if (standardForwardList != null &&
                                standardForwardList.getSize() > 1 &&
                                standardForwardList.getCurrentIndex() == 1) {
                            if (mUrls_302.contains(standardForwardList.getItemAtIndex(1).getUrl()) ||
                                    "about:blank".equals(standardForwardList.getItemAtIndex(0).getUrl())) {
                                mCanGoBack = true;
                            }
                        }
                        if (mCanGoBack) {
                            quitActivity();
                        } else {
                            mWebView.goBack();
                        }
                    } else {
                        quitActivity();
                    }
                } catch (Exception e) {
                    quitActivity();
                }
                break;

            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Puts the share fields together for CarUtils.startShare, with the right title bar button as
     * the anchor.
     */
    private void share(String title, String desc, String imgurl, String url) {
        CarUtils.startShare(CarWebBrowserActivity.this, title, desc, imgurl, url, mTitleBar.getRightBtn());
    }

    /**
     * A null token removes every pending message, so queued UI updates cannot run against the
     * destroyed WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.destroy();
        }

    }

    private void quitActivity() {
        finish();
    }


    /**
     * Calls the stored number only for this activity's request code and only when the first result
     * was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (MY_PERMISSIONS_REQUEST_CALL_PHONE == requestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(mPhoneNumber);
            }

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The tel: URI from the page is passed
     * as is.
     */
    private void callSystemPhoneApp(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Called from the dial dialog's confirm button. If starting the dialer throws, a long toast is
     * shown and the error is logged.
     */
    private void needCall() {
        try {
            callSystemPhoneApp(mPhoneNumber);
        } catch (Exception e) {
            Toast.makeText(this, "尚未开启拨打电话的权限,请前往设置-权限管理开启", Toast.LENGTH_LONG).show();
            LogUtil.e(e);
        }
    }

    /**
     * Places the call directly with ACTION_CALL. It does nothing when the number is null or empty.
     */
    private void callPhone(String number) {
        if (!StringUtil.isNullOrEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse(number);
            intent.setData(data);
            startActivity(intent);
        }
    }
}
