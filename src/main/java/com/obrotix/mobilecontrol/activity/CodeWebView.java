/*
 * Shows one of two fixed web pages in a WebView, chosen by the urlType jump parameter: 0 gives the
 * user agreement and its title, and any other value gives the privacy terms. initDatas reads
 * urlType before calling initView, which configures the WebView, loads the page and sets the
 * status bar colour and mode to match night mode.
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

@DarkStatusBarTheme(true)
@Layout(R.layout.code_webview_layout)
public class CodeWebView extends BaseActivity {
    @BindView(R.id.back)
    private ImageView back;
    @BindView(R.id.title)
    private TextView title;
    private WebView webview;
    private WebSettings webSettings;

    int urlType = 0;

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter params) {
        // The cast unboxes the parameter, so the caller must pass urlType as an Integer; a missing
        // value throws here.
        urlType = (int) params.get("urlType");
        initView();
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

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true); // 启用 DOM storage API
        // Returning true after loadUrl keeps tapped links inside this WebView instead of handing
        // them to another app.
        WebViewClient client = new WebViewClient() {
            //设置此方法可在WebView中打开链接,反之用浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webview.setWebViewClient(client);
        title.setText(urlType == 0 ? "用户协议" : "隐私条款");
        webview.loadUrl(urlType == 0 ? "https://app.remote.example/yhxy.html" : "https://app.remote.example/ysxy.html");
        webSettings.setJavaScriptEnabled(true);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorGujin_normal), 1);
        // Dark or light status bar mode follows NightModeUtil, on top of the colour set just
        // above.
        if (NightModeUtil.getNightMode()) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * Sets webkitTextSizeAdjust on the page body to the given percent, e.g. 120 becomes '120%',
     * and discards the script's result.
     */
    private void injectFontSizeScript(WebView webView, int fontSizePercent) {
        String js = "javascript:document.body.style.webkitTextSizeAdjust='" + fontSizePercent + "%';";
        webView.evaluateJavascript(js, null);
    }

}
