/*
 * Shows a splash screen, then after a 1.5-second delay applies the saved language and routes to
 * the tour, login or main screen. The login and tour flags are read once in onCreate, before the
 * delay, and used when the delayed task runs. Pending tasks are cleared on back press and on
 * destroy, so leaving early triggers no navigation.
 */
package com.talvania;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Language;
import com.talvania.utility.Utils;

public class SplashActivity extends AppCompatActivity {
   
	/**
	 * Delay in milliseconds before the routing runnable runs.
	 */
	private static int TIME_OUT = 1500;
	boolean isRedirectToHome = false;
	private boolean isTourVisited = false;
	Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

		isRedirectToHome = AppSharePrefs.getInstance().isLoggedIn(this);
		isTourVisited = AppSharePrefs.getInstance().isTourVisited(this);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mySuperIntent = null;

				String strLanguageCode = Utils.getStringPreferences(SplashActivity.this, Language.PREFS_LANGUAGE);
				// Only "hi" and "gu" are kept. A missing code or any other value falls back to
				// "en".
				if (strLanguageCode == null) {
					Language.setLanguage(SplashActivity.this, "en");
				} else if (strLanguageCode.equals("hi")) {
					Language.setLanguage(SplashActivity.this, "hi");
				} else if (strLanguageCode.equals("gu")) {
					Language.setLanguage(SplashActivity.this, "gu");
				} else {
					Language.setLanguage(SplashActivity.this, "en");
				}

				// An unvisited tour takes priority and always opens TourActivity, whatever the
				// login state.
				if (!isTourVisited) {
					mySuperIntent = new Intent(SplashActivity.this, TourActivity.class);
				} else {
					if (isRedirectToHome) {
						// A "type" extra is forwarded with Notification set to true. Without it,
						// Notification is false.
						if (getIntent().hasExtra("type")) {
							mySuperIntent = new Intent(SplashActivity.this, MainActivity.class);
							mySuperIntent.putExtra("type", getIntent().getStringExtra("type"));
							mySuperIntent.putExtra("Notification", true);
						} else {
							mySuperIntent = new Intent(SplashActivity.this, MainActivity.class);
							mySuperIntent.putExtra("Notification", false);
						}
					} else {
						mySuperIntent = new Intent(SplashActivity.this, LoginActivity.class);
					}
				}

				startActivity(mySuperIntent);
				finish();
			}
		}, TIME_OUT);

    }

	@Override
	public void onBackPressed() {
		handler.removeCallbacksAndMessages(null);
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
