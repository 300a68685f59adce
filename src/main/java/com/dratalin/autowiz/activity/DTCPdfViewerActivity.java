/*
 * Loads a web page for the document named by the "filename" intent extra and shows it in a
 * WebView. It logs a screen view first, then appends the extra to a base address and loads the
 * result with JavaScript enabled and a default WebChromeClient attached.
 */
package com.dratalin.autowiz.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratalin.autowiz.R;
import com.dratalin.autowiz.analytics.AutoWizAnalytics;

public class DTCPdfViewerActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private WebView mPdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_pdf_viewer);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AutoWizAnalytics.logScreenName(mFirebaseAnalytics,
                DTCPdfViewerActivity.this,
                "DTCDetailsScreen",
                "DTCDetailsScreen");

        mPdfView = (WebView) findViewById(R.id.wv_pdf_dtc);
        String mPdfFileName = getIntent().getStringExtra("filename");
        // The base comes from the autowiz.webapp system property, falling back to the built-in
        // address. The file name is appended with no separator, so any base set there needs its
        // own trailing slash.
        String mPdfURL = System.getProperty("autowiz.webapp", "https://www.vehicle-app.example/webapp/")+mPdfFileName;
        mPdfView.getSettings().setJavaScriptEnabled(true);
        mPdfView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mPdfView.setWebChromeClient(new WebChromeClient());
        mPdfView.loadUrl(mPdfURL);
    }
}
