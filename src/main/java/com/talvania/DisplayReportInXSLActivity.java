/*
 * Shows a report inside a WebView by loading an embedded document viewer page whose url parameter
 * names the document. The toolbar shows the title "Report" and an up arrow, and AppWebViewClients
 * keeps link navigation inside the same WebView.
 */
package com.talvania;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.utility.Constant;

public class DisplayReportInXSLActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_xls_report);

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(Constant.actionBarTitle(DisplayReportInXSLActivity.this, "Report"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        WebView mWebView = findViewById(R.id.containWebView);
        mWebView.setWebViewClient(new AppWebViewClients());
        // JavaScript is enabled for the viewer page, and the wide viewport lets the page lay
        // itself out at its own width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + "YOUR_DOC_URL_HERE");

    }

    public class AppWebViewClients extends WebViewClient {

        /**
         * Loading the URL here and returning true keeps every followed link inside this WebView
         * rather than handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


    }

}
