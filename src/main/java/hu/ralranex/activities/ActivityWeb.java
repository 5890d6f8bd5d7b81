/*
 * Shows a chosen website inside an in-app WebView. initContent calls ensureNetwork and then opens
 * a selector dialog with seven buttons. A click passes that button's content description to
 * setData, which lets an "URL" intent extra override it and then maps the key through a JSON
 * object saved under the "website" setting. The resolved address is loaded into a WebView that
 * initWebView sets up with JavaScript and zoom. Back steps through the page history before
 * leaving, and the settings menu item reopens the selector.
 */
package hu.ralranex.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import app.tasks.VideoBaseDelegate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import hu.RalraNex.R;

import java.util.Objects;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatDelegate;


import app.ralranex.listeners.NavDrawerActivity;

import androidx.appcompat.app.AlertDialog;

public class ActivityWeb extends NavDrawerActivity {
	/**
	 * Stays null until initWebView runs; onBackPressed creates it on demand, so back works before
	 * any site is picked.
	 */
	public WebView webView = null;

	@Override
	public void initContent(Bundle savedInstanceState) {
		ensureNetwork(this, VideoBaseDelegate.WEB);
		MaterialAlertDialogBuilder builder = createAlertBuilder(this, "Katolikus weboldalak");
		// A null builder means no dialog is shown and nothing loads.
		if (builder == null)
			return;

		View dialogView = View.inflate(this, R.layout.resource_selectorweb, null);
		builder.setView(dialogView).setCancelable(true);
		// All seven listeners share this one dialog so that any click can dismiss it.
		final AlertDialog dialog = builder.create();

		dialogView.findViewById(R.id.web0).setOnClickListener(createOnClickListener(dialog));
		dialogView.findViewById(R.id.web1).setOnClickListener(createOnClickListener(dialog));
		dialogView.findViewById(R.id.web2).setOnClickListener(createOnClickListener(dialog));
		dialogView.findViewById(R.id.web3).setOnClickListener(createOnClickListener(dialog));
		dialogView.findViewById(R.id.web4).setOnClickListener(createOnClickListener(dialog));
		dialogView.findViewById(R.id.web5).setOnClickListener(createOnClickListener(dialog));
		dialogView.findViewById(R.id.web6).setOnClickListener(createOnClickListener(dialog));

		dialog.show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void setData(String baseUrl) {
		try {
			String siteJson = settingsStore.readString("website", "{}", this);
			JSONObject jsonObject = new JSONObject(siteJson);

			// When the intent carries "URL", it replaces the clicked key, so every button then
			// resolves the same value.
			if (getIntent().hasExtra("URL"))
				baseUrl = getIntent().getStringExtra("URL");
			// A key found in the map is swapped for its stored value, so key "a" with stored
			// {"a":"u"} loads "u"; a key missing from the map is loaded as it stands.
			if (jsonObject.has(baseUrl)) {
				Objects.requireNonNull(baseUrl);
				// A stored value that is not a String throws ClassCastException here, which the
				// catch below only logs.
				baseUrl = (String) jsonObject.get(baseUrl);
			}

			// A null or empty result leaves the current page untouched.
			if (TextUtils.isEmpty(baseUrl))
				return;

			initWebView();
			webView.loadUrl(baseUrl);
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityWeb.SetData: " + e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webmenu, menu);
		try {
			// The icon is tinted only when night mode is forced on, not when it follows the system
			// setting.
			if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
				Drawable drawable = menu.findItem(R.id.websettings).getIcon();
				drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
				menu.findItem(R.id.websettings).setIcon(drawable);
			}
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityWeb:onCreateOptionsMenu", e);
		}
		return true;
	}

	@Override
	public String getTitleText() {
		String text;
		// The "BaseTitle" extra holds a string resource id, not text; app_name is the fallback.
		if (getIntent().hasExtra("BaseTitle"))
			text = getString(getIntent().getIntExtra("BaseTitle", R.string.app_name));
		else
			text = getString(R.string.app_name);
		return text;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activityweb;
	}

	public final View.OnClickListener createOnClickListener(final AlertDialog dialog) {
		return view -> {
			// The clicked view's content description is the key handed to setData, and the dialog
			// closes after loading has started.
			setData(view.getContentDescription().toString());
			dialog.dismiss();
		};
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void initWebView() {
		webView = findViewById(R.id.Webbrowser);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
	}

	@Override
	public void onBackPressed() {
		try {
			if (webView == null) {
				initWebView();
			}
			if (webView.canGoBack())
				webView.goBack();
			else {
				// An open drawer is closed before the default back handling finishes the screen.
				if (drawerLayout.isDrawerOpen(Gravity.START)) {
					drawerLayout.closeDrawer(Gravity.START);
				}
				super.onBackPressed();
			}
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityWeb.onBackPressed: " + e.toString());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.websettings) {
			// A null bundle is enough because initContent only rebuilds the selector dialog.
			initContent(null);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
