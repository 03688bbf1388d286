/*
 * Runs a configuration-driven web automation task for one account: the JSON config fetched for the
 * task's key maps each action name to a list of rules, and executeTask interprets that list one
 * rule at a time. Rules read values from the params map, the result3 map and the session's
 * attributes, and write their outputs back into them. Rules can send HTTP requests, parse the
 * replies as JSON or HTML, change strings, branch, loop, run named functions, open web or login
 * screens and block until those screens report back, and change cookies. Before the rules run,
 * executeTask fills in login credentials and a logintype; afterwards it saves the login state, may
 * chain a follow-up user-info task, and notifies the listeners. Outcome is kept in status3 and
 * message2: status 1 means success, and any other status stops the remaining rules.
 */
package com.selvavik.hotel.webhacker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.http.ConnectionResponse;
import com.selvavik.hotel.log.debuglog.LogManager;
import com.selvavik.hotel.model.CardPwd;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.NameValueModel;
import com.selvavik.hotel.protocol.BaseProtocol;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.MemberCardTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.Base64Util;
import com.selvavik.hotel.utility.Calculator;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.webhacker.fetcher.HttpFetcher;
import com.selvavik.hotel.webhacker.fetcher.LogoutHelper;
import com.selvavik.hotel.webhacker.request.ApiRequest;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

import org.htmlcleaner.CommentNode;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.HtmlNode;
import org.htmlcleaner.TagNode;

/**
 * Each instance carries the state of one run. The rules change params, result3, status3, callCount
 * and errorLog in place, and executeTask does not reset any of them before it starts.
 */
public final class HttpTask extends DialogAsyncTask
{
    /**
     * Selects the WebSession for this task and, through TypeUtils.encodeChannelCode, the config
     * key and the channel code sent when querying stored passwords. Tasks built with a tag use the
     * fixed value 1000.
     */
    int accountType;
    /**
     * Name looked up under the config's "actions" object. The values "login", "loginwithui" and
     * "get_userinfo" also turn on extra credential handling before the rules and extra session
     * handling after them.
     */
    private String action;
    /**
     * Key handed to ConfigManager.fetchConfig. It is either derived from accountType or is the
     * caller's tag.
     */
    private String configKey;
    /**
     * Input values for the rules. resolveValue falls back to this map after the rule maps and the
     * session attributes. Values handed back by web or login screens through waitLock are merged
     * into it.
     */
    protected HashMap<String, Object> params;
    /**
     * Per-account session. Its attributes are the third lookup scope in resolveValue. Rule outputs
     * whose names start with "session." are also stored here.
     */
    WebSession session;
    /**
     * Output map returned by executeTask. Rule outputs whose names lack "tmp" are written here.
     * After the rules run, any key containing "Error" that has a non-empty value is turned into a
     * status 100 error by runRules.
     */
    protected Map<String, Object> result3 = null;
    /**
     * Set to 1 by both constructors and treated as success. setError stores 100 for failures, and
     * 200 when a login reports status 200 or a screen asks for a forced refresh. executeRules
     * stops at the next rule once this value is anything other than 1.
     */
    protected int status3 = 0;
    /**
     * Message stored next to status3. It is passed to the ResponseHandler, and it is reported as
     * the outcome of a function run whenever status3 is not 1.
     */
    protected String message2 = null;
    /**
     * Counts rules that have no command since the last function started. The count is reset to 0
     * whenever an "execute" rule starts a function, and it is sent with each function report.
     */
    private int callCount = 0;
    /**
     * Loaded at the start of executeTask. The code reads its "actions", "functions", "commRules"
     * and "settings" objects, and its "channelid" and "version" strings.
     */
    private JSONObject config;
    private boolean rawMode = false; //read http stream directly and put to result["resultStr"].
    /**
     * clearSession makes executeTask log out and mark the account as not logged in once, instead
     * of saving the login. silent and noDialog both block the wait-message calls; silent also
     * blocks AlertMsg pop-ups and is passed on to LoginHelper.login.
     */
    boolean clearSession, silent = false, noDialog;
    /**
     * currentUrl is the last URL executeRequest resolved and is the default cookie domain for
     * add_cookie and del_cookie. requestUrl and requestBody hold the final URL and a text copy of
     * the body, used for logging.
     */
    String currentUrl, requestUrl, requestBody;
    /**
     * Set to the function name each time an "execute" rule starts a function. It is not restored
     * when that function returns.
     */
    private String currentFunction;
    /**
     * Monitor the rule thread waits on while a web or login screen is open. After waking, it reads
     * the finished, forceRefresh, params and useCache fields, and clears them as it uses them.
     */
    RequestOptions waitLock = new RequestOptions();
    /**
     * Collects " ERROR:" lines from appendError. The text is sent with each function report and is
     * replaced with an empty buffer at the end of every runRules call.
     */
    StringBuffer errorLog = new StringBuffer();
    
    /**
     * Value 1 selects automatic-login mode. In that mode executeTask insists on stored or queried
     * credentials, "execute" rules skip their UI steps, and an "execute" rule with autologin
     * "false" fails the run.
     */
    int mode;
    /**
     * Receives result3, this task, status3 and message2 from postResult.
     */
    ResponseHandler resultListener;
    /**
     * Called at the end of executeTask with result3 and status3, before postResult runs. It is not
     * called on the early returns that give null.
     */
    RequestCallback finishListener;
    /**
     * Unregistered from the context and cleared the first time postResult runs.
     */
    BroadcastReceiver receiver;

    /**
     * Status starts at 1 so that executeRules runs its first rule. The params and result maps
     * start empty.
     */
    private HttpTask(Context context, String action, int accountType) {
        super(context, false);
        this.action = action;
        this.accountType = accountType;
        this.status3 = 1;
        this.params = new HashMap<String, Object>();
        this.result3 = new HashMap<String, Object>();
        // Sessions are shared per account type through WebSession.getInstance, so tasks for the
        // same account see the same attributes and stored values.
        this.session = WebSession.getInstance(context, accountType);
        this.configKey = TypeUtils.encodeChannelCode(accountType);
    }

    /**
     * Tag-based tasks use the tag directly as the config key, and use the session of the fixed
     * account type 1000.
     */
    private HttpTask(Context context, String action, String tag) {
        super(context, false);
        this.action = action;
        this.status3 = 1;
        this.params = new HashMap<String, Object>();
        this.result3 = new HashMap<String, Object>();
        this.configKey = tag;
        this.accountType = 1000;
        this.session = WebSession.getInstance(context, 1000);
    }
    
    /**
     * Returns a task for the action, keyed by account type. showLoading turns its progress dialog
     * on.
     */
    public static HttpTask createTask(Context context, String action, int accountType) {
        context.getResources().getString(R.string.wait_content);
        return new HttpTask(context, action, accountType);
    }

    /**
     * Same construction as createTask.
     */
    public static HttpTask createTaskSilently(Context context, String action, int accountType) {
        return new HttpTask(context, action, accountType);
    }

    /**
     * Returns a task whose config key is the given tag rather than an encoded account type.
     */
    public static HttpTask createTaskWithTag(Context context, String action, String tag) {
        return new HttpTask(context, action, tag);
    }
    
    /**
     * silent is separate from noDialog: it also blocks AlertMsg pop-ups and is passed on to the
     * login step.
     */
    public final void setSilent(boolean isSilent){
        this.silent = isSilent;
    }

    /**
     * Shows the progress dialog while the task runs, with its wait messages.
     */
    public final void showLoading(){
        // Clears both flags that block showMessage, so the wait texts configured in the rules are
        // shown.
        this.silent = false;
        this.noDialog = false;
        setShowDialog(true);
    }

    /**
     * The listener runs from postResult, after executeTask has returned.
     */
    public final void setResultListener(ResponseHandler listener) {
        this.resultListener = listener;
    }

    /**
     * The listener runs at the end of executeTask, before the task returns its result.
     */
    public final void setFinishListener(final RequestCallback listener) {
        this.finishListener = listener;
    }

    /**
     * set error; status 100 also stores the message under "ErrorMsg" in the result.
     */
    public final void setError(int status, String msg)
    {
        this.status3 = status;
        this.message2 = msg;
        // Because the "ErrorMsg" key contains "Error", the scan at the end of runRules finds it
        // again and re-applies the same message with status 100.
        if(status == 100)
        {
            this.result3.put("ErrorMsg", msg);
        }
    }
    /**
     * Puts the specified name and value into the request params; null values are skipped.
     *
     * @param name The name
     * @param value The value
     */
    public final void putParam(final String name, final Object value) {
    	// A null value is skipped, so it never overwrites or removes an existing entry.
    	if(value != null){
    		if(this.params == null){
        		this.params = new HashMap<String, Object>();
        	}
        	this.params.put(name, value);
    	}
    }

    /**
     * A null map is ignored. Keys that already exist are overwritten by the new values.
     */
    public final void putParams(final Map<String, Object> vars) {
        if(vars != null){
            if(this.params == null){
                this.params = new HashMap<String, Object>();
            }
            this.params.putAll(vars);
        }
    }

    /**
     * Unlike putParams, vars must not be null, because HashMap.putAll throws NullPointerException
     * on a null map.
     */
    public final void addParams(final Map<String, Object> vars) {
        if(this.params == null){
            this.params = new HashMap<String, Object>();
        }
        this.params.putAll(vars);
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns executeTask's map, which may be null; postResult receives this value.
     */
    @Override
    protected final Object requestData() {
        return executeTask();
    }

    /**
     * Receives the value returned by requestData.
     */
    @Override
    protected final void postResult(Object result) {
        // result3 becomes null here when executeTask ended early, so the handler then gets a null
        // map together with status 100.
        result3 = (Map<String, Object>)result;
        if(resultListener != null){
            resultListener.handle(result3, this, status3, message2);
        }
        // The receiver is cleared after unregistering, so later calls do not unregister it a
        // second time.
        if((context != null) && (receiver != null)){
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    /**
     * Returns null, without calling finishListener, when the config cannot be loaded or the login
     * preconditions below fail. In every other case it runs the action's rules, applies the login
     * and card-binding follow-ups, calls finishListener, and returns result3 with status3 holding
     * the outcome.
     */
    public final Map<String, Object> executeTask()
    {        
        // fetchConfig is given this task as well as the key. A null config ends the run at once
        // with status 100.
        if((config = ConfigManager.getInstance(context).fetchConfig(this, configKey)) == null)
        {
            setError(100, "读取配置失败");
            return null;
        }

        // Becomes true only on the "loginwithui" path, when params still lack a username or passwd
        // after both lookups. It is passed to the chained get_userinfo task as the
        // loginWithUserinput param.
        boolean loginWithUserInput = false;
        // Automatic login: the credentials come from the session and, if any piece is missing,
        // from the server's stored-password query. A run in this mode fails early unless it ends
        // up with a username, a passwd and a logintype.
        if (mode == 1) {
            String userName = WebSession.getInstance(context, accountType).loadValue("username");
            String pwd = WebSession.getInstance(context, accountType).loadValue("passwd");
            String haveLoginedOnce = WebSession.getInstance(InnmallApp.getInstance(), accountType).loadValue("haveLoginedOnce");
            if( TextUtils.isEmpty(haveLoginedOnce )){//此项为空，说明是第一次
            	haveLoginedOnce = "true";
            }
            // The server is queried only while the account still counts as logged in once, and
            // only when a username, a passwd or the logintype param is missing. For example, a
            // stored username with no passwd still triggers the query.
            if(TextUtils.equals(haveLoginedOnce, "true") && (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd) || !params.containsKey("logintype") || params.get("logintype") == null)){
            	try {
            		if(!silent && !noDialog) {
    					showMessage(InnmallApp.getInstance().getString(R.string.wait_content));
    				}
            		// Queried fields are sorted as they arrive. username and passwd go into local
            		// variables first, logintype goes into params only when params has none, and
            		// any other field is put into params directly.
            		CardPwd cardPwd = ProtocolRequests.queryPassword(TypeUtils.encodeChannelCode(accountType));
            		if(cardPwd != null && cardPwd.getParams() != null && cardPwd.getParams().size() > 0){
            			for (NameValueModel param : cardPwd.getParams()) {
            				if(!TextUtils.isEmpty(param.getName()) && !TextUtils.isEmpty(param.getValue())){
            					if(TextUtils.equals("username", param.getName())){
            						userName = param.getValue();
            					}else if(TextUtils.equals("passwd", param.getName())){
            						pwd = param.getValue();
            					}else if(TextUtils.equals(param.getName(), "logintype")){
            					    if(!params.containsKey("logintype") || params.get("logintype") == null){
            					        putParam(param.getName(), param.getValue());
            					    }
            					}else{
            						putParam(param.getName(), param.getValue());
            					}
            				}
            			}
            		}
            	} catch (Exception e) {
            		// A failed query is only logged. The checks below then decide the outcome from
            		// whatever credentials are at hand.
            		Logger.debug("HttpTask", "查询用户密码失败"+ e );
            	}
            }
            // When haveLoginedOnce is "false", for example after a clearSession run, this check
            // fails and the task ends with status 100 and an empty message, even if credentials
            // are stored.
            if(TextUtils.equals(haveLoginedOnce, "true") && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)){
            	putParam("username", userName);
            	putParam("passwd", pwd);
            	if(params.containsKey("logintype") && params.get("logintype") != null ){
            		result3.put("logintype", params.get("logintype"));
            	}else{
            		setError(100, AppConfig.debugMode ? "没有获取到logintype" : "出错了，请稍后重试~");
            		return null;
            	}
            }else{
                String tips = "";
            	setError(100, tips);
            	return null;
            }
            
        }else if(TextUtils.equals("loginwithui", action)){
			String userName = WebSession.getInstance(context, accountType).loadValue("username");
			String pwd = WebSession.getInstance(context, accountType).loadValue("passwd");
			if(params.containsKey("logintype") && params.get("logintype") != null && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)){
				putParam("username", userName);
				putParam("passwd", pwd);
			}else{
				try {
            		if(!silent && !noDialog) {
    					showMessage(InnmallApp.getInstance().getString(R.string.wait_content));
    				}
            		CardPwd cardPwd = ProtocolRequests.queryPassword(TypeUtils.encodeChannelCode(accountType));
            		if(cardPwd != null && cardPwd.getParams() != null && cardPwd.getParams().size() > 0){
            			for (NameValueModel param : cardPwd.getParams()) {
            				if(!TextUtils.isEmpty(param.getName()) && !TextUtils.isEmpty(param.getValue())){
            					if(TextUtils.equals(param.getName(), "logintype")){
            					    if(!params.containsKey("logintype") || params.get("logintype") == null){
            					        putParam(param.getName(), param.getValue());
            					    }
            					}else{
            						putParam(param.getName(), param.getValue());
            					}
            				}
            			}
            		}
            	} catch (Exception e) {
            		Logger.debug("HttpTask", GeneralUtil.concat("loginwithui", ",查询loginType失败"));
            	}
			}
			
			// Empty credentials at this point mean the login must come from user input in a screen
			// opened by the rules.
			loginWithUserInput = TextUtils.isEmpty(GeneralUtil.getMapString(params, "username")) || TextUtils.isEmpty(GeneralUtil.getMapString(params, "passwd"));
			
			// Both login actions require a logintype. It is copied into result3 so that the
			// session login after the rules can read it.
			if(params.containsKey("logintype") && params.get("logintype") != null ){
        		result3.put("logintype", params.get("logintype"));
        	}else{
        		setError(100, AppConfig.debugMode ? "没有获取到logintype" : "出错了，请稍后重试~");
        		return null;
        	}
        } else if(TextUtils.equals("login", action)) {
            if(params.containsKey("logintype") && params.get("logintype") != null ){
        		result3.put("logintype", params.get("logintype"));
        	}
        }
        
        // A missing action, a missing "actions" object, or any exception thrown by runRules all
        // end up as status 100 with a generic retry message. That message replaces whatever
        // message runRules had set.
        JSONArray rules = null;
        try
        {
            if(!TextUtils.isEmpty(action))
            {
                JSONObject actions = getJsonObject(config, "actions");
                if(actions == null || !actions.containsKey(action))
                {
                    Logger.debug("HttpTask", "配置文件没有action:"+action);
                    throw new Exception("程序出错了,请退出重试~");
                }
                rules = actions.getJSONArray(action);
            }
            if(rules != null)
            {
                Logger.debug("HttpTask", "=====begin action:"+action+"=====");
                runRules(action, rules, true);
            }
            else
            {
                throw new Exception("出错了,请退出重试~");
            }
        }
        catch(Exception e)
        {
            setError(100, "出现错误，请重试~");
        }
        Logger.debug("HttpTask", "====== Web RESPONSE ======");
        // Results are only logged, one entry at a time, in debug mode; nothing is changed here.
        if(result3 == null || result3.isEmpty()){
            Logger.debug("HttpTask", "result is null.");
	    }else{
	    	if(AppConfig.debugMode && result3 != null && result3.size() > 0){
				try {
					for (Map.Entry<String, Object> item : result3.entrySet()) {
						Logger.debugFormat("HttpTask", "KEY:%s\nVALUE:%s", item.getKey(), item.getValue() != null ? item.getValue().toString() : "");
					}
				} catch (Exception e) {
					Logger.debug("HttpTask", "=======list result error======\n" + e);
				}
            }
        }
        // A successful login run marks the session as logged in for the logintype, with the
        // session.timeout value from result3. It then stores the username and passwd that are in
        // params, so that later automatic logins can read them.
        if(!isCancelled() && !clearSession && status3 == 1 && (TextUtils.equals(this.action, "login") || TextUtils.equals(this.action, "loginwithui"))){
			if(result3.containsKey("logintype")){
				// For "login" the session login is always renewed. For "loginwithui" it is skipped
				// when the session already counts as logged in for that logintype.
				if(!WebSession.getInstance(context, accountType).isLoggedIn(result3.get("logintype").toString())
							|| !TextUtils.equals(this.action, "loginwithui")){
					WebSession.getInstance(context, accountType).login(result3.get("logintype").toString(), GeneralUtil.getMapString(result3, "session.timeout"));
				}
			}
			if(params.containsKey("username")){
				WebSession.getInstance(context, accountType).saveValue("username", params.get("username").toString());
			}
			if(params.containsKey("passwd")){
				WebSession.getInstance(context, accountType).saveValue("passwd", params.get("passwd").toString());
			}
        }
        // Runs even when the rules failed. Setting haveLoginedOnce to "false" makes later
        // automatic-login tasks fail early instead of querying stored passwords.
        if(clearSession){
        	WebSession.getInstance(context, accountType).logout(true);
        	WebSession.getInstance(context, accountType).saveValue("haveLoginedOnce", "false");
        }
        // After a successful login or user-info run, the member card is bound. Any exception in
        // this block is only logged in debug mode and does not change status3.
        if(!isCancelled() && status3 == 1 && (TextUtils.equals(action, "get_userinfo") || TextUtils.equals(action, "login") || TextUtils.equals(action, "loginwithui"))){
            //绑卡
            try {
                String from = "";
                if(params.containsKey("from")){
                    from = params.get("from").toString();
                }
                // The user-info run loads the member card itself. Caches are cleared and a
                // LoginToken is posted only when the login came from user input and the card
                // reports stat 1.
                if(TextUtils.equals(action, "get_userinfo")){
                    MemberCardTask task = new MemberCardTask(InnmallApp.getInstance(), TypeUtils.encodeChannelCode(accountType));
                    task.setShowDialog(false);
                    // Runs started from the bind-card or card-detail flows skip both the card load
                    // and the follow-up, so those flows do not trigger themselves again.
                    if(!TextUtils.equals("bindcard", from) 
                                    && !TextUtils.equals("carddetail", from)){
                        HotelCard memberInfo = task.loadMemberCard();
                        boolean bindSuccessed = loginWithUserInput || TextUtils.equals("true", GeneralUtil.getMapString(params, "loginWithUserinput"));
                        // For the chained get_userinfo task, loginWithUserInput is false because
                        // its action is not "loginwithui", so the flag arrives through the
                        // loginWithUserinput param.
                        if(bindSuccessed
                                && memberInfo != null && memberInfo.getStat() == 1){
                            HotelCacheDatabase.getInstance(InnmallApp.getInstance()).clearAll();
                            HotelDetailDao.deleteRoomGroups(memberInfo.getBrandType());
                            LoginToken loginToken = new LoginToken();
                            loginToken.token = TypeUtils.encodeChannelCode(accountType);
                            EventBus.getDefault().post(loginToken);
                        }
                    }
                }else if(!TextUtils.equals("bindcard", from) && !TextUtils.equals("carddetail", from)){
                    HttpTask task = HttpTask.createTask(context, "get_userinfo", accountType);
                    task.putParams(params);
                    task.silent = true;
                    task.setShowDialog(false);
                    if(loginWithUserInput){
                        task.putParam("loginWithUserinput", true);
                    }
                    // sessionReady is false only for runs started from "order" when the session
                    // has no session.name value yet.
                    boolean sessionReady = !(TextUtils.equals("order", from) && TextUtils.isEmpty(WebSession.getInstance(InnmallApp.getInstance(), accountType).loadValue("session.name")));
                    RequestGuard.submitOnce(accountType, task, sessionReady);
                }
            }
            catch (Exception e) {
                if (AppConfig.debugMode) Logger.debug("HttpTask", "bind card error:"+StackTraces.toStackString(e));
            }
        }
        
        // finishListener runs inside executeTask, before the map is handed back through
        // requestData and postResult.
        if(finishListener != null){
            finishListener.onComplete(result3, this, status3);
        }
        return result3;
    }
    
    /**
     * run the function in config file
     */
    private void runFunction(String function) throws Exception {
        // Same lookup as for actions, but under "functions". Passing false to runRules makes the
        // run send a report afterwards. A missing function throws, which stops the enclosing rule
        // list.
        JSONArray rules = null;
        if (!TextUtils.isEmpty(function)) {
            JSONObject functions = getJsonObject(config, "functions");
            if (functions == null || !functions.containsKey(function)) {
                Logger.debug("HttpTask", "配置文件没有function:" + function);
                throw new Exception("程序出错了,请退出重试~");
            }
            rules = functions.getJSONArray(function);
        }
        if (rules != null) {
            Logger.debug("HttpTask", "=====begin function:" + function + "=====");
            runRules(function, rules, false);
        } else {
            throw new Exception("出错了,请退出重试~");
        }
    }
	
	/**
	 * run the rules in config file; for functions the outcome is also posted as an error record.
	 */
	@SneakyThrows
	private void runRules(String nameID, JSONArray rules, boolean isAction) {
		// Runs the list against params and result3. It then turns Error entries into status, sends
		// a report for function runs, and finally rethrows any exception from the rules;
		// @SneakyThrows lets the checked exception pass without a throws clause.
		String errorMsg = null;
		Exception error = null;
		try {
			// Rule outputs whose names lack "tmp" go into result3, so the scan below also sees
			// Error keys written by nested functions and included rule lists.
			executeRules(rules, this.params, this.result3);
		} catch (Exception e) {
			// The full stack text goes into errorLog, so a function report carries it. The
			// exception itself is kept and thrown only after the scan and the report.
			error = e;
			errorMsg = StackTraces.toStackString(e);
			appendError(null, errorMsg);
			Logger.debug("HttpTask", String.format("=== ERROR IN TASK ===\n%s\n", errorMsg));
			setError(100, "出现错误，请重试~");
		}
		// iterate over a copy: setError may add "ErrorMsg" to result3
        for (Map.Entry<String, Object> entry : new ArrayList<Map.Entry<String, Object>>(result3.entrySet())) {
            // The scan runs over a copy, because setError may add "ErrorMsg" to result3 during it.
            // For example, {"loginError":"LOGIN"} logs the session out and sets the re-login
            // message, while {"payError":"Sold out"} sets status 100 with "Sold out".
            if (entry.getKey().contains("Error") && entry.getValue() != null
                    && !TextUtils.isEmpty(entry.getValue().toString())) {
				if (TextUtils.equals("login", entry.getValue().toString().toLowerCase())) {
                    WebSession.getInstance(context, accountType).logout(false);
					setError(100,"登录信息失效，请重新登录~");
				} else {
					setError(100, entry.getValue().toString());
                }
			}
        }
		// Reports are sent only for function runs. Action runs skip them, but errorLog is still
		// cleared below.
		if (!isAction) {
            // A successful run reports "ok"; any other status reports the current message2.
            String errorMessage = status3 == 1 ? "ok" : message2;
            if (!TextUtils.isEmpty(action) && config != null) {
                try {
                    String userName = WebSession.getInstance(context, accountType).loadValue("username");
                    String loginName = AppConfig.kjUserName;
                    String paramsJson = "";
                    // Every param is sent as a string except passwd, which is left out of the
                    // params JSON.
                    if (params != null && params.size() > 0) {
                        JSONObject json = new JSONObject();
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.equals("passwd", entry.getKey())) {
                                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                            }
                        }
                        paramsJson = json.toString();
                    }
                    Map<String, Object> values = new HashMap<String, Object>(10);
                    String resultJson = "";
                    // The map from removeNonSessionEntries is merged first, and result3 entries
                    // are written over it. So, for example, a result3 key with the same name as a
                    // session entry wins.
                    Map<String, Object> sessionValues = WebSession.getInstance(InnmallApp.getInstance(), accountType).removeNonSessionEntries();
                    if (sessionValues != null && sessionValues.size() > 0) {
                        values.putAll(sessionValues);
                    }
                    for (Map.Entry<String, Object> entry : result3.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            values.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                        }
                    }
                    // Both password keys are removed before the values are serialized. The session
                    // username and kjUserName are then added as "username" and "loginname".
                    values.remove("passwd");
                    values.remove("session.passwd");
                    if (values.size() > 0) {
                        JSONObject json = new JSONObject();
                        for (Map.Entry<String, Object> entry : values.entrySet()) {
                            if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                            }
                        }
                        json.put("username", userName);
                        json.put("loginname", loginName);
                        resultJson = json.toString();
                    }
                    // The report carries the channel id and version from the config, the action,
                    // the function name, the count of request rules, the outcome text, both JSON
                    // blobs and the collected error lines. A failure here is only logged.
                    ProtocolRequests.reportWebAction(loginName, config.getString("channelid"), action, nameID, String.valueOf(callCount),
                            config.getString("version"), errorMessage, "", paramsJson, resultJson, errorLog.toString());
                } catch (Exception e) {
                    Logger.debug("ErrorPost", "postError fail:" + e);
                }
            }
		}
		// Clearing errorLog here means lines logged before a nested function finishes are sent
		// with that function's report, and the enclosing action does not keep them.
		errorLog = new StringBuffer();
		if (error != null) {
			throw error;
		}
    }
     
    /**
     * Runs a command's or screen definition's "input_parserules" before its URL and params are
     * built, so those rules can compute values that the building step then reads.
     */
    private void applyInputRules(JSONObject method) {
        JSONArray rules2 = getJsonArray(method, "input_parserules");
        if (rules2 != null) {
            executeRules(rules2, this.params, this.result3);
        }
    }

    private String buildWebUrl(String webUrl, JSONObject method)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(webUrl);

        if (method.containsKey("params")) {
            if (!webUrl.contains("?")) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(buildQueryString(method.getJSONArray("params")));
        }
        return cleanUrl(sb.toString());
    }

    /**
     * Sends the http request described by the command and parses its response.
     */
    @SneakyThrows
    static void executeRequest(HttpTask task, JSONObject command) {
        // Input rules run first, so the URL, the params and the "^" headers below can use their
        // outputs.
        task.applyInputRules(command);
        String url = getString2(command, "url");
        String httpMethod = getString2(command, "HttpMethod");
        getString2(command, "waitDesc");
        String encryptType = getString2(command, "encryptType");
        // A URL starting with "_" is a variable name, looked up in result3, the session
        // attributes, params and session values. If it resolves to nothing, the command sends no
        // request and leaves the status unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("_")) {
            Object val = task.resolveValue(url, null, task.result3, task.session.getAttributes());
            url = val != null && !TextUtils.isEmpty(val.toString()) ? val.toString() : null;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        task.currentUrl = url;
        // The wait is the largest of the command's waitTime, the waitTime in result3 and the
        // waitTime in params; the last two are removed as they are read. For example, a command
        // "0" with result3 "3" gives 3, which the cap below cuts to 1 second.
        int waitTime = TypeUtils.parseIntOrDefault(getString2(command, "waitTime"));
        String resultWait = TypeUtils.getMapString(task.result3, "waitTime");
        int delay;
        if (!TextUtils.isEmpty(resultWait)) {
            task.result3.remove("waitTime");
            delay = TypeUtils.parseIntOrDefault(resultWait);
            if (delay <= waitTime) {
                delay = waitTime;
            }
        } else {
            delay = waitTime;
        }
        // A params waitTime counts only when it is larger than the delay so far, but it is removed
        // either way.
        String paramWait = TypeUtils.getMapString(task.params, "waitTime");
        if (!TextUtils.isEmpty(paramWait)) {
            task.params.remove("waitTime");
            int paramDelay = TypeUtils.parseIntOrDefault(paramWait);
            if (paramDelay > delay) {
                delay = paramDelay;
            }
        }
        // Only -1 skips the sleep; a delay of 0 still calls Thread.sleep(0).
        if (delay != -1) {
            // the wait before a request is capped at one second
            if (delay > 1) {
                delay = 1;
            }
            Logger.debugFormat("HttpTask", "====== THREAD WAITING BEFORE REQUEST...%ss ======", delay);
            Thread.sleep(delay * 1000);
        }
        StringBuilder urlBuilder = new StringBuilder();
        String resultKey = null;
        HttpRequestBase request = null;
        // POST requests take their query from "urlparams" and their body from "params". The URL
        // gets a "?" only when it has none, and the query is joined straight onto it.
        if ("Post".equalsIgnoreCase(httpMethod)) {
            urlBuilder.append(url);
            if (command.containsKey("urlparams")) {
                if (!url.contains("?")) {
                    urlBuilder.append("?");
                }
                urlBuilder.append(task.buildQueryString(command.getJSONArray("urlparams")));
            }
            task.requestUrl = cleanUrl(urlBuilder.toString());
            HttpPost post = new HttpPost(task.requestUrl);
            List<NameValuePair> formParams = null;
            if (command.containsKey("params")) {
                // Signed app mode: the params become a JSON object with a fresh resultKey, and
                // ApiRequest signs that object into form fields. The same key is passed to
                // handleResponse so that the reply can be decoded.
                if (TextUtils.equals(encryptType, "huazhu_app")) {
                    JSONObject json = task.buildJsonParams(command.getJSONArray("params"));
                    resultKey = ApiRequest.newResultKey();
                    json.put("resultKey", resultKey);
                    List<NameValuePair> signedParams = ApiRequest.buildSignedParams(task.context, json);
                    post.setEntity(new UrlEncodedFormEntity(signedParams, "UTF-8"));
                    task.requestBody = json.toString();
                } else {
                    String bodyType = getString2(command, "bodytype");
                    if (TextUtils.equals("json", bodyType)) {
                        // The "json" body type sends the params as a UTF-8 JSON string. Params
                        // that are empty and have no default are left out.
                        task.requestBody = task.buildJsonParams(command.getJSONArray("params")).toString();
                        post.setEntity(new StringEntity(task.requestBody, "UTF-8"));
                    } else if (TextUtils.equals("text", bodyType)) {
                        // The "text" body type sends the URL-encoded pairs as plain text, dropping
                        // a leading "&" if there is one.
                        String body = task.buildQueryString(command.getJSONArray("params"));
                        if (!TextUtils.isEmpty(body)) {
                            if (body.charAt(0) == '&') {
                                body = body.substring(1);
                            }
                            task.requestBody = body;
                            post.setEntity(new StringEntity(body));
                        }
                    } else if (TextUtils.equals("text/br", bodyType)) {
                        String body = task.buildQueryString(command.getJSONArray("params"));
                        if (!TextUtils.isEmpty(body)) {
                            // The "text/br" body type joins the pairs with newlines: "a=1&b=2"
                            // becomes "a=1\nb=2". An "&" inside a value was encoded as %26, so
                            // only the separators are replaced.
                            task.requestBody = (body.charAt(0) == '&' ? body.substring(1) : body).replace("&", "\n");
                            post.setEntity(new StringEntity(task.requestBody));
                        }
                    } else {
                        // The default body is a form entity, encoded with bodyencoding or with
                        // UTF-8 when none is set.
                        formParams = task.buildFormParams(command.getJSONArray("params"));
                        String encoding = getString2(command, "bodyencoding");
                        post.setEntity(new UrlEncodedFormEntity(formParams, TextUtils.isEmpty(encoding) ? "UTF-8" : encoding));
                    }
                }
            }
            // The logged form body lists the pairs without URL encoding, so it can differ from the
            // bytes actually sent.
            if (formParams != null) {
                List<String> pairs = new ArrayList<String>();
                for (NameValuePair pair : formParams) {
                    pairs.add(String.format("%s=%s", pair.getName(), pair.getValue()));
                }
                task.requestBody = TextUtils.join("&", pairs.toArray());
            }
            Logger.debug("HttpTask", "====== 12306 POST ======");
            Logger.debugFormat("HttpTask", "%s\n%s", task.requestUrl, task.requestBody);
            request = post;
        } else if ("Get".equalsIgnoreCase(httpMethod)) {
            // GET requests put "params" into the query through buildWebUrl. HttpMethod is matched
            // without regard to case.
            task.requestUrl = task.buildWebUrl(url, command);
            HttpGet get = new HttpGet(task.requestUrl);
            Logger.debug("HttpTask", "====== 12306 GET ======");
            Logger.debugFormat("HttpTask", "%s", task.requestUrl);
            request = get;
        }
        // Any other HttpMethod builds no request; the command is only logged and the status stays
        // unchanged.
        if (request == null) {
            Logger.debugFormat("HttpTask", "%s，request = null", task.requestUrl);
            return;
        }
        // Signed mode sends an app-style agent built from the OS release, the manufacturer and the
        // build ID; all other requests send a fixed desktop browser agent. Config headers are
        // applied after this, so a configured User-Agent replaces either one.
        if (TextUtils.equals(encryptType, "huazhu_app")) {
            request.setHeader("Accept-Charset", "utf-8");
            request.setHeader("User-Agent", String.format("%s/%s (Linux; Android %s; Build/%s)", "HUAZHU",
                    Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
        } else {
            request.setHeader("User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        }
        // Header values starting with "^" are variable names. If one resolves to nothing, the
        // literal text, "^" included, is sent.
        JSONObject headers = getJsonObject(command, "header");
        if (headers != null) {
            for (String name : headers.keySet()) {
                String value = headers.getString(name);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    // Lookups here use result3, the session attributes, params and session values,
                    // in that order.
                    if (value.startsWith("^")) {
                        Object resolved = task.resolveValue(value.substring(1), null, task.result3, task.session.getAttributes());
                        if (resolved != null && !TextUtils.isEmpty(resolved.toString())) {
                            value = resolved.toString();
                        }
                    }
                    request.setHeader(name, value);
                }
            }
        }
        // LogoutHelper holds the URL while the fetch and parse run; it is cleared once
        // handleResponse returns.
        LogoutHelper.getInstance(task.context, task.accountType).setCurrentUrl(url);
        HttpFetcher fetcher = HttpFetcher.create(task.context, task.accountType);
        String requestInfo = "";
        if (AppConfig.debugMode) {
            String body = task.requestBody;
            if (request != null) {
                StringBuffer sb = new StringBuffer();
                sb.append("[" + DateUtil.nowDateTime() + "] ");
                sb.append(request.getURI());
                sb.append("\nparams:[").append(body).append("]");
                Header cookieHeader = request.getFirstHeader("Cookie");
                if (cookieHeader != null) {
                    sb.append("\ncookie:[").append(cookieHeader.getValue()).append("]");
                }
                requestInfo = sb.append("\n").toString();
            } else {
                requestInfo = "";
            }
        }
        // The whole reply is read into memory, because it is used both for the debug log and for
        // parsing.
        byte[] respBytes = TypeUtils.readStreamToBytes(fetcher.fetch(request));
        if (AppConfig.debugMode) {
            String respStr = TypeUtils.readStreamToString(new ByteArrayInputStream(respBytes), "UTF-8");
            LogManager.getInstance().write(requestInfo + "[" + DateUtil.nowDateTime() + "] 请求结果:" + respStr);
        }
        // resultKey is non-null only in signed mode, and only then is the reply decoded before it
        // is parsed.
        task.handleResponse(command, respBytes, resultKey);
        LogoutHelper.getInstance(task.context, task.accountType).setCurrentUrl("");
    }
    
    /**
     * Hands the command to a SyncInvokeTask on TaskExecutor and blocks until errorHolder.done is
     * set. The other side must set done and notify on errorHolder, or this thread waits for ever.
     * An interrupt ends the wait early without an error.
     */
    private void runOnUiAndWait(JSONObject command) throws Exception {
        ErrorHolder errorHolder = new ErrorHolder();
        TaskExecutor.getInstance();
        TaskExecutor.execute(new SyncInvokeTask(this, command, errorHolder));
        synchronized (errorHolder) {
            try {
                while (!errorHolder.done) errorHolder.wait();
            } catch (InterruptedException e) {
            }
        }
        // A failure reported by the invoked task is rethrown only if this task was not cancelled;
        // after a cancel it is dropped.
        if (!isCancelled()) {
            if (errorHolder.error != null) {
                throw errorHolder.error;
            }
        }
    }
    
    /**
     * Removes the "?&" left when a query string is appended after a bare "?". For example,
     * "a?&b=1" becomes "a?b=1". Null or empty input is returned unchanged.
     */
    static String cleanUrl(String s)
    {
        if(!TextUtils.isEmpty(s))
        {
            s = s.replace("?&", "?");
        }
        return s;
    }
    
    private void handleResponse(JSONObject method, byte[] respBytes, String derytpText) throws IOException, InterruptedException {
    	// Makes sure there is a map to write rule outputs into even if result3 was set to null.
    	if (result3 == null) {
            result3 = new HashMap<String, Object>();
        }
        // A non-empty key means the request used signed mode, so the bytes are decoded with that
        // key before anything else reads them.
        if (!TextUtils.isEmpty(derytpText)) {
            respBytes = ApiRequest.decodeResponse(respBytes, derytpText);
        }
	    String returnStr = TypeUtils.readStreamToString(new ByteArrayInputStream(respBytes), "UTF-8");
        Logger.debug("HttpTask", "return str:" + returnStr);
        // A reply carrying the network-error marker becomes an error. The marker is 20 characters
        // long, so, for example, "Timeout" + marker + "SocketException" sets the message "Timeout"
        // and puts "SocketException" into errorLog.
        if (!TextUtils.isEmpty(returnStr) && returnStr.contains("huolierror:neterror")) {
            int neterror = returnStr.indexOf("huolierror:neterror:");
            // A reply that is only the marker, or shorter, falls back to the app's bad-network
            // string.
            if (returnStr.length() > 20) {
                setError(100, returnStr.substring(0, neterror));
                appendError(null, returnStr.substring(neterror + 20));
            } else {
                setError(100, InnmallApp.getInstance().getString(R.string.bad_network));
            }
        } else {
		// In parse mode, the error rule named by errorRule, or "comm_error" when none is named,
		// runs before the command's own result rules.
		if(!rawMode){
		    JSONArray rules = null;
		    JSONArray commRules = null;
		    // result_parserules holds the command's own parsing rules.
		    rules = getJsonArray(method, "result_parserules");
		    String errorRuleName = getString2(method, "errorRule");
		    if(errorRuleName != null){
		    	commRules = getJsonArray(config.getJSONObject("commRules"), errorRuleName);
		    }else{
		    	commRules = getJsonArray(config.getJSONObject("commRules"), "comm_error");
		    }
		    
		    // The raw bytes are reachable to the rules as "_receiveData". This map is the rules'
		    // first scope, so outputs whose names contain "tmp" stay here and never reach result3.
		    Map<String, Object> html = new HashMap<String, Object>();
		    html.put("_receiveData", respBytes);
		    
		    if(commRules != null && commRules.size() > 0){
		    	executeRules(commRules, html, this.result3);
		    }
		    // Only this map is checked here, and the first non-empty Error entry stops the parse.
		    // Error outputs whose names lack "tmp" are also in result3, where the scan in runRules
		    // sees them later.
		    for (Map.Entry<String,Object> e : html.entrySet()){
		        if(e.getKey().contains("Error")
		                        && e.getValue() != null && !TextUtils.isEmpty(e.getValue().toString())){
		            setError(100, e.getValue().toString());
		            return;
		        }
		    }
		    // The result rules run only after the common error rules have found nothing; their own
		    // Error outputs are then checked the same way.
		    if(rules != null && rules.size() > 0){
		        executeRules(rules, html, this.result3);
		        for (Map.Entry<String,Object> e : html.entrySet())
		        {
		            if(e.getKey().contains("Error")
		                            && e.getValue() != null && !TextUtils.isEmpty(e.getValue().toString()))
		            {
		                setError(100, e.getValue().toString());
		                return;
		            }
		        }
				// An AlertMsg is removed from result3 and shown once, on the main thread, through
				// ShowMessageTask; silent tasks leave it in place.
				if (!silent && this.result3.containsKey("AlertMsg")
	                    && !TextUtils.isEmpty(this.result3.get("AlertMsg").toString())) {
					String alertMessage = this.result3.get("AlertMsg").toString();
					this.result3.remove("AlertMsg");
					InnmallApp.getInstance().postToMainThread(new ShowMessageTask(this, alertMessage));
				}
		    }
		}
		else
		{
		    // Raw mode skips all rules and stores the decoded text as "resultStr".
		    result3.put("resultStr", returnStr);
		}
	    //control of loop
	    int interval = -1;
	    // The waitTime is left in result3, so the next executeRequest also reads it as a
	    // pre-request delay and removes it. For example, waitTime "5" with loop "1" sleeps 5 s
	    // here and then 1 s more before the next request.
	    if (result3 != null && result3.containsKey("waitTime")) {
	        Object waitValue = result3.get("waitTime");
	        if (waitValue != null) {
	            interval = TypeUtils.parseIntOrDefault(waitValue.toString());
	        }
	    }
	    final String loopFlag = getString2(method, "loop");
	    // Only a positive waitTime together with loop "1" sleeps here. Unlike the pre-request
	    // delay, this sleep has no cap.
	    if(interval > 0 && !TextUtils.isEmpty(loopFlag) && "1".equals(loopFlag)) {
	        Thread.sleep(interval * 1000);
            Logger.debugFormat("HttpTask", "====== THREAD WAITING AT LOOP...%ss ======", interval);
        }
        }
    }
	
	/**
	 * Writes "<command> ERROR:<msg>", adding the command name only when the rule object is given.
	 * Empty messages add nothing.
	 */
	private void appendError(JSONObject method, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            if (method != null) {
                errorLog.append(getString2(method, "command"));
            }
            errorLog.append(" ERROR:").append(errorMsg).append("\n");
        }
	}

	
	/**
	 * Interprets one rule list against vars (the first lookup scope), vars2 (the second) and the
	 * session attributes. It returns false when the status changes, the task is cancelled, a login
	 * fails or an "ok" rule yields nothing; that only ends the current list, and an enclosing if,
	 * switch or loop carries on with its own next rule.
	 */
	@SuppressWarnings("unchecked")
	@SneakyThrows
	private boolean executeRules(JSONArray rules, Map<String, Object> vars, Map<String, Object> vars2)
	{
		// The status and cancel checks run before every rule, so any setError with a status other
		// than 1 stops the list at its next step.
		for (int i=0; i<rules.size(); i++) {
            if (this.status3 != 1) {
                return false;
            }
            if (isCancelled()) {
                return false;
            }
			JSONObject item = rules.getJSONObject(i);
			if (item != null) {
                String command = getString2(item, "command");
                String out = getString2(item, "out");
                Object in = getValue(item, "in");
                String result = getString2(item, "result");
                Object outObj = null;

                // "in" is resolved for every rule, whatever its command: names go through the
                // scopes, "@text" is the literal text, and non-string values pass through
                // unchanged.
                Object inObj = resolveValue(in, vars, vars2, session.getAttributes());
                //如果需要登录，返回
                if("true".equalsIgnoreCase(getString2(item, "needlogin"))) {
                    // A needlogin rule logs in first, with a copy of params plus the rule's
                    // logintype. LoginHelper.login runs in line on this thread, and the rule list
                    // stops unless the login then counts as done.
                    HashMap<String, Object> loginParams = new HashMap<String, Object>(1);
                    String loginType = getString2(item, "logintype");
                    // A missing logintype records an error and sets status 100. The login attempt
                    // still runs, and the next rule check then stops the list.
                    if(TextUtils.isEmpty(loginType)){
                        appendError(item, "needlogin没设置logintype");
                        setError(100, "");
                    }
                    
                    // The login params are a copy, so values the login step adds do not reach this
                    // task's params.
                    loginParams.putAll(params);
                    loginParams.put("logintype", loginType);
                    LoginHelper lh = new LoginHelper(context, accountType, loginParams, true, this);
                    
                    // No login runs when LoginHelper already counts the logintype as logged in
                    // once.
                    if(!lh.hasLoggedOnce(loginType)){
                        LoginResult lr = new LoginResult();
                        if (!silent && !noDialog && (getProgressDialog() == null || !getProgressDialog().isShowing())) {
                            showMessage("正在努力登录...");
                        }
                        // A login message is shown only when no progress dialog is already visible
                        // and neither silent nor noDialog is set.
                        lh.login(this, silent, lr);
                        if(isCancelled())
                        {
                            setError(100, "");
                            return false;
                        }
                        // The check uses the logintype reported by the login result, which may
                        // differ from the one requested. Status 200 from the login becomes status
                        // 200 here; any other outcome is a generic login failure.
                        if(!lh.hasLoggedOnce(lr.loginType))
                        {
                            if(lr.status == 200)
                            {
                                setError(200, "");
                            } 
                            else
                            {
                                setError(100, "登录失败~");
                            }
                            return false;
                        }
                    }
                }

                // A rule without a command is a request step: it counts toward callCount, and this
                // thread blocks in runOnUiAndWait until the step finishes.
                if (TextUtils.isEmpty(command)) {
                    callCount++;
                    runOnUiAndWait(item);
                } else if (TextUtils.equals(command, "execute")) {
                    // A wait text is shown unless nowaitdesc is "true". Without its own text, the
                    // rule uses the app's default wait string, but only when no dialog is already
                    // showing. In debug mode the verification-code action never shows one.
                    String waitDesc = getString2(item, "waitDesc");
                    String noWaitDesc = getString2(item, "nowaitdesc");
                    if (AppConfig.debugMode && TextUtils.equals(action, "www_getvcode")) {
                        noWaitDesc = "true";
                    }
                    if (TextUtils.isEmpty(waitDesc) && (getProgressDialog() == null || !getProgressDialog().isShowing())) {
                        waitDesc = InnmallApp.getInstance().getString(R.string.wait_content);
                    }
                    if (!TextUtils.equals(noWaitDesc, "true") && !TextUtils.isEmpty(waitDesc) && !silent && !noDialog) {
                        showMessage(waitDesc);
                    }
                    // Outside automatic-login mode, an execute rule may first open a screen:
                    // local_ui for the login screen, or ui for a web entry under
                    // settings.input_fields.
                    if (mode != 1) {
                        String ui = getString2(item, "ui");
                        String localUi = getString2(item, "local_ui");
                        JSONObject inputs = getJsonObject(getJsonObject(config, "settings"), "input_fields");
                        if (!TextUtils.isEmpty(ui) || !TextUtils.isEmpty(localUi)) {
                            //本地ui--登录
                            if (!TextUtils.isEmpty(localUi) && TextUtils.equals(action, "loginwithui")
                                            && !TextUtils.isEmpty(GeneralUtil.getMapString(params, "username")) 
                                            && !TextUtils.isEmpty(GeneralUtil.getMapString(params, "passwd"))) {
                                // The local login screen opens only for "loginwithui" runs that
                                // already carry both a username and a passwd in params.
                                InnmallApp.getInstance().postToMainThread(new OpenLoginTask(this, localUi));
                            } else if (inputs != null && inputs.containsKey(ui)) {
                                // Only entries of type "web" with a link open anything. The link
                                // may be a "_" variable name, and input rules run before it is
                                // resolved.
                                JSONObject method = getJsonObject(inputs, ui);
                                String type = method.getString("type");
                                String webUrl = getString2(method, "link");
                                if (TextUtils.equals("web", type) && !TextUtils.isEmpty(webUrl)) {
                                    applyInputRules(method);
                                    if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("_")) {
                                        Object val = resolveValue(webUrl, vars, result3, session.getAttributes());
                                        webUrl = val != null && !TextUtils.isEmpty(val.toString()) ? val.toString() : "";
                                    }
                                    webUrl = buildWebUrl(webUrl, method);
                                    if (!TextUtils.isEmpty(webUrl)) {
                                        InnmallApp.getInstance().postToMainThread(new OpenWebViewTask(this, webUrl));
                                    }
                                }
                            }
                            // This thread waits on waitLock even when no screen was opened, until
                            // another thread sets finished and notifies. finished is reset so the
                            // lock can be used again.
                            synchronized (waitLock) {
                                showProgress();
                                while (!waitLock.finished) waitLock.wait();
                                waitLock.finished = false;
                            }
                            // A forced refresh sets status 200 and returns, which skips the
                            // function and makes every enclosing list stop as well.
                            if (waitLock.forceRefresh) {
                                waitLock.forceRefresh = false;
                                setError(200, "");
                                return true;
                            }
                            // Values from the screen go into both params and result3 and are then
                            // cleared from the lock.
                            if (waitLock.params != null) {
                                params.putAll(waitLock.params);
                                result3.putAll(waitLock.params);
                                waitLock.params = null;
                            }
                            hideProgress();

                            // When the screen does not ask for cached data, the step ends
                            // successfully here: status is set to 1 and the rest of this list,
                            // including this rule's function, is skipped.
                            if (!waitLock.useCache) {
                                setError(1, "");
                                return true;
                            }
                        }
                    }
                    // With autologin "false", automatic-login mode fails instead of running the
                    // function.
                    String function = getString2(item, "function"); 
                    String autoLogin = getString2(item, "autologin"); 
                    if (mode == 1 && TextUtils.equals(autoLogin, "false")) {
                        setError(100, "登录失败~");
                        return false;
                    }
                    // callCount restarts at 0 for each function, so its report counts only the
                    // request rules that function ran.
                    if(!TextUtils.isEmpty(function)){
                        currentFunction = function;
                        callCount = 0;
                         runFunction(function);
                    }
                } else if (TextUtils.equals("web", command)) {
                    // Opens a web view on the built URL with the rule's Base64 JavaScript
                    // controllers, then blocks on waitLock. Unlike execute, the returned values
                    // are merged only into params, not into result3.
                    String webUrl = getString2(item, "url");
                    applyInputRules(item);
                    if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("_")) {
                        Object val = resolveValue(webUrl, vars, result3, session.getAttributes());
                        webUrl = val != null && !TextUtils.isEmpty(val.toString()) ? val.toString() : "";
                    }
                    webUrl = buildWebUrl(webUrl, item);
                    if (!TextUtils.isEmpty(webUrl)) {
                        ArrayList<WebViewActivity.WebController> ctrl = toWebControllers(getJsonArray(item, "control"));
                        InnmallApp.getInstance().putPendingObject(waitLock, WebViewActivity.class);
                        InnmallApp.getInstance().postToMainThread(new OpenWebViewListTask(this, webUrl, ctrl));
                        synchronized (waitLock) {
                            while (!waitLock.finished) waitLock.wait();
                            waitLock.finished = false;
                        }
                        if (waitLock.forceRefresh) {
                            waitLock.forceRefresh = false;
                            setError(200, "");
                            return true;
                        }
                        if (waitLock.params != null) {
                            params.putAll(waitLock.params);
                            waitLock.params = null;
                        }
                    }
                } else if ("var_to_var".equals(command)) {
                    // Copies the resolved input. For example, in "@abc" stores the literal "abc",
                    // and in "price" stores the value found under price.
                    outObj = inObj;
                } else if ("stream_to_json".equals(command)) {
                    // Bytes are read as UTF-8 and parsed as a JSON object. If that fails, they are
                    // parsed as an array, and a failure of both parses propagates out of the rule
                    // list.
                    if (inObj != null && inObj instanceof byte[]) {
                        String json = bytesToString((byte[]) inObj);

                        // Only JSONException falls through to the array parse.
                        try {
                            outObj = JSON.parseObject(json);
                        } catch (JSONException e) {
                            // try parse text with array
                            outObj = JSON.parseArray(json);
                        }
                    } else {
                        appendError(item, "inValue == null || inValue not instanceof byte[]");
                    }
                } else if ("json_get_array".equals(command)) {
                    // A missing key or a value that is not an array gives null, which removes the
                    // output variable.
                    if (inObj != null && inObj instanceof JSONObject) {
                        outObj = getJsonArray((JSONObject) inObj, getString2(item, "item"));
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("array_get_subItemArray".equals(command)) {
                    // Gathers the value under item from each element that is an object and has the
                    // key. For example, [{a:1},{b:2},{a:3}] with item "a" gives [1,3].
                    if (inObj != null && inObj instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) inObj;
                        String key = getString2(item, "item");
                        JSONArray array = new JSONArray();
                        outObj = array;
                        int size = 0;
                        for (int j = 0; j < jsonArray.size(); ++j) {
                            JSONObject object = getJsonObjectAt(jsonArray, j);
                            if (object != null && object.containsKey(key)) {
                                array.add(size++, object.get(key));
                            }
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("array_item_sum".equals(command)) {
                    // Elements are summed as ints and the total is returned as a string; null
                    // elements are skipped. For example, ["2","3",null] gives "5". A non-numeric
                    // element throws NumberFormatException, which ends the rule list.
                    if (inObj != null && inObj instanceof JSONArray) {
                        JSONArray array = (JSONArray) inObj;
                        int val = 0;
                        for (int j = 0; j < array.size(); ++j) {
                            Object o = getValueAt(array, j);
                            if (o != null) {
                                val += Integer.parseInt(o.toString());
                            }
                        }
                        outObj = String.valueOf(val);

                    } else if (inObj != null && inObj instanceof List) {
                        List<?> array = (List<?>) inObj;
                        int val = 0;
                        for (int j = 0; j < array.size(); ++j) {
                            Object o = array.get(j);
                            if (o != null) {
                                val += Integer.parseInt(o.toString());
                            }
                        }
                        outObj = String.valueOf(val);

                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("random".equals(command)) {
                    // Both fmt and length are needed, otherwise the output is removed. The fmt
                    // value "float" prefixes the digits with "0.".
                    String type = getString2(item, "fmt");
                    String count = getString2(item, "length");
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(count)) {
                        int c = Integer.valueOf(count);
                        // The result lies between 10^(c-1) inclusive and 2·10^(c-1) exclusive. For
                        // example, length 3 gives 100 to 199, so the first digit is always 1, and
                        // length 1 always gives 1.
                        long randomNumber = ((long) (Math.random() * Math.pow(10, c - 1) + Math.pow(10, c - 1)));
                        if (TextUtils.equals(type, "float")) {
                            outObj = "0." + randomNumber;
                        } else {
                            outObj = String.valueOf(randomNumber);
                        }
                    }
                } else if ("trim".equals(command)) {
                    // Removes leading and trailing whitespace from the value's string form.
                    if (inObj != null) {
                        outObj = inObj.toString().trim();
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("trimall".equals(command)) {
                    // Removes every space, CR, LF and "&nbsp;" anywhere in the text, not only at
                    // the ends.
                    if (inObj != null) {
                        outObj = inObj.toString().replaceAll(" ", "").replace("\r\n", "").replace("\n", "").replace("\r", "").replace("&nbsp;", "");
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("stream_to_html".equals(command)) {
                    // Parses a byte body as HTML and picks nodes by XPath; the type string chooses
                    // array, form, dictionary, text or element output. Input that is not bytes
                    // only records an error.
                    if (inObj != null && inObj instanceof byte[]) {
                        String html = bytesToString((byte[]) inObj);
                        // A body that never contains "html" gives null without being parsed.
                        if (html.contains("html")) {
                            // axpath takes precedence over xpath; having neither throws and ends
                            // the rule list.
                            String xpath = getString2(item, "axpath");
                            if (TextUtils.isEmpty(xpath)) {
                                xpath = getString2(item, "xpath");
                            }
                            if (TextUtils.isEmpty(xpath)) {
                                throw new Exception("缺少axpath或xpath");
                            }
                            // The path is rewritten to match a root that is already the html
                            // element, and the type defaults to "text".
                            xpath = convertXpath(xpath);
                            String type = getString2(item, "type");
                            if (type == null) {
                                type = "text";
                            }
                            String exclude = getString2(item, "exclude");
                            Object nodes[] = null;
                            // An XPath that fails to evaluate is only logged and is treated as no
                            // match, which removes the output.
                            try {
                                nodes = new HtmlCleaner().clean(html).evaluateXPath(xpath);
                            } catch (Exception e) {
                                Logger.debugFormat("HttpTask", "====== STREAM TO HTML[ERROR]======\nxpath:%s", xpath);
                            }
                            if (nodes != null && nodes.length > 0) {
                                // For array types, each node becomes its text or the node itself;
                                // with "dictionary", each becomes {_item: value}. A type with
                                // neither "text" nor "element" drops the nodes, or keeps {_item:
                                // null} for dictionaries.
                                if (type.contains("array")) {
                                    // set to array
                                    List<Object> array = new ArrayList<Object>();
                                    outObj = array;

                                    for (Object o : nodes) {
                                        TagNode re = (TagNode) o;
                                        Object outStr = re;
                                        if (outStr != null) {
                                            Map<String, Object> dic = null;
                                            if (type.contains("dictionary")) {
                                                dic = new HashMap<String, Object>();
                                            }
                                            if (type.contains("text")) {
                                                outStr = re.getText().toString();
                                            } else if (!type.contains("element")) {
                                                outStr = null;
                                            }
                                            if (dic != null) {
                                                dic.put("_item", outStr);
                                                array.add(dic);
                                            } else if (outStr != null) {
                                                array.add(outStr);
                                            }
                                        }
                                    }

                                } else if (type.contains("form")) {
                                    // For form types, input names map to values, and names listed
                                    // in exclude are skipped. A repeated name gets the
                                    // duplicate-name suffix plus the node's position, which
                                    // buildFormParams strips, so both inputs are posted under the
                                    // same name.
                                    Map<String, Object> items = new HashMap<String, Object>();
                                    outObj = items;
                                    List<String> excudeNames = new ArrayList<String>();
                                    int cnt = 0;
                                    if (!TextUtils.isEmpty(exclude)) {
                                        String vals[] = exclude.split(",");
                                        excudeNames = TypeUtils.toList(vals);
                                    }
                                    for (Object o : nodes) {
                                        TagNode re = (TagNode) o;
                                        if (re != null && "input".equals(re.getName())) {
                                            Map<String, String> attr = re.getAttributes();
                                            String attrName = attr.get("name");
                                            String attrValue = attr.get("value");
                                            if (TextUtils.isEmpty(attrName)) {
                                                continue;
                                            }
                                            if (excudeNames.contains(attrName)) {
                                                continue;
                                            }
                                            // cnt counts every node, inputs or not. For example,
                                            // two "id" inputs at positions 2 and 5 give "id" and
                                            // "id" followed by the suffix and 5.
                                            if (items.containsKey(attrName)) {
                                                attrName += "innmall_A_" + cnt;
                                            }
                                            items.put(attrName, attrValue);
                                            Logger.debug("HttpTask", "====== FORM ======");
                                            Logger.debugFormat("HttpTask", "%s\n%s\n", attrName, attrValue == null ? "" : attrValue.toString());
                                        }
                                        ++cnt;
                                    }
                                } else {
                                    // Single output uses only the first node, with the same text,
                                    // element and dictionary rules as the array case.
                                    Object node = nodes[0];
                                    if (node != null && node instanceof TagNode) {
                                        TagNode re = (TagNode) nodes[0];
                                        Object outStr = re;
                                        Map<String, Object> dic = null;
                                        if (type.contains("dictionary")) {
                                            dic = new HashMap<String, Object>();
                                        }
                                        if (type.contains("text")) {
                                            outStr = re.getText().toString();
                                        } else if (!type.contains("element")) {
                                            outStr = null;
                                        }
                                        if (dic != null) {
                                            dic.put("_item", outStr);
                                            outObj = dic;
                                        } else if (outStr != null) {
                                            outObj = outStr;
                                        }
                                    } else if (node != null && node instanceof CharSequence) {
                                        // String results, such as attribute or text() selections,
                                        // are stored as plain strings.
                                        outObj = node.toString();
                                    }
                                }
                            } else {
                                outObj = null;
                            }
                        } else {
                            outObj = null;
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("html_to_var".equals(command)) {
                    // Walks a node with selectHtmlNodes' slash path. Types containing "array" keep
                    // every match; any other type keeps only the first.
                    if (inObj != null && inObj instanceof TagNode) {
                        TagNode re = (TagNode) inObj;

                        String axpath = getString2(item, "path");
                        String type = getString2(item, "type");
                        List<Object> list = selectHtmlNodes(re, axpath);
                        if (list != null && list.size() > 0) {
                            if (list.size() > 0) {
                                if (!TextUtils.isEmpty(type) && type.contains("array")) {
                                    outObj = list;
                                } else {
                                    outObj = list.get(0);
                                }
                            }
                        } else {
                            outObj = null;
                        }
                        if (!TextUtils.isEmpty(axpath) && outObj != null) {
                            Logger.debug("HttpTask", "====== HTML ELEMENT ======");
                            Logger.debugFormat("HttpTask", "%s\n%s\n", axpath, outObj.toString());
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("json_get_string".equals(command)) {
                    // The value under item is stored as a string; a missing key removes the
                    // output.
                    if (inObj != null && inObj instanceof JSONObject) {
                        String key = getString2(item, "item");
                        JSONObject js = (JSONObject) inObj;
                        Object val = getValue(js, key);
                        if (val != null) {
                            outObj = val.toString();
                        }
                        if (!TextUtils.isEmpty(key) && js != null) {
                            Logger.debug("HttpTask", "====== JSON ======\n" + key);
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("json_to_string".equals(command)) {
                    // Any non-null input is stored as its string form, so a JSON object becomes
                    // JSON text.
                    if (inObj != null) {
                        outObj = inObj.toString();
                    }
                } else if ("json_get_bool".equals(command)) {
                    // Only real Boolean values become "1" or "0". A string "true" or a number
                    // gives null, which removes the output.
                    if (inObj != null && inObj instanceof JSONObject) {
                        String key = getString2(item, "item");
                        Object val = getValue((JSONObject) inObj, key);
                        if (val instanceof Boolean) {
                            outObj = ((Boolean) val) ? "1" : "0";
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("string_to_json".equals(command)) {
                    // Same object-then-array parsing as stream_to_json, but it starts from a
                    // String input.
                    if (inObj != null && inObj instanceof String) {
                        String json = String.valueOf(inObj);
                        try {
                            outObj = JSON.parseObject(json);
                        } catch (JSONException e) {
                            // try parse text with array
                            outObj = JSON.parseArray(json);
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("json_get_subjson".equals(command)) {
                    // Takes the object under item, or the array when the value is not an object;
                    // anything else gives null.
                    if (inObj != null && inObj instanceof JSONObject) {
                        String key = getString2(item, "item");
                        JSONObject js = (JSONObject) inObj;
                        JSON o = getJsonObject(js, key);
                        if (o == null) {
                            o = getJsonArray(js, key);
                        }
                        outObj = o;
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("string_replace".equals(command)) {
                    // "new" is resolved like any name, so a literal replacement needs "@". For
                    // example, old "," with new "@;" turns "a,b" into "a;b".
                    if (inObj != null) {
                        String old = getString2(item, "old");
                        String newKey = getString2(item, "new");
                        // If the replacement resolves to a non-String, the output is the unchanged
                        // text; only a null replacement is logged.
                        Object new2 = resolveValue(newKey, vars, vars2, session.getAttributes());
                        outObj = inObj.toString();
                        if (!TextUtils.isEmpty((String) outObj) && !TextUtils.isEmpty(old) && new2 != null && new2 instanceof String) {
                            outObj = ((String) outObj).replace(old, new2.toString());
                        } else if (new2 == null) {
                            appendError(item, "new == null");
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("string_to_array".equals(command)) {
                    // The separator is matched literally through escapeRegex. For example, "a|b|c"
                    // split "|" gives ["a","b","c"]. Text without the separator becomes a
                    // one-element list, and an empty separator leaves the output a string.
                    if (inObj != null && inObj instanceof String) {
                        String string = getString2(item, "split");

                        outObj = String.valueOf(inObj);
                        if (!TextUtils.isEmpty((String) outObj) && !TextUtils.isEmpty(string)) {
                            String array[] = null;
                            // String.split drops trailing empty parts, so "a,b," split "," gives
                            // ["a","b"].
                            if (((String) outObj).contains(string)) {
                                array = ((String) outObj).split(escapeRegex(string));
                            } else {
                                array = new String[1];
                                array[0] = (String) outObj;
                            }
                            List<Object> list = new ArrayList<Object>(array.length);
                            for (String s : array) {
                                list.add(s);
                            }
                            outObj = list;
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("array_item_to_dictionary".equals(command)) {
                    // Wraps each element as {_item: element}, the same shape the HTML dictionary
                    // types produce.
                    if (inObj != null && inObj instanceof List<?>) {
                        List<?> list = (List<?>) inObj;
                        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(list.size());
                        outObj = items;
                        for (int j = 0; j < list.size(); ++j) {
                            Map<String, Object> dic = new HashMap<String, Object>();
                            dic.put("_item", list.get(j));
                            items.add(dic);
                        }
                        // The output name becomes the input name, so the wrapped list is stored
                        // back under the variable it was read from and any "out" on the rule is
                        // ignored.
                        out = String.valueOf(in);
                    }
                } else if ("regular_text".equals(command) || "regular_multiple_text".equals(command)) {
                    // Without group, the output is NetworkUtils.regexFind on the text. With group,
                    // it is the numbered group from regexGroup; a non-numeric group throws.
                    if (inObj != null && inObj instanceof String) {
                        String text = String.valueOf(inObj);
                        String regular = getString2(item, "regular");
                        String group = getString2(item, "group");

                        if (TextUtils.isEmpty(group)) {
                            outObj = NetworkUtils.regexFind(text, regular);
                        } else {
                            outObj = NetworkUtils.regexGroup(text, regular, Integer.parseInt(group));
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("regular_array".equals(command)) {
                    // Stores regexFindAll's list; input that is not a string records nothing and
                    // removes the output.
                    if (inObj != null && inObj instanceof String) {
                        String regular = getString2(item, "regular");
                        outObj = NetworkUtils.regexFindAll(String.valueOf(inObj), regular);
                    }
                } else if ("array_get_item".equals(command)) {
                    // position must be a valid index, because List.get throws outside the range
                    // and ends the rule list. A type other than empty or "text" gives null.
                    if (inObj != null && inObj instanceof List<?>) {
                        String position = getString2(item, "position");
                        String type = getString2(item, "type");
                        if (TextUtils.isEmpty(type)) {
                            outObj = ((List<?>) inObj).get(Integer.parseInt(position));
                        } else if (TextUtils.equals("text", type)) {
                            outObj = ((List<?>) inObj).get(Integer.parseInt(position)).toString();
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("regular_text_replace".equals(command)) {
                    // Finds the text with the regex, or with one group of it, then replaces every
                    // literal occurrence of that found text with new, or removes it when new is
                    // empty. If nothing is found, the input is kept unchanged.
                    if (inObj != null && inObj instanceof String) {
                        outObj = String.valueOf(inObj);
                        String regular = getString2(item, "regular");
                        String replace = getString2(item, "new");
                        String group = getString2(item, "group");
                        String regex = TextUtils.isEmpty(group) ?  NetworkUtils.regexFind((String) outObj, regular) : NetworkUtils.regexGroup((String) outObj, regular, Integer.parseInt(group));
                        if (!TextUtils.isEmpty(regex)) {
                            if (!TextUtils.isEmpty(replace)) {
                                outObj = ((String) outObj).replace(regex, replace);
                            } else {
                                outObj = ((String) outObj).replace(regex, "");
                            }
                        }
                    }
                } else if ("stream_to_string".equals(command)) {
                    // Decodes bytes as UTF-8 text; input that is not bytes removes the output.
                    if (inObj != null && inObj instanceof byte[]) {
                        outObj = bytesToString((byte[]) inObj);
                    }
                } else if ( "stream_gbk_to_utf8".equals(command)) {
                    // Re-encodes GBK bytes as UTF-8 bytes, so later stream_to_* rules, which read
                    // UTF-8, see the right text.
                    if (inObj != null && inObj instanceof byte[]) {
                        outObj = EncodingUtils.getString((byte[])inObj, "gbk").getBytes("utf8");
                    }
                } else if ("array_to_string".equals(command)) {
                    // Each element is a name to resolve, and names that resolve to nothing are
                    // skipped. For example, ["@a","x"] with x = "1" and join "-" gives "a-1". An
                    // empty array removes the output.
                    if (inObj != null && inObj instanceof JSONArray) {
                        JSONArray array = (JSONArray) inObj;
                        String join = getString2(item, "join");
                        if (join == null) {
                            join = "";
                        }
                        if (array.size() > 0 && join != null) {
                            List<String> list = new ArrayList<String>();
                            for (int j = 0; j < array.size(); ++j) {
                                String itemJoin = array.getString(j);
                                Object joinValue = resolveValue(itemJoin, vars, vars2, session.getAttributes());
                                if (joinValue != null) {
                                    list.add(joinValue.toString());
                                }
                            }
                            outObj = TextUtils.join(join, list.toArray());
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("if".equals(command)) {
                    // The "if" array holds left, operator, right and an optional type. Both
                    // operands are resolved as names, so literals need "@".
                    JSONArray jsonArray = getJsonArray(item, "if");
                    String left = getStringAt(jsonArray, 0);
                    String equal = getStringAt(jsonArray, 1);
                    String right = getStringAt(jsonArray, 2);
                    String type = getStringAt(jsonArray, 3);
                    // An operand written with "@" is a literal, and for length or count
                    // comparisons sizeOf then parses it as a number instead of measuring it. For
                    // example, ["name","==","@3","length"] with name "abc" compares 3 with 3 and
                    // is true.
                    boolean countLeft = hasAttributeSelector(left);
                    boolean countRight = hasAttributeSelector(right);
                    Object leftObj = resolveValue(left, vars, vars2, session.getAttributes());
                    Object rightObj = resolveValue(right, vars, vars2, session.getAttributes());
                    boolean condition = false;
                    int compare = 0; // 0:左边相等于右边，1:左边大于右边，-1:左边小于右边

                    // Any operator other than "=", "==", ">" or "<" leaves compare at 0, so it is
                    // treated as equality.
                    if (equal.equals("=") || equal.equals("==")) {
                        compare = 0;
                    } else if (equal.equals(">")) {
                        compare = 1;
                    } else if (equal.equals("<")) {
                        compare = -1;
                    }
                    // Fewer than three entries is always false. When both sides resolve to
                    // nothing, only an equality test is true.
                    if (jsonArray.size() < 3) {
                        condition = false;
                    } else if (leftObj == null && rightObj == null) {
                        condition = compare == 0;
                    } else if (type != null && !type.equals("string")) {
                        if (type.equals("length") || type.equals("count")) {
                            int l = sizeOf(leftObj, countLeft);
                            int r = sizeOf(rightObj, countRight);
                            condition = (l == r ? 0 : (l > r ? 1 : -1)) == compare;
                        } else if ((type.equals("float") || type.equals("int")) && leftObj != null && rightObj != null) {
                            Double f1 = Double.parseDouble(leftObj.toString());
                            Double f2 = Double.parseDouble(rightObj.toString());
                            condition = (f1.doubleValue() == f2.doubleValue() ? 0 : (f1.doubleValue() > f2.doubleValue() ? 1 : -1)) == compare;
                        }
                    } else if (leftObj != null && rightObj != null) {
                        // Without a type, the values compare as strings. For example, "12" > "9"
                        // is false because "1" sorts before "9", while the same test with type
                        // "int" is true.
                        int temp = leftObj.toString().compareTo(rightObj.toString());
                        condition = Integer.signum(temp) == compare;
                    }

                    if (condition) {
                        JSONArray array = getJsonArray(item, "rules");
                        if (array != null && array.size() > 0) {
                            executeRules(array, vars, vars2);
                        }
                    } else {
                        JSONArray array = getJsonArray(item, "else_rules");
                        if (array != null && array.size() > 0) {
                            executeRules(array, vars, vars2);
                        }
                    }
                    // Branch rules write their own outputs; the if rule itself writes none.
                    out = null;
                    outObj = null;
                } else if ("switch".equals(command)) {
                    // Runs the rule list whose case, resolved as a name, equals the input's string
                    // form; only the first match runs. For example, cases ["@A","@B"] with input
                    // "B" run rules[1].
                    JSONArray cases = getJsonArray(item, "case");
                    JSONArray commands = getJsonArray(item, "rules");
                    JSONArray elseCmds = getJsonArray(item, "default_rules");
                    int defaultIndex = -1;
                    String defaultCase = getString2(item, "fix_case");
                    // The case and rules arrays must have the same length; otherwise only an error
                    // is recorded and no branch runs.
                    if (cases != null && commands != null && cases.size() == commands.size()) {
                        int matched = -1;
                        for (int j = 0; j < cases.size(); ++j) {
                            String caseStr = getStringAt(cases, j);
                            if (TextUtils.equals(caseStr, defaultCase)) {
                                defaultIndex = j;
                            }
                            Object cond = resolveValue(caseStr, vars, vars2, session.getAttributes());
                            if (cond != null && inObj != null && TextUtils.equals(inObj.toString(), cond.toString())) {
                                matched = j;
                                break;
                            }
                        }
                        // With no match, the case whose literal text equals fix_case is used;
                        // after that, default_rules.
                        if (matched >= 0) {
                            JSONArray array = commands.getJSONArray(matched);
                            if (array != null) {
                                executeRules(array, vars, vars2);
                            }
                        } else if (defaultIndex >= 0) {
                            JSONArray array = commands.getJSONArray(defaultIndex);
                            if (array != null) {
                                executeRules(array, vars, vars2);
                            }
                        } else if (elseCmds != null && elseCmds.size() > 0) {
                            executeRules(elseCmds, vars, vars2);
                        }
                    } else {
                        appendError(item, "switch配置文件格式不正确");
                    }
                    out = null;
                    outObj = null;
                } else if ("array_loop_parse".equals(command)) {
                    // A JSONArray is copied into a list first. Each non-null element is exposed as
                    // "_item" before the nested rules run.
                    if (inObj != null && (inObj instanceof List || inObj instanceof JSONArray)) {
                        List<Object> list = null;
                        if (inObj instanceof List) {
                            list = (List<Object>) inObj;
                        } else if (inObj instanceof JSONArray) {
                            JSONArray array = (JSONArray) inObj;
                            list = new ArrayList<Object>(array.size());
                            for (int j = 0; j < array.size(); ++j) {
                                list.add(array.get(j));
                            }
                        }

                        JSONArray array = getJsonArray(item, "rules");
                        for (int j = 0; j < list.size(); ++j) {
                            Object obj = list.get(j);
                            if (obj != null) {
                                // "_item" keeps the last non-null element after the loop ends,
                                // since it is never removed.
                                vars.put("_item", obj);
                                executeRules(array, vars, vars2);
                            }
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("include".equals(command)) {
                    // Runs a named list from "commRules" with the same scopes, so its outputs land
                    // where the caller's would.
                    String name = getString2(item, "name");
                    JSONArray array = getJsonArray(config.getJSONObject("commRules"), name);
                    if (array != null && array.size() > 0) {
                        executeRules(array, vars, vars2);
                    }
                } else if (TextUtils.equals(command, "intdate2date")) {
                    // The input is epoch milliseconds, formatted with SimpleDateFormat in the
                    // device's default zone and locale; a non-numeric input throws.
                    String intDate = String.valueOf(inObj);
                    String format = getString2(item, "format");
                    if (!TextUtils.isEmpty(intDate) && !TextUtils.isEmpty(format)) {
                        long date = Long.valueOf(intDate);
                        Date d = new Date();
                        d.setTime(date);
                        outObj = new SimpleDateFormat(format).format(d);
                    }
                } else if ("webfunc".equals(command)) {
                    // Posts the input text to the "/webfunc/v1/" path plus func on the app's base
                    // URL, and stores the decrypted reply. A network exception is only logged to
                    // errorLog and leaves the output empty.
                    if (inObj != null) {
                        String post = inObj.toString();
                        Logger.debug("HttpTask", "====== webfunc post str:=====" + post);
                        String apiName = getString2(item, "func");
                        String url = BaseProtocol.withBaseUrl("/webfunc/v1/") + apiName;
                        ConnectionResponse response = null;
                        try {
                            response = HttpClient.getInstance().post(url, post);
                        } catch (Exception e) {
                            appendError(item, GeneralUtil.concat("webFunc:", apiName, "error:", e.toString()));
                        }
                        if (response != null) {
                            String resultStr = response.readString();
                            outObj = HttpClient.decryptResponse(resultStr);
                            Logger.debug("HttpTask", "====== webfunc return str:=====" + outObj);
                        }
                    } else {
                        Logger.debug("HttpTask", "webfunc inValue==null");
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("timestamp".equals(command)) {
                    // Stores the current epoch milliseconds as a string.
                    outObj = String.valueOf(System.currentTimeMillis());
                } else if ("json_append".equals(command)) {
                    // Adds a key to the input JSON object in place, with both key and value
                    // resolved as names, so literals need "@". The rule sets no output, so any
                    // "out" named on it is removed.
                    if (inObj instanceof JSONObject) {
                        String key = getString2(item, "key");
                        String val = getString2(item, "value");
                        Object keyObj = resolveValue(key, vars, vars2, session.getAttributes());
                        Object valObj = resolveValue(val, vars, vars2, session.getAttributes());

                        if (keyObj != null && valObj != null) {
                            ((JSONObject) inObj).put(keyObj.toString(), valObj);
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("string_get_substring".equals(command)) {
                    // start and end are names or "@" literals, and negative values count from the
                    // end. For example, "abcdef" with start "@-3" gives "def". Out-of-range
                    // indexes throw.
                    if (inObj != null) {
                        String str = inObj.toString();
                        String startStr = getString2(item, "start");
                        String endStr = getString2(item, "end");
                        if (!TextUtils.isEmpty(str)) {
                            int start = 0;
                            int end = str.length();
                            Object startObj = resolveValue(startStr, vars, vars2, session.getAttributes());
                            Object endObj = resolveValue(endStr, vars, vars2, session.getAttributes());
                            if (startObj != null) {
                                start = Integer.parseInt(startObj.toString());
                                if (start < 0) {
                                    start += str.length();
                                }
                            }
                            if (endObj != null) {
                                end = Integer.parseInt(endObj.toString());
                                if (end < 0) {
                                    end += str.length();
                                }
                            }
                            outObj = str.substring(start, end);
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if ("calculator".equals(command)) {
                    // Concatenates at least three resolved tokens and evaluates the expression.
                    // For example, ["price","@*","@2"] with price 150 gives "150*2", which is
                    // 300.0, or "300" with out_type "int". A token that resolves to nothing
                    // throws.
                    if (inObj instanceof JSONArray) {
                        JSONArray array = (JSONArray) inObj;
                        if (array == null || array.size() < 3) {
                            throw new Exception("in参数错误");
                        }
                        String outType = getString2(item, "out_type");
                        StringBuffer text = new StringBuffer();
                        for (int j = 0; j < array.size(); ++j) {
                            String temp = array.getString(j);
                            Object itemObj = resolveValue(temp, vars, vars2, session.getAttributes());
                            if (itemObj == null) {
                                throw new Exception("in参数错误" + ":" + temp + "为空");
                            }
                            text.append(itemObj);
                        }
                        double res = Calculator.evaluate(text.toString());
                        if (TextUtils.equals("int", outType)) {
                            outObj = String.valueOf((int) res);
                        } else {
                            outObj = String.valueOf(res);
                        }
                    }
                } else if (TextUtils.equals("transcoding", command)) {
                    // URL coding uses UTF-8. base64encode encodes byte input directly and other
                    // input through its string form. An unknown method passes the input through
                    // unchanged.
                    String method = getString2(item, "method");
                    if (inObj != null) {
                        if (TextUtils.equals(method, "urlencode")) {
                            outObj = URLEncoder.encode(inObj.toString(), "UTF-8");
                        } else if (TextUtils.equals(method, "urldecode")) {
                            outObj = URLDecoder.decode(inObj.toString(), "UTF-8");
                        } else if (TextUtils.equals(method, "base64encode")) {
                            if(inObj instanceof byte[]){
                                outObj = new String(Base64Util.encode((byte[])inObj));
                            }else{
                                outObj = Base64Util.encodeString(inObj.toString());
                            }
                        } else if (TextUtils.equals(method, "base64decode")) {
                            outObj = Base64Util.decode(inObj.toString());
                        } else {
                            outObj = inObj;
                        }
                    } else {
                        appendError(item, inObj == null ? "inValue == null" : "inValue : " + inObj.getClass());
                    }
                } else if(TextUtils.equals("add_cookie", command)) {
                    // The key is literal, while the value is a name and the domain defaults to the
                    // host of the last request URL. The rule skips the output and "ok" handling
                    // through continue.
                    String key = getString2(item, "key");
                    String val = getString2(item, "value");
                    String host = getString2(item, "domain");
                    if (TextUtils.isEmpty(host)) {
                        host = currentUrl;
                    }
                    host = NetworkUtils.extractHost(host);
                    // Missing pieces fail the run only in debug mode; otherwise the rule is
                    // skipped silently.
                    if(TextUtils.isEmpty(host) || TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                        if (AppConfig.debugMode) setError(100, GeneralUtil.concat("add_cookie失败: key:", key, ",value:", val, ",domain:", host));
                        continue;
                    }
                    Object valObj = resolveValue(val, vars, vars2, session.getAttributes());
                    if (valObj == null) {
                        appendError(item, GeneralUtil.concat("add_cookie失败: value值为空"));
                        continue;
                    }
                    val = valObj.toString();
                    BasicClientCookie newCookie = new BasicClientCookie(key, val);
                    newCookie.setDomain(host);
                    LogoutHelper.getInstance(context, accountType).addCookie(newCookie);
                    continue;
                } else if(TextUtils.equals("del_cookie", command)) {
                    // Removes the cookie by host and key, with the domain defaulting to the last
                    // request URL.
                    String key = getString2(item, "key");
                    String host = getString2(item, "domain");
                    if (TextUtils.isEmpty(host)) {
                        host = currentUrl;
                    }
                    host = NetworkUtils.extractHost(host);
                    if(TextUtils.isEmpty(host) || TextUtils.isEmpty(key)) {
                        if (AppConfig.debugMode) setError(100, GeneralUtil.concat("del_cookie失败: key:", key, ",domain:", host));
                        continue;
                    }
                    LogoutHelper.getInstance(context, accountType).removeCookie(host, key);
                    continue;
                } else if ("debug".equals(command)) {
                    // Logs the input name and its resolved value; the rule has no output, so any
                    // "out" is removed.
                    if (in != null && inObj != null) {
                        Logger.debugFormat("HttpTask", "====== DEBUG ======\n%s=%s", in, inObj);
                    }
                } else {
                    // unknown commands neither write their output nor check the result
                    continue;
                }
                // A null output removes the variable instead of storing null. Names containing
                // "tmp" stay in the first scope only. For example, "tmp_body" never reaches
                // result3, while "session.token" is written to vars, vars2 and the session.
                if (!TextUtils.isEmpty(out)) {
                    if (outObj == null) {
                        vars.remove(out);
                        if (!out.contains("tmp") && vars2 != null) {
                            vars2.remove(out);
                        }
                    } else {
                        vars.put(out, outObj);
                        if (!out.contains("tmp") && vars2 != null) {
                            vars2.put(out, outObj);
                        }
                    }
                    // Session names are set even when the output is null, so a failed lookup can
                    // overwrite an earlier session value.
                    if(out.startsWith("session.")) {
                        session.setAttribute(out, outObj);
                    }
                }
                // A rule marked result "ok" that produced nothing ends this list with false,
                // without changing the status.
                if (outObj == null && !TextUtils.isEmpty(result) && result.equals("ok")) {
                    return false;
                }
            }
        }
        return true;
	}

	/**
	 * Null or empty input gives null, not an empty list. Each element supplies "when", an integer
	 * "before" (non-numeric values are ignored) and Base64-encoded "js".
	 */
	public static ArrayList<WebViewActivity.WebController> toWebControllers(JSONArray jsonArray) {
        ArrayList<WebViewActivity.WebController> list = null;
        if (jsonArray != null) {
            int size = jsonArray.size();
            if (size > 0) {
                list = new ArrayList<WebViewActivity.WebController>(size);
                for (int j = 0; j < size; ++j) {
                    JSONObject object = getJsonObjectAt(jsonArray, j);

                    WebViewActivity.WebController controller = new WebViewActivity.WebController();
                    controller.setWhen(getString2(object, "when"));
                    String before = getString2(object, "before");
                    if (!TextUtils.isEmpty(before)) {
                        try {
                            controller.setBefore(Integer.parseInt(before));
                        } catch (NumberFormatException e) {
                            // nothing
                        }
                    }
                    controller.setJs(Base64Util.decodeToString(getString2(object, "js")));
                    list.add(controller);
                }
            }
        }
        return list;
    }

    /**
     * Rule bodies are always read as UTF-8, which is why GBK pages go through stream_gbk_to_utf8
     * first.
     */
    private static String bytesToString(byte[] value) throws UnsupportedEncodingException {
        return new String(value, "UTF-8");
    }

    @SuppressWarnings("unchecked")
    final Object resolveValue(Object inValue, Map<String, Object> vars, Map<String, Object> vars2, Map<String, Object> globalVars) {
        Object outValue = null;
        if (inValue instanceof String) {
            String inStr = (String) inValue;
            if (!TextUtils.isEmpty(inStr)) {
            	// These four names read values from AppConfig and never consult any map.
            	if(TextUtils.equals("kjusername", inStr)){
            		outValue = AppConfig.kjUserName;
            	}else if(TextUtils.equals("kjpasswd", inStr)){
            		outValue = AppConfig.kjPassword;
            	}else if(TextUtils.equals("kjuid", inStr)){
            		outValue = "" + AppConfig.kjUid;
            	}else if(TextUtils.equals("kjAuthorization", inStr)){
            		outValue = AppConfig.kjAuthorization;
            	}else if (inStr.startsWith("@") && inStr.length() > 0) {
                    outValue = inStr.substring(1, inStr.length());
                } else if (inStr.contains("(") || inStr.contains("[")) {
                    Object result = null;
                    // The key is found in vars, vars2, the global map or params. Failing those,
                    // the whole path text is looked up in the session values.
                    String key = NetworkUtils.regexFind(inStr, "[^(\\[\\(\\]\\)).*]+(?=\\[|\\()");
                    List<String> valList = NetworkUtils.regexFindAll(inStr, "(?<=\\[).*?(?=\\])|(?<=\\().*?(?=\\))");
                    result = vars != null ? vars.get(key) : null;
                    if (result == null && vars2 != null) {
                        result = vars2.get(key);
                    }
                    if (result == null && globalVars != null) {
                        result = globalVars.get(key);
                    }
                    if (result == null && params != null) {
                        result = params.get(key);
                    }
                    if (result == null && vars2 != null) {
                        result = vars2.get(key);
                    }
                    if (result == null && globalVars != null) {
                        result = globalVars.get(key);
                    }
                    if (result == null && session != null) {
                        result = session.loadValue(inStr);
                    }
                    Object item;
                    // Steps index lists and JSON arrays by number, and JSON objects and maps by
                    // name. A list index past the end returns null at once.
                    for (String item1 : valList) {
                        item = item1;
                        if (result instanceof List) {
                            if (!TextUtils.isEmpty((String) item)) {
                                List<Object> items = (List<Object>) result;
                                if (items.size() > TypeUtils.parseIntOrDefault((String) item)) {
                                    result = items.get(TypeUtils.parseIntOrDefault((String) item));
                                } else {
                                    return null;
                                }
                            }
                        } else {
                            if (result instanceof JSONObject) {
                                result = getValue(((JSONObject) result), (String) item);
                            } else if (result instanceof JSONArray) {
                                result = getValueAt(((JSONArray) result), TypeUtils.parseIntOrDefault((String) item));
                            } else if (result instanceof Map) {
                                result = ((HashMap) result).get(item);
                            }
                        }
                    }
                    // A value whose text is empty counts as missing.
                    if (result != null && TextUtils.isEmpty(result.toString())) {
                        result = null;
                    }
                    outValue = result;
                } else {
                    // Plain names are looked up in vars, vars2, the global map, params and finally
                    // the session values. The first non-null hit ends the search, even if it is
                    // empty.
                    Object result2 = vars != null ? vars.get(inStr) : null;
                    if (result2 == null && vars2 != null) {
                        result2 = vars2.get(inStr);
                    }
                    if (result2 == null && globalVars != null) {
                        result2 = globalVars.get(inStr);
                    }
                    if (result2 == null && params != null) {
                        result2 = params.get(inStr);
                    }
                    if (result2 == null && session != null) {
                        result2 = session.loadValue(inStr);
                    }
                    // An empty string found in an earlier scope gives null, without checking the
                    // later scopes.
                    if (result2 == null || !TextUtils.isEmpty(result2.toString())) {
                        outValue = result2;
                    } else {
                        outValue = null;
                    }
                }
            }
        } else {
            outValue = inValue;
        }
        return outValue;
    }
	
	/**
	 * Encodes the pairs as UTF-8 a=1&b=2 text. The order follows buildFormParams' HashMap, not the
	 * config's order.
	 */
	private String buildQueryString(JSONArray config)
    {
        List<NameValuePair> params = buildFormParams(config);
        String target = URLEncodedUtils.format(params, "UTF-8");
        return target;
    }
	
    /**
     * Builds a JSON body from httpKey and localKey items; lookups start at result3. An empty value
     * takes "default" if present and is otherwise left out. For type "json", the value is parsed
     * as an object, then as an array, and left out if both parses fail.
     */
    private JSONObject buildJsonParams(JSONArray config)
    {
	    JSONObject json = new JSONObject();
        for (int i = 0; i < config.size(); ++i) {
            JSONObject item = getJsonObjectAt(config, i);
            if (item != null) {
                String httpKey = getString2(item, "httpKey");
                String localKey = getString2(item, "localKey");
                String type = getString2(item, "type");
                if (!TextUtils.isEmpty(httpKey) && httpKey.startsWith("^")) {
                    Object key = resolveValue(httpKey.substring(1), null, result3, session.getAttributes());
                    if (key != null && !TextUtils.isEmpty(key.toString())) {
                        httpKey = key.toString();
                    }
                }
                Object value = resolveValue(localKey, null, result3, session.getAttributes());

                if (value == null || ((value instanceof String) && TextUtils.isEmpty(value.toString()))) {
                    if (item.containsKey("default")) {
                        json.put(httpKey, getString2(item, "default"));
                    }
                } else {
                    if(TextUtils.equals(type, "json")) {
                        try {
                            json.put(httpKey, JSON.parseObject(value.toString()));
                        } catch (Exception e) {
                            try {
                                json.put(httpKey, JSON.parseArray(value.toString()));
                            } catch(Exception ee) {
                                //do nothing
                            }
                        }
                    } else {
                        json.put(httpKey, value.toString());
                    }
                }
            }
        }
        return json;
    }
	
	/**
	 * Merges three kinds of items into one name map: "form" maps, "listForm" lists of
	 * name-separator-value strings, and single httpKey/localKey pairs. Duplicate-name suffixes are
	 * stripped at the end, so repeated names are sent more than once.
	 */
	@SuppressWarnings("unchecked")
	private List<NameValuePair> buildFormParams(JSONArray config)
    {
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        Map<String, NameValuePair> tempParams = new HashMap<String, NameValuePair>(20);
        for (int i = 0; i < config.size(); ++i)
        {
            JSONObject item = getJsonObjectAt(config, i);
            if (item != null) {
                // A form map, for example one made by stream_to_html's form type, adds every key
                // with a non-empty name. Its suffixed duplicate names survive until the final
                // stripping step.
                String localForm = getString2(item, "form");
                if (!TextUtils.isEmpty(localForm)) {
                    Object localNameValue = resolveValue(localForm, null, result3, session.getAttributes());
                    if (localNameValue != null && localNameValue instanceof Map<?, ?>) {
                        Map<String, Object> map = (Map<String, Object>) localNameValue;
                        if (map != null && map.size() > 0) {
                            for (String key : map.keySet()) {
                                String val = TypeUtils.getMapString(map, key);
                                if (!TextUtils.isEmpty(key)) {
                                    //非表单中的字段，与默认的参数进行合并
                                    tempParams.put(key, new BasicNameValuePair(key, val));
                                }
                            }
                        }
                    }
                } else {
                    // A listForm value may be a List or JSON array text. The value starts one
                    // character after the separator's position, so a longer split leaves its
                    // remaining characters in the value.
                    String paramsStr = getString2(item, "listForm");
                    String split = getString2(item, "split");
                    Object stringList = resolveValue(paramsStr, null, result3, session.getAttributes());
                    // a list of "name<split>value" strings becomes form params
                    if (stringList != null && !TextUtils.isEmpty(split)) {
                        try {
                            List<Object> params = null;
                            if (stringList instanceof List) {
                                params = (List<Object>) stringList;
                            } else {
                                params = JSON.parseArray(stringList.toString());
                            }
                            if (GeneralUtil.sizeOf(params) > 0) {
                                for (Object obj : params) {
                                    String name = null;
                                    String value = null;
                                    if (obj != null) {
                                        String str = obj.toString();
                                        // A string without the separator makes substring throw,
                                        // and the catch then drops the rest of that list.
                                        int idx = str.indexOf(split);
                                        name    = str.substring(0, idx);
                                        value   = str.substring(idx+1);
                                        if (!TextUtils.isEmpty(name)) {
                                            //非表单中的字段，与默认的参数进行合并
                                            if (tempParams.containsKey(name)) {
                                                // A repeated listForm name gets the suffix plus the
                                                // current map size. For example, ["a=1","a=2"] with
                                                // split "=" sends a=1 and a=2.
                                                name += "innmall_A_" + tempParams.size();
                                            }
                                            tempParams.put(name, new BasicNameValuePair(name, value));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //do nothing.
                        }
                    } else {
                        // httpKey may be a "^" name resolved to the real key. A repeated plain
                        // httpKey overwrites the earlier one, since no suffix is added here.
                        String httpKey = getString2(item, "httpKey");
                        String localKey = getString2(item, "localKey");
                        if (!TextUtils.isEmpty(httpKey) && httpKey.startsWith("^")) {
                            Object key = resolveValue(httpKey.substring(1), null, result3, session.getAttributes());
                            if (key != null && !TextUtils.isEmpty(key.toString())) {
                                httpKey = key.toString();
                            }
                        }
                        Object value = resolveValue(localKey, null, result3, session.getAttributes());
                        if (value != null && (!(value instanceof String) || !TextUtils.isEmpty(value.toString()))) {
                            String valStr = value.toString();
                            //非表单中的字段，与默认的参数进行合并
                            tempParams.put(httpKey, new BasicNameValuePair(httpKey, valStr));
                        } else {
                            // Missing values use "default" when given. Otherwise the key is left
                            // out and its localKey is logged to errorLog.
                            if (item.containsKey("default")) {
                                tempParams.put(httpKey, new BasicNameValuePair(httpKey, getString2(item, "default")));
                            } else {
                                appendError(null, localKey + " is null");
                            }
                        }
                    }
                }
            }
        }
        // Everything from the duplicate-name suffix onward is cut off the key. For example, "id"
        // followed by the suffix and 5 is sent as "id".
        if (tempParams.size() > 0) {
            for(String key: tempParams.keySet()) {
                NameValuePair nvp = null;
                if(tempParams.containsKey(key)) {
                    nvp = tempParams.get(key);
                }
                if (!TextUtils.isEmpty(key) && nvp != null) {
                    int pos = key.indexOf("innmall_A_");
                    if (pos >= 0) {
                        key = key.substring(0, pos);
                        nvp = new BasicNameValuePair(key, nvp.getValue());
                    }
                    formParams.add(nvp);
                }
            }
        }
        return formParams;
    }
	
	/**
	 * Gives null for a null object, a missing key or a value that is not an array; conversion
	 * errors are printed.
	 */
	private static JSONArray getJsonArray(JSONObject json, String key)
    {
        try {
            return json.containsKey(key) ? json.getJSONArray(key) : null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Null-safe: a null object or missing key gives null. Present values come back as fastjson's
     * string form.
     */
    private static String getString2(JSONObject json, String key)
    {
        try {
            return json == null || !json.containsKey(key) ? null :  json.getString(key);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the raw stored value, or null when the object is null or the key is absent.
     */
    private static Object getValue(JSONObject json, String key)
    {
        try {
            return json == null || !json.containsKey(key) ? null :  json.get(key);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Out-of-range indexes, null arrays and conversion errors all give null.
     */
    private static String getStringAt(JSONArray json, int index)
    {
        String result = null;
        try {
            if(json != null && json.size() > index) {
                result = json.getString(index);
            }
        }
        catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Returns null for an out-of-range index or an element that is not an object.
     */
    private static JSONObject getJsonObjectAt(JSONArray json, int index)
    {
        JSONObject result = null;
        try {
            if(json != null && json.size() > index) {
                result = json.getJSONObject(index);
            }
        }
        catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Raw element at the index, or null when the index is out of range.
     */
    private static Object getValueAt(JSONArray json, int index)
    {
        Object result = null;
        try {
        	if(json != null && json.size() > index) {
        		result = json.get(index);
        	} 
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Null-safe, and also returns null when the value is not an object. Package-visible for other
     * tasks' config reads.
     */
    static JSONObject getJsonObject(JSONObject json, String key)
    {
        JSONObject result = null;
        try {
            if(json != null && json.containsKey(key)) {
                result = json.getJSONObject(key);
            }
        }
        catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Separators containing a backslash have each backslash doubled, a lone "(" is escaped, and
     * anything else is quoted whole. For example, "|" becomes a literal pipe.
     */
    private static String escapeRegex(String regex) {
        String val = null;
        if (regex.contains("\\")) {
            val = regex.replace("\\", "\\\\");
        } else if (regex.equals("(")) {
            val = "\\(";
        } else {
            val = Pattern.quote(regex);
        }
        return val;
    }

    private static String convertXpath(String xpath) {
        String val = null;
        if (xpath.contains("/html")) {
            val = xpath.replace("/html", "");
        } else {
            val = xpath;
        }

        if (val.contains("attribute::")) {
            val = val.replace("attribute::", "@");
        }

        if (val.contains("parent::*")) {
            val = val.replace("parent::*", "..");
        }

        return val;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> selectHtmlNodes(Object nodeOjb, String translateXpath) {
        if (nodeOjb instanceof TagNode) {
            List<Object> items = new ArrayList<Object>();
            items.add(nodeOjb);
            // A leading "/" yields an empty first step, which keeps the starting node. A step that
            // matches nothing returns the empty list at once.
            String[] array = translateXpath.split("/");
            for (int i = 0; i < array.length; ++i) {
                String key = array[i];
                if (items.size() <= 0) {
                    return items;
                }
                List<Object> all = new ArrayList<Object>();

                String nodeValue = null;
                String attrName = null;
                String attrValue = null;
                int matches = -1;
                // For example, "div[@class=price]" gives the name "div", the attribute "@class"
                // and the value "price", while "tr[2]" gives the index 2.
                if (key.contains("[")) {
                    nodeValue = NetworkUtils.regexFind(key, "[\\w|@|\\*]+(?=\\[)");
                } else {
                    nodeValue = key;
                }
                List<String> vals = NetworkUtils.regexFindAll(key, "(?<=\\[).+?(?=\\])");
                String val0 = vals.size() > 0 ? vals.get(0) : null;
                String val1 = vals.size() > 1 ? vals.get(1) : null;
                // A first bracket without "=" is taken whole as the filter name, for example
                // "@href" or a child tag name.
                if (!TextUtils.isEmpty(val0)) {
                    if (val0.matches("\\d+")) {
                        matches = TypeUtils.parseIntOrDefault(val0);
                    } else {
                        attrName = NetworkUtils.regexFind(val0, "\\S+(?==)");
                        attrValue = NetworkUtils.regexFind(val0, "(?<==)\\S+");
                        if (TextUtils.isEmpty(attrName)) {
                            attrName = val0;
                        }
                    }
                }
                // A second bracket may set the index or replace the attribute filter.
                if (!TextUtils.isEmpty(val1)) {
                    if (val1.matches("\\d+")) {
                        matches = TypeUtils.parseIntOrDefault(val1);
                    } else {
                        attrName = NetworkUtils.regexFind(val1, "\\S+(?==)");
                        attrValue = NetworkUtils.regexFind(val1, "(?<==)\\S+");
                    }
                }
                for (Object item1 : items) {
                    HtmlNode node = null;
                    if (item1 != null && (item1 instanceof TagNode || item1 instanceof ContentNode || item1 instanceof CommentNode)) {
                        node = (HtmlNode) item1;
                    }
                    // content() yields the text of content or comment nodes, and text() yields a
                    // tag's whole text.
                    if ("content()".equals(nodeValue)) {
                        if (node instanceof ContentNode) {
                            all.add(((ContentNode) node).getContent().toString());
                        } else if (node instanceof CommentNode) {
                            all.add(((CommentNode) node).getContent().toString());
                        }

                    } else if ("text()".equals(nodeValue) && node instanceof TagNode) {
                        all.add(((TagNode) node).getText().toString());
                    } else if (nodeValue.startsWith("text_union(") && nodeValue.contains(")")) {
                        // Joins the trimmed direct text children with the separator inside the
                        // parentheses. "text_union(" is 11 characters, so "text_union(,)" joins
                        // with ",".
                        TagNode node2 = (TagNode) node;
                        String split = "";
                        if (!nodeValue.equals("text_union()")) {
                            split = nodeValue.substring(11, nodeValue.length() - 1);
                        }
                        List array2 = node2.getChildren();
                        List<CharSequence> array3 = new ArrayList<CharSequence>();
                        for (int j = 0; j < array2.size(); ++j) {
                            Object node3 = array2.get(j);
                            if (node3 != null && node3 instanceof ContentNode) {
                                String content = ((ContentNode) node3).getContent().toString().trim();
                                array3.add(content);
                            }
                        }
                        all.add(TextUtils.join(split, array3.toArray()));
                    } else if (nodeValue.contains("@") && node instanceof TagNode) {
                        String name = nodeValue.replace("@", "");
                        all.add(((TagNode) node).getAttributeByName(name));
                    } else if (nodeValue.startsWith("anytext_union(") && nodeValue.contains("")) {
                        TagNode node2 = (TagNode) node;
                        String split = "";
                        if (!nodeValue.equals("anytext_union()")) {
                            split = nodeValue.substring(14, nodeValue.length() - 1);
                        }
                        List array2 = node2.getChildren();
                        List<CharSequence> array3 = new ArrayList<CharSequence>();
                        for (int j = 0; j < array2.size(); ++j) {
                            Object node3 = array2.get(j);
                            if (node3 != null && node3 instanceof ContentNode) {
                                String content = ((ContentNode) node3).getContent().toString().trim();
                                array3.add(content);
                            } else if (node3 != null && node3 instanceof TagNode) {
                                String content = ((TagNode) node3).getText().toString().trim();
                                array3.add(content);
                            }
                        }
                        all.add(TextUtils.join(split, array3.toArray()));
                    } else if (nodeValue.contains("removeblank()")) {
                        if (item1 instanceof String) {
                            String s = String.valueOf(item1).trim();
                            if (!TextUtils.isEmpty(s)) {
                                all.add(s);
                            }
                        }
                    } else if (node instanceof TagNode) {
                        // An empty step keeps the node, "*" takes all its children including text
                        // nodes, and a name takes direct child elements through selectNodes.
                        TagNode node2 = (TagNode) node;
                        List rs = new ArrayList<Object>();
                        if (TextUtils.isEmpty(nodeValue)) {
                            rs.add(node2);
                        } else if ("*".equals(nodeValue)) {
                            rs = node2.getChildren();
                        } else {
                            rs = selectNodes(node2, nodeValue);
                        }
                        // Filters by attribute presence or value, by exact trimmed text() value,
                        // or by having a direct child element with that name.
                        if (!TextUtils.isEmpty(attrName)) {
                            List<Object> rs2 = new ArrayList<Object>();
                            for (Object o : rs) {
                                if (attrName.contains("@")) {
                                    String name = attrName.substring(1, attrName.length());
                                    String as = null;
                                    if (o instanceof TagNode) {
                                        as = ((TagNode) o).getAttributeByName(name);
                                    }
                                    if (!TextUtils.isEmpty(as)) {
                                        if (!TextUtils.isEmpty(attrValue)) {
                                            if (as.equals(attrValue)) {
                                                rs2.add(o);
                                            }
                                        } else {
                                            rs2.add(o);
                                        }
                                    }
                                } else if (attrName.equals("text()")) {
                                    if (o instanceof TagNode && ((TagNode) o).getText().toString().trim().equals(attrValue)) {
                                        rs2.add(o);
                                    }
                                } else {
                                    if (o instanceof TagNode) {
                                        if (((TagNode) o).getElementListByName(attrName, false).size() > 0) {
                                            rs2.add(o);
                                        }
                                    }
                                }
                            }
                            rs = rs2;
                        }
                        // An index at or past the match count keeps all matches. For example,
                        // "tr[2]" with only two rows returns both rows.
                        if (matches >= 0 && rs.size() > matches) {
                            all.add(rs.get(matches));
                        } else {
                            if (rs != null && rs.size() > 0) {
                                all.addAll(rs);
                            }
                        }
                    }
                }
                items = all;
            }
            return items;
        }
        return null;
    }

    /**
     * Looks only at direct children. A table is searched through its direct tbody child. "text"
     * and "comment" return non-blank text or comment nodes; any other name returns the elements
     * with that name.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> selectNodes(TagNode root, String xpath) {
        if (root.getName().equals("table")) {
            root = root.findElementByName("tbody", false);
        }

        List items = null;
        if (xpath.equals("text")) {
            items = new ArrayList<Object>();
            for (Object o : root.getChildren()) {
                if (o instanceof ContentNode && !TextUtils.isEmpty(((ContentNode) o).getContent().toString().trim())) {
                    items.add(o);
                }
            }
        } else if (xpath.equals("comment")) {
            items = new ArrayList<Object>();
            for (Object o : root.getChildren()) {
                if (o instanceof CommentNode && !TextUtils.isEmpty(((CommentNode) o).getContent().toString().trim())) {
                    items.add(o);
                }
            }
        } else {
            items = root.getElementListByName(xpath, false);
        }
        return items;
    }

	/**
	 * True when the operand text contains "@", meaning the "if" operand is a literal.
	 */
	private static boolean hasAttributeSelector(Object leftObj) {
        return leftObj != null && leftObj instanceof String && ((String) leftObj).contains("@") && ((String) leftObj).length() > 0;
    }

	private static int sizeOf(Object obj, boolean is$) {
        int l = 0;
        if (obj != null) {
            if (obj instanceof String) {
                if (is$) {
                    if (!TextUtils.isEmpty(String.valueOf(obj))) {
                        l = TypeUtils.parseIntOrDefault(String.valueOf(obj));
                    }
                } else {
                    l = ((String) obj).toString().length();
                }
            } else if (obj instanceof List<?>) {
                l = ((List<?>) obj).size();
            } else if (obj instanceof Map<?, ?>) {
                l = ((Map<?, ?>) obj).size();
            } else if (obj instanceof Object) {
                l = obj.toString().length();
            }
        }
        return l;
    }
}
