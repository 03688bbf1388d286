/*
 * Hosts a web page in a fragment and connects the page to the app. newInstance packs the url, page
 * name, mode, type, query parameters and controllers into the argument bundle. onCreate reads them
 * back, sets up the title bar and WebView, and schedules the first load. Links from the page pass
 * through handleUrl, and app-scheme links go on to handleAppUrl, which runs form submission,
 * server actions, sharing, login and card binding. Results reach the page as "javascript:name()"
 * calls, with pending callback names held in fields until an EventBus event or onResume uses them.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.IntHolder;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.view.WebViewActivity.WebController;
import com.selvavik.hotel.webhacker.NetworkUtils;
import com.selvavik.hotel.webhacker.RequestOptions;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.webhacker.fetcher.LogoutHelper;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewFragment extends InnFragment {

    private final static String _TAG_ = "webview";
    @Override
    protected final String getPageName() {return "webview";}

    TitleBar titleBar;
	String title = "";
	NetBaseContainer netContainer;
	ProgressBar progressBar;
	WebView webView;
	private String pageName;

	/**
	 * Name of a page function to call after login; set by the logininnmall link when the user is
	 * not logged in, then called and cleared by the LoginSuccessEvent handler.
	 */
	String loginCallback;
	/**
	 * Name of a page function set by the bindcardlist link; the BooleanHolder handler calls it
	 * only when the event is enabled and clears it in every case.
	 */
	String bindCardCallback;
	/**
	 * Share callback name; each webshare link first resets it to "", and the IntHolder handler and
	 * onResume act only while it is non-empty.
	 */
	String shareCallback;
	/**
	 * "0" makes the next localgetparam result turn requestOptions.useCache off; any other value,
	 * including null from a missing "next" parameter, turns it on. It is reset to "1" after each
	 * delivered result.
	 */
	String nextAction = "1";

	private int from;
	/**
	 * 1 shows the title bar's right view but keeps it invisible, 2 hides the whole title bar, and
	 * any other value leaves the bar as laid out.
	 */
	int mode;
	/**
	 * Set to true in onBackKey each time the back key steps back through the WebView history.
	 */
	boolean goingBack;
	/**
	 * -1 means no RequestOptions and no LogoutHelper; any other value is passed as the channel to
	 * LogoutHelper and WebSession, and values of 0 or more also save cookies after a form result.
	 */
	int type = -1;

	String url;
	/**
	 * Function name from the page's gobackcontrol meta tag; while non-empty, the back key runs it
	 * instead of navigating.
	 */
	String gobackControl;

	/**
	 * Function name from the page's returnwap meta tag, run each time the fragment is shown.
	 */
	String returnWapJs;

	/**
	 * Last markup pushed by the page through insertHTML; each loadUrl resets it to "".
	 */
	String html;

	/**
	 * Result target taken from the app's pending-object store when type != -1; form results write
	 * params, cache and refresh flags into it, and onDestroy notifies its monitor.
	 */
	RequestOptions requestOptions;
	boolean keepBackStack;

	/**
	 * Base parameters: copied under local form results and put into every server-action task;
	 * engine_executeAction also merges each action's parsed params into it, so later actions
	 * inherit them.
	 */
	HashMap<String, Object> queryParams;

	ArrayList<WebController> webControllers;

	/**
	 * When true, each localgetparam result handed to requestOptions also carries
	 * client_newregister=1.
	 */
	boolean clientNewRegister;

	Handler handler = new WebViewHandler(this);

	/**
	 * Scripts queued to run once the page has finished loading (FragmentWebViewClient,
	 * WebViewHandler); -1 while nothing was ever queued.
	 */
	int pendingJsCount = -1;
	final ArrayList<String> pendingJs = new ArrayList<String>();

	/**
	 * The title bar as the page clients see it.
	 */
	final TitleHost host = new TitleHost();

	/**
	 * Shorthand with no params, no controllers and type -1, passing 0 and 1 as the mode and from
	 * arguments.
	 */
	public static WebViewFragment newInstance(String url, String pageName){
		return newInstance(url, pageName, 0, 1, null, null, -1);
	}
	
	/**
	 * The WebControllers entry is written only when the list is non-null, so onCreate then reads
	 * null; the query map is stored even when null.
	 */
	public static WebViewFragment newInstance(String url, String pageName, int mode, int from, HashMap<String, Object> params, ArrayList<WebController> webControllers,int type){
		
		WebViewFragment instance = new WebViewFragment ();
		Bundle args = new Bundle();
		args.putString("url", url);
		if (webControllers != null) {
			args.putSerializable("WebControllers", webControllers);
		}
		args.putInt("type", type);
		args.putInt("from", mode);
		args.putInt("mode", from);
		args.putString("pagename", pageName);
		args.putSerializable("query", params);
		
		instance.setArguments(args);
		return instance;
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A saved state carrying fromHttpTask (written in onSaveInstanceState while a
		// RequestOptions existed) finishes the hosting activity. requestOptions is not kept in the
		// bundle, so a rebuilt page would have no result target.
		if (savedInstanceState != null && savedInstanceState.getBoolean("fromHttpTask",false)) {

			try {
				getActivity().finish();
			}catch (Exception e){}

		}else {
			
			Logger.debug(_TAG_, "========webview onCreate(),savedInstanceState:" + savedInstanceState);
			
			// The layout must be set before any findViewByIdInFragment lookup below.
			setContentLayout(R.layout.webview_activity);
			
			Bundle args = getArguments();
			// With no arguments or an empty url there is nothing to show, so the page is closed at
			// once.
			if (args == null) {
				goBack();
				return;
			}

			this.url = args.getString("url");
			this.pageName = args.getString("pagename");
			this.from = args.getInt("from", 0);
			this.mode = args.getInt("mode", 0);
			
			if (TextUtils.isEmpty(this.url)) {
				goBack();
				return;
			}

			if (!TextUtils.isEmpty(this.url) && !this.url.startsWith("http://") && !this.url.startsWith("https://") && !this.url.startsWith("spdy://") && !this.url.startsWith("kjgj://")) {
				this.url = "http://" + this.url;
			}
			
			queryParams = (HashMap<String, Object>) args.getSerializable("query");
			this.webControllers = (ArrayList<WebController>) args.getSerializable("WebControllers");
			this.type = args.getInt("type", -1);
			
			titleBar = (TitleBar) findViewByIdInFragment(R.id.titlebar);
			titleBar.setCenterText((CharSequence) getResources().getString(R.string.app_name));
			titleBar.setLeftClickListener(new WebViewBackClickListener(this));
			
			if (mode == 1) {
				titleBar.showRightView().setCurrentVisibility(View.INVISIBLE);
			} else {
				if (mode == 2) {
					titleBar.setVisibility(TitleBar.GONE);
				}
			}
			
			progressBar = (ProgressBar) findViewByIdInFragment(R.id.titleProgress);

			netContainer = (NetBaseContainer) findViewByIdInFragment(R.id.NetBaseContainerView);
			netContainer.hideError();

			webView = (WebView) findViewByIdInFragment(R.id.webView);
			webView.setDownloadListener(new WebDownloadListener(this));
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			// setDisplayZoomControls exists only from Honeycomb, so pinch zoom works without the
			// on-screen buttons there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webSettings.setDisplayZoomControls(false);
			}
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				webSettings.setDomStorageEnabled(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setAppCacheEnabled(true);
			}
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(true);
			webSettings.setGeolocationEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			
			webSettings.setAllowFileAccess(true);
			
			// Exposes insertHTML to page scripts as window.localobj; the markup they push is
			// scanned for the gobackcontrol and returnwap meta tags.
			webView.addJavascriptInterface(new InJavaScriptLocalObj(this), "localobj");
			
			webView.setWebViewClient(new FragmentWebViewClient(this));
			webView.setWebChromeClient(new FragmentWebChromeClient(this));
			
			String loadingUrl = this.url;
			
			// Only pages opened with a type take the pending RequestOptions and prepare
			// LogoutHelper for that channel; with type -1, requestOptions stays null and every
			// result branch that needs it is skipped.
			if(this.type != -1){
				requestOptions = (RequestOptions)InnmallApp.getInstance().takePendingObject(WebViewActivity.class);
				LogoutHelper.getInstance(InnmallApp.getInstance(), type).prepare();
			}
			
			// On first creation the url is handed to CookieLogRunnable 300 ms later. On recreation
			// the WebView restores its own history from the bundle instead of loading again.
			if (savedInstanceState == null && !TextUtils.isEmpty(loadingUrl)) {
				
				webView.postDelayed(new CookieLogRunnable(this, loadingUrl), 300);
			} else {
				if (savedInstanceState != null) {
					Logger.debug(_TAG_, "=====webview restoreState()=====");
					webView.restoreState(savedInstanceState);
				}
			}
			
			webView.requestFocus(View.FOCUS_DOWN);
			
			if (!TextUtils.isEmpty(pageName)) {
				getActivity();
				AnalyticsLogger.logPage(pageName);
			}
			
			// Registration lets the three onEventMainThread handlers receive LoginSuccessEvent,
			// BooleanHolder and IntHolder events on the main thread.
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Tokens ending in "." match as numeric prefixes; all others match the exact host or any
	 * subdomain of it (see hostMatches).
	 */
	private static String[] trustedHosts = {
		"hotel-site.example",
		"hotel-portal.example",
		"hotel-app.example",
		"203.0.113.11",
		"192.168.",
	};
	
	static boolean isTrustedUrl(String url) {
		boolean isTrusted = false;
		
		if (!TextUtils.isEmpty(url)) {
			String host = null;
			try {
				host = NetworkUtils.extractHost(url).toLowerCase(Locale.US);
				int colon = host.indexOf(':');
				if (colon >= 0) {
					host = host.substring(0, colon);
				}
				for (String token : trustedHosts) {
					if(hostMatches(host, token)){
						isTrusted = true;
						break;
					}
				}
				// The app's own server, wherever AppConfig.serverUrl points, is trusted as well.
				if (host.equals(NetworkUtils.extractHost(AppConfig.serverUrl))) {
					isTrusted = true;
				}
			} catch (Exception e) {
			}
		}
		
		return isTrusted;
	}

	private static boolean hostMatches(String host, String token) {
		if (token.endsWith(".")) {
			return host.startsWith(token) && host.substring(token.length()).matches("[0-9.]+");
		}
		return host.equals(token) || host.endsWith("." + token);
	}

	private static String appendUserParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				if (!url.contains("?")) {
					url = url + "?uid=" + AppConfig.uid + "&p=" + URLEncoder.encode(AppConfig.sessionParam,"utf-8");
				} else {
					url = url + "&uid=" + AppConfig.uid + "&p=" + URLEncoder.encode(AppConfig.sessionParam,"utf-8");
				}
			} catch (Exception e) {}
		}
		
		return url;
	}

	public final void loadUrl(String u){
		loadUrl(u, false);
	}

	/**
	 * Only trusted urls get the Authorization header and the user parameters. Before Froyo the
	 * header overload is not used, so the header is dropped there, and any exception abandons the
	 * load silently.
	 */
	public final void loadUrl(String u, boolean keepBackStack) {
		try {
			
			HashMap<String, String> heads = null;
			
			// Clearing the markup keeps the previous page's HTML from standing in for the new one
			// until the page pushes its own.
			html = "";
			
			if (isTrustedUrl(u)) {
				heads = new HashMap<String, String>(2);
				heads.put("Authorization", AppConfig.authorization);
				
				u = appendUserParams(u);
			}
			
			Logger.debug(_TAG_, "loadurl:" + u);
			
			this.keepBackStack = keepBackStack;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && heads != null) {
				Logger.debug(_TAG_, "heads:" + heads.keySet());
				webView.loadUrl(u, heads);
			} else {
				webView.loadUrl(u);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Stores the cookies of the page currently shown under this fragment's type.
	 */
	final void saveCookies() {
		LogoutHelper.getInstance(InnmallApp.getInstance(), type).saveCookies(webView.getUrl(), CookieManager.getInstance());
	}
	
	final boolean handleUrl(String url) {

		boolean stop = false;

		if (!TextUtils.isEmpty(url) && url.contains("Share?type=sina&method=callback&isSuccess=true")) {
			ToastUtils.makeToast(getActivity(), "认证成功~", ToastUtils.durationShort).show();
			getActivity().setResult(Activity.RESULT_OK);
			goBack();
			stop = true;
		} else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			startActivity(intent);
			stop = true;
		} else if (!TextUtils.isEmpty(url) && url.contains("openbybrowser=out")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			stop = true;
		} else if (!TextUtils.isEmpty(url) && url.contains("opentype=window")) {
			WebViewActivity.start(getActivity(), url);
			stop = true;
		} else if (!TextUtils.isEmpty(url) && url.startsWith("innmall://")) {
			if (!handleAppUrl(url)) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.putExtra("isAppRunning", true);
					startActivity(intent);
				} catch (Exception e) {}
			}
			stop = true;
		}
		
		return stop;
	}

	/**
	 * Dispatches on the uri host and returns true for each recognized host. An unknown host, or an
	 * exception in any branch, returns false, and handleUrl then fires a VIEW intent for the url.
	 */
	private boolean handleAppUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (TextUtils.equals(host,"engine_close")){
				if(requestOptions != null){
					requestOptions.forceRefresh = true;
				}
				goBack();
				return true;
			}else if (TextUtils.equals(host, "engine_submit")){
				String params = uri.getQueryParameter("params");
				nextAction = uri.getQueryParameter("next");
				
				String script = "javascript:var form = document.getElementById('innmall_engine_form');\n" +
						"var result='';\n" +
						"var i=0;\n" +
						"try{\n" +
						"var size = form.elements.length;\n" +
						"while(i<size){\n" +
						"\tif(result.length>0){\n" +
						"\t\tresult = result+ ',';\n" +
						"\t}\n" +
						"\tvar id=form.elements[i].id;\n" +
						"\tvar value = form.elements[i].value;\n" +
						"\tresult = result+ id + ':'+value;\n" +
						"\ti++;\n" +
						"}\n" +
						"}catch(e){}finally{}\n" +
						"window.location.href='innmall://localgetparam?localparam='+result";
				
				if(!TextUtils.isEmpty(params)){
					script = script.concat("+'&params=" + params + "'");
				}
				
				script = script.concat("+'&localAction=submit'");
				
				webView.loadUrl(script);
				return true;
			}else if(TextUtils.equals(host, "localgetparam")){
				String localparam = uri.getQueryParameter("localparam");
				String params = uri.getQueryParameter("params");
				String localAction = uri.getQueryParameter("localAction");
				
				HashMap<String,Object> paramsMap = new HashMap<String, Object>();
				if(queryParams != null){
					paramsMap.putAll(queryParams);
				}
				if(!TextUtils.isEmpty(localparam)){
					String[] tokens = localparam.split(",");
					if(tokens != null && tokens.length > 0){
						for(String token : tokens){
							if(!TextUtils.isEmpty(token)){
								int index = token.indexOf(":");
								if(index > 0){
									String key = token.substring(0,index);
									String value = token.substring(index+1);
									if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
										paramsMap.put(key, value);
									}
								}
							}
						}
					}
				}
				if(!TextUtils.isEmpty(params)){
					String jsonParams = GeneralUtil.urlDecode(params);
					JSONObject obj = JSONObject.parseObject(jsonParams);
					if(obj != null){
						paramsMap.putAll(obj);
					}
				}
				
				if(TextUtils.equals(localAction, "saveform")){
					if(paramsMap.size() > 0){
						// Values are stored as their toString form under this fragment's type.
						for(Map.Entry<String, Object> e : paramsMap.entrySet()){
							if(e != null && !TextUtils.isEmpty(e.getKey()) && e.getValue() != null){
								// 验证码类的值不保存
								String key = e.getKey();
								boolean needSave = !TextUtils.isEmpty(key) && !key.contains("verify") && !key.contains("vcode");
								if(needSave){
									WebSession session = WebSession.getInstance(getActivity(), type);
									session.saveValue(e.getKey(), e.getValue().toString());
								}
							}
						}
					}
				}else{
					// Any action other than saveform, including submit, hands the map to
					// requestOptions and closes the page; without requestOptions nothing happens
					// beyond returning true.
					if (requestOptions != null) {
						if (clientNewRegister) {
							paramsMap.put("client_newregister", 1);
						}
						requestOptions.params = paramsMap;
						if (TextUtils.equals(nextAction, "0")) {
							requestOptions.useCache = false;
						} else {
							requestOptions.useCache = true;
						}
						if (type >= 0) {
							saveCookies();
						}
						nextAction = "1";
						goBack();
					}
				}
				return true;
			}else if (TextUtils.equals(host, "engine_executeAction")){
				// Only a page of a trusted host may run server actions.
				if (!isTrustedUrl(webView.getUrl())) {
					return true;
				}
				// Throttle: a call within 800 ms of the previous one is dropped but still moves
				// the time. With calls at 0, 500 and 1000 ms, only the first runs, because 500-0
				// and 1000-500 are both under 800.
				long now = System.currentTimeMillis();
				if(now - lastActionTime < 800){
					lastActionTime = now;
					return true;
				}else{
					lastActionTime = now;
				}
				
				String action = uri.getQueryParameter("action");
				String params = uri.getQueryParameter("params");
				String callback = uri.getQueryParameter("callback");
				String rule = uri.getQueryParameter("rule");
				
				// A rule maps to a channel through TypeUtils, with -1 replaced by 1000; without a
				// rule the fragment's type is used. The task runs only for a channel above 0 and a
				// non-empty action, so type -1 or 0 without a rule does nothing.
				int bindChannel;
				if(!TextUtils.isEmpty(rule)){
					bindChannel = TypeUtils.getBindChannel(rule);
					if(bindChannel == -1){
						bindChannel = 1000;
					}
				}else{
					bindChannel = type;
				}
				
				if(bindChannel > 0 && !TextUtils.isEmpty(action)) {
					
					HttpTask task = HttpTask.createTask(getActivity(), action, bindChannel);
					// 带入默认参数
					if(queryParams != null){
						task.putParams(queryParams);
					}else{
						// A fresh map keeps this action's parsed params for later actions when
						// none were passed in.
						queryParams = new HashMap<String, Object>(5);
					}
					task.setSilent(true);
					if(!TextUtils.isEmpty(params)){
						// Params are url-decoded, quote-unescaped and parsed as JSON. Any failure,
						// including a null parse result reaching putAll, leaves the task with the
						// default params only, and debug builds show a toast.
						String jsonParams = GeneralUtil.unescapeQuot(GeneralUtil.urlDecode(params));
						try {
							JSONObject jsonObj = JSON.parseObject(jsonParams);
							if(queryParams != null){
								queryParams.putAll(jsonObj);
								}
							task.putParams(jsonObj);
						} catch (Exception e) {
							if(AppConfig.debugMode){
								Logger.debug(_TAG_, "params:"+params);
								ToastUtils.makeToast(getActivity(), "params格式错误,非json格式", ToastUtils.durationLong).show();
							}
						}
					}
					
					// Without a callback the task runs with no result listener.
					if(!TextUtils.isEmpty(callback)){
						task.setResultListener(new JsResultListener(this, action, callback));
					}
					
					TaskExecutor.getInstance().execute(task);
				}
				return true;
			}else if(TextUtils.equals(host, "webshare")){
				String sharetitle = uri.getQueryParameter("sharetitle");
				String sharecontent = uri.getQueryParameter("sharecontent");
				String shareurl = uri.getQueryParameter("shareurl");
				String sharepic = uri.getQueryParameter("sharepic");
				String sharemsg = uri.getQueryParameter("sharemsg");
				String logo = uri.getQueryParameter("sharelogo");
				String sharetype = uri.getQueryParameter("sharetype");
				String sharesource = uri.getQueryParameter("sharesource");
				String sharecallback = uri.getQueryParameter("callback");
				String weixinOnly = uri.getQueryParameter("weixinonly");
				
				sharetitle = GeneralUtil.urlDecode(sharetitle);
				shareurl = GeneralUtil.urlDecode(shareurl);
				sharepic = GeneralUtil.urlDecode(sharepic);
				sharemsg = GeneralUtil.urlDecode(sharemsg);
				logo = GeneralUtil.urlDecode(logo);
				sharetype = GeneralUtil.urlDecode(sharetype);
				sharesource = GeneralUtil.urlDecode(sharesource);


				ShareHelper helper = new ShareHelper(getActivity());
				helper.setMessage(TextUtils.isEmpty(sharesource)?"web":sharesource);

				// Each share starts with no callback; only a text share without a logo sets it
				// directly here.
				shareCallback = "";

				// A "pic" share loads the picture in ShareImageTask. Otherwise a text share is
				// configured with either the two WeChat channels (weixinonly=1) or four channels,
				// and a logo is first loaded in ImageLoadTask.
				if (!TextUtils.isEmpty(sharetype)&& TextUtils.equals("pic", sharetype))
					{
					helper.shareType = 2;

					TaskExecutor.getInstance().execute(new ShareImageTask(this, getActivity(), sharepic, helper, sharemsg, weixinOnly, sharecallback));
				}else {
					helper.shareType = 0;
					helper.shareTitle = sharecontent;
					helper.shareDescription = sharetitle;
					helper.shareUrl = shareurl;
					helper.weiboText = sharemsg;
					helper.smsBody = sharemsg;

					if (TextUtils.equals("1", weixinOnly)) {
						helper.setChannels(new String[]{"微信好友", "微信朋友圈"});
					} else {
						helper.setChannels(new String[]{"微信好友", "微信朋友圈", "新浪微博", "短信"});
					}

					if (!TextUtils.isEmpty(logo)) {
						TaskExecutor.getInstance().execute(new ImageLoadTask(this, getActivity(), logo, helper, sharecallback));
					} else {
						helper.setShowDialog(false);
						shareCallback = sharecallback;
					}
				}
				return true;

			}else if(TextUtils.equals(host, "logininnmall")){
				
				// When already logged in, the callback runs at once; otherwise it waits in
				// loginCallback until a successful LoginSuccessEvent after the login screen.
				String callback = uri.getQueryParameter("callback");
				if(AppConfig.isLoggedIn()){
					if(!TextUtils.isEmpty(callback)){
						webView.loadUrl("javascript:"+callback+"()");
						loginCallback = "";
					}
				}else{
					loginCallback = callback;
					PhoneLoginCommitActivity.launch(getActivity());
				}
				return true;
			}else if(TextUtils.equals(host, "bindcardlist")){
				
				// The callback waits until a BooleanHolder event follows the card-list screen.
				String callback = uri.getQueryParameter("callback");
				bindCardCallback = callback;
				MemberCardActivity.startWithMode(getActivity());
				return true;
			}else if(TextUtils.equals(host, "cardlist")){
				MemberCardActivity.start(getActivity());
				return true;
			}else if(TextUtils.equals(host, "searchhotel")){
				MySearchConditionActivity.launch(getActivity(), "default");
				return true;
			}else if(TextUtils.equals(host, "webclose")){
				// Same effect as engine_close: the caller is told to refresh and the page closes.
				if(requestOptions != null){
					requestOptions.forceRefresh = true;
				}
				goBack();
				return true;
			}else if(TextUtils.equals(host, "starbind")){
				String cardtype = uri.getQueryParameter("cardtype");
				Map<String,String> statMap = new HashMap(2);
				statMap.put("from", "bindcard");
				
				// Requests user info on the card type's channel with from=bindcard, showing a
				// loading state; the result goes to BindCardListener.
				HttpTask task = HttpTask.createTask(getActivity(), "get_userinfo",TypeUtils.getBindChannel(cardtype));
				task.putParam("from", statMap.get("from"));
				task.showLoading();
				task.setResultListener(new BindCardListener(this, cardtype));
				TaskExecutor.getInstance().execute(task);
				
				return true;
			} 
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * The callback is cleared only on success, so a failed login keeps it for a later successful
	 * one.
	 */
	public void onEventMainThread(LoginSuccessEvent event){
		if(event.loggedIn && !TextUtils.isEmpty(loginCallback)){
			webView.loadUrl("javascript:"+loginCallback+"()");
			loginCallback = "";				
		}
	}
	
	/**
	 * Cleared whatever the outcome, so an event that is not enabled drops the pending bind
	 * callback.
	 */
	public void onEventMainThread(BooleanHolder event){
		if(event.enabled && !TextUtils.isEmpty(bindCardCallback)){
			webView.loadUrl("javascript:"+bindCardCallback+"()");
		}
		bindCardCallback = "";
	}
	
	/**
	 * Runs only while a share callback is pending; JsCallbackRunnable gets the event 100 ms later.
	 */
	public void onEventMainThread(final IntHolder event){
		if (!TextUtils.isEmpty(shareCallback)) {
			InnmallApp.getInstance().postToMainThreadDelayed(new JsCallbackRunnable(this, event), 100);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// A share callback still pending on resume is handed to ClearJsCallbackRunnable 300 ms
		// later.
		if (!TextUtils.isEmpty(shareCallback)) {
			InnmallApp.getInstance().postToMainThreadDelayed(new ClearJsCallbackRunnable(this), 300);
		}
		
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Saves the WebView history for restoreState in onCreate; the fromHttpTask flag makes that
		// onCreate finish the activity instead.
		webView.saveState(outState);

		if (requestOptions != null) {
			outState.putBoolean("fromHttpTask", true);
		}
		
		Logger.debug(_TAG_, "=====webview onSaveInstanceState()=====");
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	protected final void onFragmentShown() {
		super.onFragmentShown();
		// Runs the page's returnwap function each time the fragment becomes visible again.
		if(!TextUtils.isEmpty(returnWapJs)){
			runJs(returnWapJs);
		}
	}
	
	/**
	 * The script is a bare function name, e.g. "onBack" becomes "javascript:onBack()"; empty names
	 * are ignored.
	 */
	private void runJs(String script){
		if(!TextUtils.isEmpty(script)){
			webView.loadUrl("javascript:"+script+"()");
			Logger.debug(_TAG_, "======load js:"+script+"======");
		}
	}
	
	@Override
	public void onDestroy() {
		// Marks the result target finished and wakes any thread waiting on its monitor; the flag
		// is set inside the same lock so a waiter sees it once woken.
		if(requestOptions != null){
			synchronized (requestOptions) {
				requestOptions.finished = true;
				requestOptions.notifyAll();
			}
		}
		try {
		// Replaces the page with an empty document so its scripts stop before the fragment goes
		// away.
		webView.loadData("<html></html>", "text/html", "UTF-8");
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private long lastActionTime;

	/**
	 * Returns true when the key was consumed. The page's gobackcontrol function comes first, then
	 * WebView history. If neither applies, false lets the host handle back, and requestOptions is
	 * asked to refresh.
	 */
	public final boolean onBackKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handled = true;
			if (!TextUtils.isEmpty(gobackControl)) {
				runJs(gobackControl);
			} else if (webView != null && webView.canGoBack()) {
				webView.goBack();
				goingBack = true;
				
				// When going back leaves no more history, the original title is shown again.
				if (!webView.canGoBack() && !TextUtils.isEmpty(title)) {
					titleBar.setCenterText((CharSequence) title);
				}
			} else {
				handled = false;
				if(requestOptions != null){
					requestOptions.forceRefresh = true;
				}
			}
		}
		return handled;
	}

	/**
	 * The queue is copied and emptied before any script runs; the count becomes 0 to mark it
	 * drained, distinct from -1, which means never queued.
	 */
	final void runPendingJs() {
		ArrayList<String> scripts = new ArrayList<String>(pendingJs);
		pendingJs.clear();
		pendingJsCount = 0;
		for (String script : scripts) {
			runJs(script);
		}
	}

	/**
	 * Title bar access for the page clients and the back listener: title, the right slot and the
	 * back slot.
	 */
	final class TitleHost {
		TitleBar getTitleBar() {
			return titleBar;
		}

		void setTitle(CharSequence text) {
			titleBar.setCenterText(text);
		}

		View getRightView() {
			return titleBar.findViewById(R.id.rightView);
		}

		/**
		 * INVISIBLE rather than GONE keeps the back slot's space, so the title does not shift.
		 */
		void setBackVisible(boolean visible) {
			titleBar.findViewById(R.id.leftView).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	static final class InJavaScriptLocalObj {
		final WebViewFragment fragment;

		/**
		 * 构造函数初始化成员变量
		 */
		InJavaScriptLocalObj(WebViewFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * 将js传来的数据存到WebViewFragment中
		 */
		@JavascriptInterface
		public void insertHTML(String html) {
			this.fragment.html = html;
			if (!TextUtils.isEmpty(this.fragment.html)) {

				// Example: <meta name="gobackcontrol" content="onBack"> gives "onBack", which
				// onBackKey later runs. The name attribute must precede content with only
				// whitespace between; empty markup leaves the previous values in place.
				this.fragment.gobackControl = NetworkUtils.regexGroup(
						this.fragment.html,
						"<meta name=\"gobackcontrol\"\\s*content=\"([^\"]*)\"", 1);

				this.fragment.returnWapJs = NetworkUtils
						.regexGroup(
								this.fragment.html,
								"<meta name=\"returnwap\"\\s*content=\"([^\"]*)\"",
								1);
			}
		}
	}
}
