/*
 * Shows an embedded YouTube video in a WebView under a black status bar. onCreate reads the
 * "FIRST-VIDEO" extra, which defaults to true, and passes it to setWebView. setWebView enables
 * JavaScript, keeps link navigation inside the WebView, and loads a fixed iframe given as inline
 * HTML instead of a URL.
 */
package com.elmerio.diva.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmerio.diva.R;
import com.elmerio.diva.managers.AppManager;

public class VideosViewerActivity extends BaseActivity {
    public static int startingPhotoIndex = 0;

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_viewer);
        changeStatusBarColor(getResources().getString(R.color.black));
        AppManager.getInstance(this);

        boolean isFirstVideo = true;
        // getBooleanExtra returns true when the intent has no "FIRST-VIDEO" extra.
        isFirstVideo = getIntent().getBooleanExtra("FIRST-VIDEO",true);

        setWebView(isFirstVideo);
    }

    private void setWebView(boolean isFirstVideo){
        webView = (WebView) findViewById(R.id.videoview);

        int h = AppManager.getInstance(VideosViewerActivity.this).getScreenHeight(VideosViewerActivity.this);
        int height = h/2;
        int width = AppManager.getInstance(VideosViewerActivity.this).getScreenWidth(VideosViewerActivity.this);

        // Returning false lets the WebView load each navigated URL itself instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The embedded player needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);

        // loadData renders this string as the whole page, so the iframe is the only content and
        // has no explicit size.
        webView.loadData("<iframe src=https://www.youtube.com/embed/XLZGBzgMTKo frameborder=0></iframe>",
                "text/html", "utf-8");
    }

    /**
     * Same color handling as VerifyNumberActivity: applied only on API 21 and above, and it throws
     * if the string cannot be parsed.
     */
    private void changeStatusBarColor(String colorHex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorHex));
        }
    }
}
