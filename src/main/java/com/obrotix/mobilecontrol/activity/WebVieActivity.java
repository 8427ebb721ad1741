/*
 * Shows one web page full screen under a title bar. initDatas reads the "title" and "url" jump
 * parameters and then calls initView, which sets up the WebView, shows the title, loads the url
 * and colours the status bar. The back image finishes the activity.
 */
package com.obrotix.mobilecontrol.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrotix.mobilecontrol.R;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.NightModeUtil;
import com.tools.baseframework.util.StatusBarUtil;

@Layout(R.layout.activity_webview)
@DarkStatusBarTheme(true)
public class WebVieActivity extends BaseActivity {
    private WebView webview;
    private WebSettings webSettings;

    String showTitleContent = "";
    String url = "";

    @BindView(R.id.back)
    private ImageView back;

    @BindView(R.id.title)
    private TextView title;


    @Override
    public void initViews() {

    }

    @Override
    public void setEvents() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // Both values must be read before initView runs, since it uses them for the title text and
        // the first page load.
        showTitleContent = (String)parameter.get("title");
        url = (String)parameter.get("url");
        initView();

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    private void initView(){
        webview = findViewById(R.id.webview);
        webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        // Returning true after loadUrl keeps every link the page follows inside this same WebView
        // instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        title.setText(showTitleContent);
        webview.loadUrl(url);
        // 设置 WebView 支持 JavaScript
        webSettings.setJavaScriptEnabled(true);

        // The status bar first takes the app colour, then its icon mode follows the night-mode
        // flag: dark when true, light when false.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorGujin_normal), 1);
        boolean nightMode = NightModeUtil.getNightMode();
        if (nightMode) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
    }
    // 注入字体大小设置的 JavaScript 代码
    private void injectFontSizeScript(WebView webView, int fontSize) {
        // Builds a one-line script that sets the body's webkitTextSizeAdjust to fontSize percent
        // (120 gives '120%'), and runs it in the loaded page with no result callback.
        String javascript = "javascript:document.body.style.webkitTextSizeAdjust='" + fontSize + "%';";
        webView.evaluateJavascript(javascript, null);
    }
}
