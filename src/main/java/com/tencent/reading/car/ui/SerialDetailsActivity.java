/*
 * Shows a car-series detail web page in a WebView and links it to native UI. initData reads the
 * series id and name from the Intent, formats SERVER_URL and loads it, or finishes when no id is
 * given. Page script calls SerialDetailsInterface, and WebView events arrive in
 * CustomWebViewClient and CustomWebChromeClient; these paths do no UI work themselves but post
 * codes to mHandler, whose HandlerCallback changes the title bar, loading view, share button and
 * dial dialog on the main thread. mReceiveError is shared between the error callback,
 * onPageFinished and retry, and mPhoneNumber is shared between the dial dialog and the call paths.
 * The back key first steps back through WebView history, and a pre-IME listener swallows a back
 * press that only closed the keyboard.
 */
package com.tencent.reading.car.ui;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.reading.car.R;
import com.tencent.reading.car.api.EventId;
import com.tencent.reading.car.helper.CarConfigHelper;
import com.tencent.reading.car.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.reading.car.jsbridge.JavascriptBridgeWebViewClient;
import com.tencent.reading.car.jsbridge.ScriptInterface;
import com.tencent.reading.car.utils.CarConstants;
import com.tencent.reading.car.utils.CarUtils;
import com.tencent.reading.car.utils.LogUtil;
import com.tencent.reading.car.utils.StringUtil;
import com.tencent.reading.car.view.CarWebView;
import com.tencent.reading.car.view.InputMethodEventView;
import com.tencent.reading.car.view.RelativeLayoutEx;
import com.tencent.reading.car.view.TitleBar;
import com.tencent.reading.dynamicload.bridge.DLBoss;
import com.tencent.reading.dynamicload.bridge.DLTipsToast;
import com.tencent.reading.dynamicload.bridge.image.DLImageManager;
import com.tencent.reading.dynamicload.bridge.image.DLImageType;
import com.tencent.reading.dynamicload.view.DLStatefulLoadingView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车系介绍页
 */
@SuppressLint("ResourceAsColor")
public class SerialDetailsActivity extends CarBaseActivity {

    /**
     * Applied with find() to every URL the page navigates to, so a match anywhere in the URL
     * counts: a path such as /a/12345/678.htm disables the share button and resets the title,
     * while the navigation itself still goes ahead.
     */
    private static final String NEWS_PATTERN = "auto\\.qq\\.com\\/a\\/\\d+\\/\\d+\\.htm";

    /**
     * 服务器地址
     */
    private static final String SERVER_URL = "http://w.auto.qq.com/car_serial/%s?installed=%d&comefrom=kb";

    /**
     * Message codes handled in HandlerCallback; each is posted from a JS bridge method, a WebView
     * callback or a listener, so that UI changes run on the main thread whatever thread raised
     * them.
     */
    private static final int MSG_TYPE_SET_TITLE = 100;
    private static final int MSG_TYPE_SHOW_TIPS = 101;
    private static final int MSG_TYPE_SHARE = 102;
    private static final int MSG_TYPE_CHECK_CAN_SHARE = 103;
    private static final int MSG_TYPE_SHOW_LOADING_VIEW = 104;
    private static final int MSG_TYPE_HIDE_LOADING_VIEW = 105;
    private static final int MSG_TYPE_SHOW_DIAL_DLG = 106;
    private static final int MSG_TYPE_NETWORK_ERROR = 107;
    /**
     * These two codes come only from the bridge's hideOptionMenu/showOptionMenu and closeWindow
     * methods.
     */
    private static final int MSG_SHOW_OR_HIDE_SHARE_BUTTON = 264;
    private static final int MSG_CLOSE_WINDOW = 265;

    /**
     * Links that start with this prefix are intercepted for the dial dialog; the prefix is
     * stripped only for display, and the full URL is what gets passed to Uri.parse when dialing.
     */
    private static final String TEL_PREFIX = "tel:";
    private CarWebView mWebView;

    private String mSerialId;
    private String mSerialName;

    private DLStatefulLoadingView mLoadingView;

    private RelativeLayoutEx mRootView;
    private TitleBar mTitleBar;
    /**
     * Set by onReceivedError and read by onPageFinished, which still fires after a failed load;
     * without the flag the error view would be replaced by a blank page. Cleared before the first
     * load and before each retry.
     */
    private boolean mReceiveError = false;//加载错误
    private InputMethodEventView mInputEventView;
    /**
     * Kept current by the InputMethodEventView listener and read only by the pre-IME back-key
     * listener.
     */
    private boolean mIsInputMethodOpen = false;
    /**
     * Set on a back key-down while the keyboard is open, so that the matching key-up is consumed
     * and does not also navigate back.
     */
    private boolean mIgnoreCanGoBack = false;

    /**
     * Request code compared in onRequestPermissionsResult to pick out the call-phone permission
     * result.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1024;

    /**
     * Holds the whole "tel:" URL of the last tapped number, prefix included, because both
     * ACTION_DIAL and ACTION_CALL parse it as a URI.
     */
    private String mPhoneNumber;
    private AlertDialog mAlertDialog;


    /**
     * Order matters: initView finds the views that initListener and initData both use, and
     * initData may finish the activity at once when the Intent has no series id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_serial_detail);
        initView();
        initListener();
        initData();

    }

    /**
     * 手动退出清理本地缓存
     */
    @Override
    protected void onDestroy() {
        // The script call is issued after super.onDestroy so the page can clear its locally cached
        // series data when the user leaves.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.loadUrl("javascript:window.clearSerialPage()");
        }
    }

    /**
     * Bridge-facing setter: true turns slide-to-quit on, so it is passed negated to disableSlide.
     */
    public void setGestureQuit(boolean value) {
        disableSlide(!value);
    }

    public boolean getGestureQuit() {
        return isGesture();
    }

    /**
     * Finds all views and wires the web clients; the loading view is requested through the
     * handler, so it is applied just after onCreate returns and before any page callback.
     */
    private void initView() {
        mRootView = (RelativeLayoutEx) findViewById(R.id.car_serial_detail_layout);
        mWebView = (CarWebView) findViewById(R.id.car_serial_detail_webview);
        mLoadingView = (DLStatefulLoadingView) findViewById(R.id.car_serial_detail_loading_view);
        mInputEventView = (InputMethodEventView) findViewById(R.id.car_input_event_view);
        // Each client gets its own SerialDetailsInterface bound to this activity and WebView; both
        // only hold the activity weakly.
        mWebView.setWebViewClient(new CustomWebViewClient(new SerialDetailsInterface(this, mWebView)));
        mWebView.setWebChromeClient(new CustomWebChromeClient(new SerialDetailsInterface(this, mWebView)));
        mTitleBar = (TitleBar) findViewById(R.id.car_serial_detail_title_bar);
        mTitleBar.setTitleText(R.string.car_serial_detail_title);
        mTitleBar.setRightBtnDrawable(R.drawable.car_title_bar_share_btn_selector);
        mHandler.obtainMessage(MSG_TYPE_SHOW_LOADING_VIEW).sendToTarget();
    }

    /**
     * 加载完成 或内部js 获取到后会调用这个方法
     *
     * @param title
     */
    public void setTitle(String title) {
        // Loading is hidden even when the title is empty, so a page that reports no title still
        // becomes visible; only a non-empty title is posted, and handling it also asks the page
        // for share info again.
        mHandler.obtainMessage(MSG_TYPE_HIDE_LOADING_VIEW).sendToTarget();
        if (!TextUtils.isEmpty(title)) {
            Message message = mHandler.obtainMessage(MSG_TYPE_SET_TITLE);
            message.obj = title;
            message.sendToTarget();
        }
    }

    /**
     * Called from page script with share JSON. The thumbnail is preloaded so it is ready when
     * sharing. optInt yields 0 for a missing key, so the button is enabled only when can_share is
     * exactly 1: {"can_share":1} enables it, {} or malformed JSON disables it, and an empty string
     * posts nothing and leaves the button as it was.
     */
    public void checkCanShare(String shareInfo) {
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONObject jo = new JSONObject(shareInfo);
                if (jo != null) {
                    String thumbnail = jo.optString("thumbnail");
                    if (!TextUtils.isEmpty(thumbnail))
                        DLImageManager.loadImage(thumbnail, thumbnail, DLImageType.SMALL_IMAGE, null, this);

                    Message msg = mHandler.obtainMessage(MSG_TYPE_CHECK_CAN_SHARE);
                    msg.arg1 = jo.optInt("can_share");
                    msg.sendToTarget();
                }
            } catch (JSONException e) {
                LogUtil.e(e);
                Message msg = mHandler.obtainMessage(MSG_TYPE_CHECK_CAN_SHARE);
                msg.arg1 = 0;
                msg.sendToTarget();
            }
        }
    }

    /**
     * 开始分享
     *
     * @param shareInfo
     */
    public void startShare(String shareInfo) {
        // Runs after the share button asks the page for its info. can_share is checked again: 1
        // posts a Share built from title, summary, thumbnail and url (missing keys become ""), any
        // other value shows the cannot-share tip, and bad JSON is only logged.
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONObject jo = new JSONObject(shareInfo);
                if (jo != null) {
                    boolean canShare = jo.optInt("can_share") == 1 ? true : false;
                    if (canShare) {
                        String title = jo.optString("title");
                        String summary = jo.optString("summary");
                        String thumbnail = jo.optString("thumbnail");
                        String url = jo.optString("url");
                        Message message = mHandler.obtainMessage(MSG_TYPE_SHARE);
                        message.obj = new Share(title, summary, thumbnail, url);
                        message.sendToTarget();
                    } else {
                        mHandler.obtainMessage(MSG_TYPE_SHOW_TIPS).sendToTarget();
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * Registers title-bar, retry, back-key and keyboard listeners; all of them read views assigned
     * in initView.
     */
    private void initListener() {
        mTitleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not share directly: it runs script that passes getShareInfo()
                // back into the bridge's startShare, which then posts MSG_TYPE_SHARE.
                mWebView.loadUrl("javascript:window.QQCar.startShare(getShareInfo());");
            }
        });
        mTitleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        mTitleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls the page back to the top.
                if (mWebView != null)
                    mWebView.scrollTo(0, 0);
            }
        });

        mLoadingView.setErrorStatusWithCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null) {
                    // The flag is cleared before reloading so that the next onPageFinished hides
                    // the loading view, unless that reload fails too.
                    mReceiveError = false;
                    mHandler.obtainMessage(MSG_TYPE_SHOW_LOADING_VIEW).sendToTarget();
                    mWebView.reload();
                }
            }
        });

        // Receives the back key before the input method closes. Trace: keyboard open, back down
        // sets mIgnoreCanGoBack; the keyboard closes; back up clears the flag and returns true, so
        // onKeyUp never calls goBack. Without this one press would both close the keyboard and
        // leave the page.
        mRootView.setKeyEventPreImeListener(new RelativeLayoutEx.KeyEventPreImeListener() {

            @Override
            public boolean dispatchKeyEventPreIme(KeyEvent event, KeyEvent.DispatcherState state) {
                // 截获关闭键盘的消息
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && state != null) {
                    // Only first presses (repeat count 0) are considered; state must be non-null
                    // for either branch to run.
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        LogUtil.d("qqcar", "setKeyEventPreImeListener keycode back down");
                        if (mIsInputMethodOpen) {
                            mIgnoreCanGoBack = true;
                        }
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && event.getRepeatCount() == 0) {
                        LogUtil.d("qqcar", "setKeyEventPreImeListener keycode back up");
                        if (mIgnoreCanGoBack) {
                            mIgnoreCanGoBack = false;
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Keeps mIsInputMethodOpen in step with the soft keyboard; the reported keyboard height is
        // not used.
        mInputEventView.setmInputMethodChangeLinstener(new InputMethodEventView.InputMethodChangeLinstener() {

            @Override
            public void onInputMethodOpen(int softinputHeight) {
                mIsInputMethodOpen = true;
            }

            @Override
            public void onInputMethodClose() {
                mIsInputMethodOpen = false;
            }
        });
    }

    /**
     * Delegates to CarUtils.startShare and also passes the share button view.
     */
    private void share(String title, String summary, String thumbnail, String url) {
        CarUtils.startShare(this, title, summary, thumbnail, url, mTitleBar.getRightBtn());
    }


    /**
     * 初始化本地数据
     */
    private void initData() {
        // Reads the Intent, logs a page-view event and starts the load. Empty name or id are
        // tracked as the placeholder strings "SerialName" and "SerialID".
        if (getIntent() != null) {
            mSerialId = getIntent().getStringExtra(CarConstants.PARAM_SERIAL_ID);
            mSerialName = getIntent().getStringExtra(CarConstants.PARAM_SERIAL_NAME);

            String resource = getIntent().getStringExtra(CarConstants.PARAM_RESOURCE);
            Properties prop = new Properties();
            prop.put("origin", resource);
            prop.put("serialName", TextUtils.isEmpty(mSerialName) ? "SerialName" : mSerialName);
            prop.put("serialID", TextUtils.isEmpty(mSerialId) ? "SerialID" : mSerialId);
            DLBoss.trackCustomEvent(this, EventId.QQCAR_SERIALPAGE_COUNT, prop);

            // With no series id there is nothing to load, so the activity finishes.
            if (TextUtils.isEmpty(mSerialId)) {
                quitActivity();
            } else {
                // Installed maps to 1 or 0 in the query; for id "123" with the app installed the
                // path becomes car_serial/123?installed=1&comefrom=kb. Locale.CHINA fixes the
                // digit formatting of %d.
                boolean isInstall = CarUtils.isQQCarInstalled(this);
                // installed 参数告诉服务端是否安装了QQcar
                // “comefrom=kb” 表示从QQcar外部进入的Webview
                String url = String.format(Locale.CHINA, SERVER_URL, mSerialId, isInstall ? 1 : 0);
                // Cleared before loading so the first onPageFinished will hide the loading view.
                mReceiveError = false;
                mWebView.loadUrl(url);
                // History is written only when a page load was actually started.
                CarConfigHelper.writeCarHistory(this, mSerialId, mSerialName);
            }
            // The Intent name is shown at once; a title later set by the page through setTitle
            // replaces it.
            if (!TextUtils.isEmpty(mSerialName))
                mTitleBar.setTitleText(mSerialName);
        } else {
            quitActivity();
        }
    }

    /**
     * 返回上一级页面。
     */
    private void goBack() {
        // Steps back through WebView history and finishes only on the first page; a null WebView
        // makes it do nothing.
        if (mWebView != null) {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                quitActivity();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back is handled on key-up and returns true, so the default back behaviour never runs; a
     * key-up already consumed by the pre-IME listener does not reach here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回上一页面
            goBack();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * 退出QQCar 当前Activity
     */
    private void quitActivity() {
        finish();
    }

    /**
     * When the call permission is granted for this request code, the stored tel: URL is called
     * directly; a denial or empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (MY_PERMISSIONS_REQUEST_CALL_PHONE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                callPhone(mPhoneNumber);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission;
     * NEW_TASK starts it in its own task.
     */
    private void callSystemPhoneApp(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Invoked from the dialog's confirm button; any exception from starting the dialer is caught,
     * shown as a long toast and logged rather than propagated.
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
     * ACTION_CALL places the call without showing the dialer; the argument must be a full "tel:"
     * URI, and an empty or null one returns early.
     */
    private void callPhone(String phoneNumber) {
        if (StringUtil.isNullOrEmpty(phoneNumber))
            return;
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse(phoneNumber);//拨打电话时需要数据类似于： tel： 131xxxxxxxx
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Adds loading/error handling and link interception to the bridge client; the bridge object is
     * passed on to the superclass.
     */
    class CustomWebViewClient extends JavascriptBridgeWebViewClient {

        public CustomWebViewClient(Object interfaceObjParams) {
            super(interfaceObjParams);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The flag stops a finished-but-failed load from hiding the error view that
            // onReceivedError asked for.
            if (!mReceiveError) {
                mHandler.obtainMessage(MSG_TYPE_HIDE_LOADING_VIEW).sendToTarget();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are consumed (true) and turned into the dial dialog. Other URLs that
            // match NEWS_PATTERN post arg1 0 (disable share) and arg2 1 (default title), then
            // still load through the superclass. The pattern is compiled on every call.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith(TEL_PREFIX)) {
                    Message message = mHandler.obtainMessage(MSG_TYPE_SHOW_DIAL_DLG);
                    message.obj = url;
                    message.sendToTarget();
                    return true;
                }
                try {
                    Pattern pattern = Pattern.compile(NEWS_PATTERN);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        LogUtil.d("this page cannot be share");
                        Message msg = mHandler.obtainMessage(MSG_TYPE_CHECK_CAN_SHARE);
                        msg.arg1 = 0;
                        msg.arg2 = 1;
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag is set before the error message is posted, so the onPageFinished that
            // follows sees it.
            mReceiveError = true;
            mHandler.obtainMessage(MSG_TYPE_NETWORK_ERROR).sendToTarget();
        }
    }

    /**
     * 自定义WebChromeClient用来解决webView定位
     */
    class CustomWebChromeClient extends JavascriptBridgeChromeClient {

        public CustomWebChromeClient(Object interfaceObj) {
            super(interfaceObj);
        }

        /**
         * Location is granted only when the origin's host equals SERVER_URL's host; the false
         * third argument keeps the decision from being retained, so each request is checked again.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // 车系页所在站点的网页直接允许定位，不弹出默认提示
            callback.invoke(origin, isServerOrigin(origin), false);
        }

        /**
         * Only hosts are compared, ignoring case, so an https origin on the same host still
         * matches; an empty origin or one with no host is refused.
         */
        private boolean isServerOrigin(String origin) {
            if (TextUtils.isEmpty(origin))
                return false;
            String host = Uri.parse(origin).getHost();
            return host != null && host.equalsIgnoreCase(Uri.parse(SERVER_URL).getHost());
        }

    }

    /**
     * Runs on the main thread, where mHandler was created. Messages arriving while the activity is
     * finishing are dropped, and the callback returns true in every case, so the Handler's own
     * handleMessage never runs.
     */
    class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;

            if (!isFinishing()) {
                if (msg == null)
                    return ret;

                switch (msg.what) {

                    // The WebView is made INVISIBLE rather than GONE, so it keeps its layout while
                    // the loading view covers it.
                    case MSG_TYPE_SHOW_LOADING_VIEW: {
                        if (mLoadingView != null) {
                            mLoadingView.setStatus(3);// 加载中
                            mLoadingView.setVisibility(View.VISIBLE);
                        }
                        if (mWebView != null) {
                            mWebView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                    case MSG_TYPE_HIDE_LOADING_VIEW: {
                        if (mLoadingView != null)
                            mLoadingView.setVisibility(View.GONE);
                        if (mWebView != null) {
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    // The title arrives once the page is ready, so the page is asked again for
                    // share info; that result comes back through checkCanShare as
                    // MSG_TYPE_CHECK_CAN_SHARE.
                    case MSG_TYPE_SET_TITLE: {
                        //js 注入，再次获取分享信息
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:window.QQCar.checkCanShare(getShareInfo());");
                        }
                        if (msg.obj != null && (msg.obj instanceof String)) {
                            String title = (String) msg.obj;
                            if (!TextUtils.isEmpty(title))
                                mTitleBar.setTitleText(title);
                        }
                    }
                    break;
                    case MSG_TYPE_SHOW_TIPS: {
                        DLTipsToast.showTipsSoftWarning(getString(R.string.car_serial_detail_share_error));
                    }
                    break;
                    case MSG_TYPE_SHARE: {
                        if (msg.obj != null && (msg.obj instanceof Share)) {
                            Share share = (Share) msg.obj;
                            if (share != null)
                                share(share.title, share.summary, share.thumbnail, share.url);
                        }
                    }
                    break;
                    // arg1 1 enables the share button and any other value disables it; arg2 is 1
                    // only when posted by the news-URL check, which also resets the title to the
                    // default browser title.
                    case MSG_TYPE_CHECK_CAN_SHARE: {
                        if (msg != null) {
                            if (msg.arg1 == 1)
                                mTitleBar.getRightBtn().setEnabled(true);
                            else
                                mTitleBar.getRightBtn().setEnabled(false);
                            if (msg.arg2 == 1)
                                mTitleBar.setTitleText(getResources().getString(R.string.car_webbrowser_default_title));
                        }
                    }
                    break;
                    // At most one dial dialog is shown: a visible earlier one is dismissed first.
                    // The message shows the number without the prefix, e.g. "tel:4001234567" shows
                    // "4001234567". The cancel-labelled button has no listener and just closes;
                    // the confirm-labelled one calls needCall.
                    case MSG_TYPE_SHOW_DIAL_DLG: {
                        if (msg.obj != null) {
                            mPhoneNumber = (String) msg.obj;
                            if (!TextUtils.isEmpty(mPhoneNumber)
                                    && mPhoneNumber.startsWith(TEL_PREFIX)) {
                                // 点击电话号码后的处理
                                if (null != mAlertDialog && mAlertDialog.isShowing()) {
                                    mAlertDialog.dismiss();
                                    mAlertDialog = null;
                                }
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                                        new ContextThemeWrapper(SerialDetailsActivity.this, android.R.style.Theme_Dialog));
                                builder.setTitle(R.string.car_dial_title);
                                builder.setMessage(mPhoneNumber.substring(TEL_PREFIX.length()));
                                builder.setPositiveButton(R.string.dialog_cancel, null);
                                builder.setNegativeButton(R.string.car_dial_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        needCall();
                                    }
                                });
                                mAlertDialog = builder.create();
                                mAlertDialog.show();
                            }
                        }
                    }
                    break;
                    // The WebView is hidden and the loading view switches to its failed state,
                    // whose retry callback is set in initListener.
                    case MSG_TYPE_NETWORK_ERROR: {
                        if (mWebView != null) {
                            mWebView.setVisibility(View.INVISIBLE);
                        }
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.setStatus(2);// 加载失败
                        }
                    }
                    break;
                    // arg1 comes from hideOptionMenu/showOptionMenu; values other than GONE and
                    // VISIBLE are ignored.
                    case MSG_SHOW_OR_HIDE_SHARE_BUTTON: {
                        if (msg != null) {
                            if (msg.arg1 == View.GONE) {
                                mTitleBar.getRightBtn().setVisibility(View.GONE);
                            } else if (msg.arg1 == View.VISIBLE) {
                                mTitleBar.getRightBtn().setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                    case MSG_CLOSE_WINDOW: {
                        finish();
                    }
                    break;
                    default:
                        break;
                }
            }

            ret = true;
            return ret;
        }
    }

    /**
     * Created in a field initializer during construction, so it binds to the main looper; every
     * bridge and web-client path posts to it.
     */
    Handler mHandler = new Handler(new HandlerCallback());

    /**
     * 我们提供的JS 与APP交互接口
     */
    public class SerialDetailsInterface extends ScriptInterface {

        /**
         * Weak so that the script object held by the WebView does not keep a finished activity
         * reachable; every forwarding method does nothing once it is cleared.
         */
        private WeakReference<SerialDetailsActivity> mReference;

        public SerialDetailsInterface(SerialDetailsActivity activity, WebView webView) {
            super(webView);
            mReference = new WeakReference<SerialDetailsActivity>(activity);
        }

        /**
         * Script calls arrive on a WebView thread, not the main thread; the activity methods they
         * forward to only parse and post messages.
         */
        @JavascriptInterface
        public void startShare(String shareInfo) {
            SerialDetailsActivity activity = mReference.get();
            if (activity != null) {
                activity.startShare(shareInfo);
            }
        }

        @JavascriptInterface
        public void checkCanShare(String shareInfo) {
            SerialDetailsActivity activity = mReference.get();
            if (activity != null) {
                activity.checkCanShare(shareInfo);
            }
        }

        @JavascriptInterface
        public void setTitle(String title) {
            LogUtil.d("setTitle", "SerialDetailsActivity Set title : " + title);
            SerialDetailsActivity activity = mReference.get();
            if (activity != null) {
                activity.setTitle(title);
            }
        }

        @Override
        public void setGestureQuit(boolean value) {
            SerialDetailsActivity activity = mReference.get();
            if (activity != null) {
                activity.setGestureQuit(value);
            }
        }

        /**
         * Reports false when the activity has been collected.
         */
        @Override
        public boolean getGestureQuit() {
            boolean enabled = false;
            SerialDetailsActivity activity = mReference.get();
            if (activity != null) {
                enabled = activity.getGestureQuit();
            }
            return enabled;
        }

        /**
         * 检查某应用是否安装
         *
         * @param packageName
         * @return
         */
        @JavascriptInterface
        public boolean isAppInstalled(String packageName) {
            // An empty package name reports not installed without checking.
            boolean success = false;
            if (!TextUtils.isEmpty(packageName)) {
                success = CarUtils.isPackageInstall(packageName, mContext);
            }
            return success;
        }

        @JavascriptInterface
        public void hideOptionMenu() {
            // Uses the outer activity's handler directly, so the button change happens on the main
            // thread.
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_SHOW_OR_HIDE_SHARE_BUTTON, View.GONE, 0).sendToTarget();
            }
        }

        @JavascriptInterface
        public void showOptionMenu() {
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_SHOW_OR_HIDE_SHARE_BUTTON, View.VISIBLE, 0).sendToTarget();
            }
        }

        @JavascriptInterface
        public void closeWindow() {
            // Finishing goes through the handler so it runs on the main thread and is skipped if
            // the activity is already finishing.
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_CLOSE_WINDOW).sendToTarget();
            }
        }
    }

    /**
     * Value holder sent as Message.obj from startShare to the MSG_TYPE_SHARE case.
     */
    class Share {
        String title;
        String summary;
        String thumbnail;
        String url;

        Share(String title, String summary, String thumbnail, String url) {
            // TextUtils.isEmpty is true for null as well, so each field ends up as a string, never
            // null.
            this.title = TextUtils.isEmpty(title) ? "" : title;
            this.summary = TextUtils.isEmpty(summary) ? "" : summary;
            this.thumbnail = TextUtils.isEmpty(thumbnail) ? "" : thumbnail;
            this.url = TextUtils.isEmpty(url) ? "" : url;
        }
    }
}
