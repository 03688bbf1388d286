/*
 * Hosts one web page fragment, in a standard layout or, for mode 2, a transparent mini layout,
 * with every setting carried through Intent extras. The static launchers pack the URL, page name,
 * JavaScript controllers, query map, type and mode into an Intent. onCreate reads them back and
 * hands them to the fragment. Key presses go to the fragment first, and goBack uses the "from"
 * extra to choose between returning to the main screen's scene picker and finishing with a slide
 * or a custom animation.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.AnimateCommand;
import com.yibai.hotel.view.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WebViewActivity extends InnActivity {


    private String url;

    private String pageName;
    WebViewFragment webViewFragment;
    int mode;
    /**
     * Read from the "from" extra and 0 when absent. The values 1 and 2 send goBack to
     * MainActivity, and 3 sets RESULT_OK before finishing.
     */
    int fromSource5;

    @Override
    protected final String getPageName() {
        return "webview";
    }

    public static final void start(Context context, String url) {
        launch(context, url, "");
    }

    public static final void startWithPageName(Context context, String url, String pagename) {
        launch(context, url, pagename);
    }

    /**
     * Sets no page name, from or animate extra, so onCreate reads pageName and animateCommand as
     * null and fromSource5 as 0. Controllers are only stored when non-null.
     */
    public static final void startWithOptions(Context context, String url, ArrayList<WebController> webControllers,HashMap<String, Object> query, int type, int mode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (webControllers != null) {
            intent.putExtra("WebControllers", webControllers);
        }
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        intent.putExtra("query",query);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }

    private static void launch(Context context, String url, String pagename) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pagename", pagename);
        // The explicit null makes getSerializableExtra return null, so goBack falls back to the
        // slide-from-right transition.
        intent.putExtra("animate", (Serializable) null);
        if (!(context instanceof Activity)) {
            // AppStartTask opens its page from the application context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }
    AnimateCommand animateCommand;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because setTheme only applies if it is called before the
        // window is set up. A missing mode is 0, which gives the normal layout.
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 2)
            setTheme(R.style.transparentactivity);

        super.onCreate(savedInstanceState);
        if (mode == 2)
            setContentView(R.layout.webview_minifragment_activity);
        else
            setContentView(R.layout.webview_fragment_activity);

        url = getIntent().getStringExtra("url");
        pageName = getIntent().getStringExtra("pagename");
        fromSource5 = getIntent().getIntExtra("from", 0);
        animateCommand = (AnimateCommand) getIntent().getSerializableExtra("animate");


        // An empty or missing URL closes the screen at once, before any fragment is created, so
        // webViewFragment stays null.
        if (TextUtils.isEmpty(url)) {
            goBack();
            return;
        }
        // These extras can be absent, for example after launch(), leaving query and webControllers
        // null and type at -1. They are passed to the fragment as they are.
        query = (HashMap<String, Object>) getIntent().getSerializableExtra("query");
        webControllers = (ArrayList<WebController>) getIntent().getSerializableExtra("WebControllers");
        type = getIntent().getIntExtra("type", -1);
        // After a restore the fragment manager has already re-created the fragment, so a new one
        // is only added on a fresh start. Otherwise the re-created fragment is looked up so key
        // events still reach it.
        if (getSupportFragmentManager().findFragmentById(R.id.webviewfm) == null) {
            webViewFragment = WebViewFragment.newInstance(url, pageName, fromSource5,mode,query,webControllers,type);
            replaceFragment(R.id.webviewfm, webViewFragment);
        } else {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webviewfm);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    int type = -1;
    ArrayList<WebController> webControllers;
    HashMap<String, Object> query;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null fragment here means onCreate bailed out on an empty URL. When onBackKey returns
        // true, the key is consumed and default handling is skipped.
        if (webViewFragment != null) {
            if (webViewFragment.onBackKey(keyCode, event))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void goBack() {
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it, this
        // one included. The scenePicker extra tells it which view to show.
        if (fromSource5==1||fromSource5==2) {

            // SceneActivity is a fragment hosted by MainActivity's search tab.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("scenePicker", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {

            if (fromSource5 == 3) {
                setResult(Activity.RESULT_OK);
            }
            super.goBack();
            // Runs after super.goBack so the exit animation applies to this finish. A supplied
            // AnimateCommand overrides the default slide.
            if(animateCommand!=null){
                animateCommand.finish(this);
            }else{
                ActivityTransition.slideInFromRight(this);
            }

        }

    }

    /**
     * Serializable because a list of these travels inside an Intent extra. Its script and timing
     * fields reach the fragment unchanged.
     */
    public static class WebController implements Serializable {
        private String js;
        private int before;
        private String when;


        public int getBefore() {
            return before;
        }

        public void setBefore(int before) {
            this.before = before;
        }

        public String getJs() {
            return js;
        }

        public void setJs(String js) {
            this.js = js;
        }

        public String getWhen() {
            return when;
        }

        public void setWhen(String when) {
            this.when = when;
        }
    }
}
