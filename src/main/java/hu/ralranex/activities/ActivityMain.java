/*
 * Builds the start screen: applies the saved theme and font scale, sets up the toolbar and a
 * navigation drawer filled from the app's visible items, and prepares a new-version card and a
 * message card. Once write permission is settled, it may start a version check service, and it
 * starts a download service whose reply reaches RefreshHandler through a Messenger. The handler
 * reports the outcome, closes the progress dialog and calls showTip. showTip either shows the
 * message card or, when no card needs attention, opens section -100 and finishes this activity.
 * Back ends the whole process after cancelling the radio notification.
 */
package hu.ralranex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ActionBarDrawerToggle;


import hu.RalraNex.R;
import hu.ralranex.model.ItemModel;
import hu.ralranex.service.DownloadService;
import hu.ralranex.service.VersionCheckService;
import hu.ralranex.util.MyApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.ralranex.listeners.ActionClickListener;
import app.ralranex.listeners.ScreenButtonClickListener;
import app.ralranex.listeners.CoreLib;
import app.ralranex.listeners.MainClickListener;

import app.data.KeyValueStore;
import app.data.PreferenceStore;

import state.AppState;

import ralranex.ui.HtmlTagHandler;

import images.ImageLoader;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class ActivityMain extends CoreLib implements NavigationView.OnNavigationItemSelectedListener {

	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public TextView messageText = null;
	public CardView newVersionCard = null;
	public CardView messageCard = null;
	/**
	 * Created first in onCreate, because the theme, font, screen and tip settings all read from
	 * it.
	 */
	public KeyValueStore settings = null;
	/**
	 * Shown while DownloadService runs. It is dismissed by RefreshHandler, or on a failure in
	 * startRefresh or checkNewVersion.
	 */
	public ProgressDialog progressDialog;
	public ImageLoader iconLoader = null;

	/**
	 * Holds the activity only weakly, so a late reply from the service does not keep a destroyed
	 * activity reachable. A cleared reference turns the message into a no-op.
	 */
	public static class RefreshHandler extends Handler {
		public final WeakReference<ActivityMain> activityRef;
		/**
		 * The passed activity must be an ActivityMain, or the cast throws.
		 */
		public RefreshHandler(Activity activity){
			activityRef = new WeakReference<>((ActivityMain) activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ActivityMain main = activityRef.get();
			if (main != null) {
				// arg1 -1 gives the finished toast, and -1000 or 0 give the server error toast.
				// Any other value shows no toast but still closes the dialog and runs showTip.
				if (msg.arg1 == -1) {
					main.showToast("Frissítés befejezve", main);
				} else if (msg.arg1 == -1000 || msg.arg1 == 0) {
					main.showToast("Hiba, nem érhető el az Ralranex szervere! Vagy próbálja meg később, vagy írjon az info@mail.example email címre!", main);
				}
				// Dismiss failures are swallowed so that showTip still runs.
				try {
					main.progressDialog.dismiss();
				} catch (Exception e) {  }
				main.showTip();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settings = new PreferenceStore();
		String themeSelection = settings.readString("themeSelection", "themeNormal", this);
		int themeMode = AppCompatDelegate.getDefaultNightMode();
		// Maps the saved theme name to the default night mode. Black themes raise it to 2, and
		// normal turns 2 into 1. Any other name leaves it unchanged.
		switch (themeSelection) {
			case "themeBlack1":
			case "themeBlack2":
				if (themeMode < AppCompatDelegate.MODE_NIGHT_YES)
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				break;
			case "themeNormal":
				if (themeMode == AppCompatDelegate.MODE_NIGHT_YES)
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
				break;
			default:
				break;
		}

		iconLoader = new ImageLoader();

		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		// Applied before setContentView so the inflated layout already uses the chosen scale.
		adjustFontScale(conf, getFontScale(settings, this));

		setContentView(R.layout.activitymain);
		setTitle(R.string.app_name);

		// The screen is kept on only when keepscreenon is true. The default is false.
		if (settings.readBoolean("keepscreenon", false,this))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Find our drawer view
		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);

		// The header text size comes from settings. A failure is logged and the rest of setup
		// continues.
		try {
			View header = navigationView.getHeaderView(0);
			TextView txt = header.findViewById(R.id.nav_header_textview);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getNavHeaderTextSize(settings, this) );
		} catch (Exception e) {
 			Log.e("RalraNex_EXP","ActivityMain:nav_header_textview.setTextSize",e);
		}

		Button mainMessageBt = findViewById(R.id.mainMessageBt);
		Button newVersionBt = findViewById(R.id.newversionBt);
		messageText = findViewById(R.id.mainMessageText);
		messageText.setMovementMethod(LinkMovementMethod.getInstance());
		mainMessageBt.setOnClickListener(new MainClickListener(this, 1));
		newVersionBt.setOnClickListener(new ScreenButtonClickListener(this, 1));

		newVersionCard = findViewById(R.id.newversionCV);
		messageCard = findViewById(R.id.mainMessageCV);

		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.ic_menu);
			try {
				Drawable drawable;
				// Night mode tints the navigation icon secondary; otherwise it uses
				// textColorLight.
				if (AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES) {
					drawable = toolbar.getNavigationIcon();
					assert drawable != null;
					drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
				} else {
					drawable = toolbar.getNavigationIcon();
					assert drawable != null;
					drawable.setTint(ContextCompat.getColor(this, R.color.textColorLight));
				}
				toolbar.setNavigationIcon(drawable);
			} catch (Exception e) {
 				Log.e("RalraNex_EXP","ActivityMain:setToolbar",e);
			}

			// The toolbar becomes the support action bar only after its icon is tinted, and before
			// the drawer toggle is attached to it.
			getDelegate().setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
			}

			toolbar.setNavigationOnClickListener(new ActionClickListener(this, 2));

			if (drawerLayout != null) {
				ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
					this,
					drawerLayout,
					toolbar,
					R.string.navigation_drawer_open,
					R.string.navigation_drawer_close);
				// register the toggle as a drawer listener
				drawerLayout.addDrawerListener(drawerToggle);
				// sync the toggle's indicator with the current drawer state
				drawerToggle.syncState();
			}
		}

		// Each visible item becomes a menu entry under its own id. Its icon is found by the
		// drawable name from getImg in this package. An exception stops the remaining items from
		// being added.
		if (drawerLayout != null && navigationView != null) {
			navigationView.setNavigationItemSelectedListener(this);
			try {
				Menu menu = navigationView.getMenu();
				for (ItemModel item : ((MyApp)getApplication()).getVisibleItems()) {
					menu.add(R.id.group1, item.getId(), 0, item.getName());
					int id = this.getResources().getIdentifier(item.getImg(), "drawable", this.getPackageName());
					Drawable drawable = iconLoader.loadDrawable(this, id);
					menu.findItem(item.getId()).setIcon(drawable);
				}
			} catch (Exception e) {
 				Log.e("RalraNex_EXP","ActivityMain:SetupNavDrawer",e);
			}
		}
		progressDialog = new ProgressDialog(this);
		// Cancelable, so the user can close the spinner with back while the download keeps
		// running.
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Frissítés folyamatban");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Run before any refresh so a version already stored from an earlier check shows at once.
		updateNewVersionButton();
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
		} else { //requestPermissions => onRequestPermissionsResult => checkNewVersion immediately!
			// A StartRefresh extra skips only the version check. The refresh still runs.
			if (!getIntent().hasExtra("StartRefresh"))
				checkNewVersion();
			startRefresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			NotificationManager notificationManager = MyApp.notificationManager;
			// The same ID is cancelled on back-exit.
			if (notificationManager!=null)
				notificationManager.cancel(ActivityRadio.RADIO_NOTIFICATION_ID);
		} catch (Exception e) {
 			Log.e("RalraNex_EXP", "ActivityMain: onDestroy", e);
		}

	}

	/**
	 * Starts VersionCheckService, unless it is already running, in either of two cases: online and
	 * never synced, or the last sync older than 24 × 3,600,000 = 86,400,000 ms. The second case
	 * does not test the network. Example: with lastSyncTime 1,000 and now 90,000,000, 86,401,000 <
	 * 90,000,000, so the service is started.
	 */
	public final void checkNewVersion() {
		try {
			if ((isNetworkAvailable(this)
					&& ((MyApp)getApplication()).lastSyncTime == 0)
					|| (((MyApp)getApplication()).lastSyncTime + 24 * 3600000L < System.currentTimeMillis())) { //one day time interval

					if (isServiceStopped(VersionCheckService.class.getName(), this)) {
						Intent intent = new Intent(this, VersionCheckService.class);
						intent.addCategory("VersionCheckService");
						startService(intent);
					}
			}
		} catch (Exception e) {
			try {
				// Closes the spinner in case it is showing, so a failure does not leave it on
				// screen.
				progressDialog.dismiss();
			} catch (Exception ignored) {  }
			Log.e("RalraNex_EXP","ActivityMain:CheckNewVersion",e);
    }
	}

	/**
	 * Closes the drawer if it is open, hands the index to handleActivityStart, then finishes this
	 * activity, so the main screen is left for any index. drawerLayout must be non-null here.
	 */
	public void openSection(int indexClick){
		// Close the navigation drawer
		if (drawerLayout.isDrawerOpen(GravityCompat.START))
			drawerLayout.closeDrawer(GravityCompat.START);

		handleActivityStart(indexClick, this);

		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Back first only closes an open drawer. Otherwise it resets the selected radio to -1,
		// cancels the radio notification and ends the whole process, not just this activity.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			try {
				AppState.updateSelectedRadio(-1);
				NotificationManager notificationManager = MyApp.notificationManager;
				if (notificationManager!=null)
					notificationManager.cancel(ActivityRadio.RADIO_NOTIFICATION_ID);
 			} catch (Exception e) {
				Log.e("RalraNex_EXP", "ActivityMain: cancelRadioNotification", e);
			}
			try {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
				Log.e("RalraNex_EXP", "ActivityMain/Exit", e);
		}
		}
	}

	// This method will trigger on item Click of navigation menu
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// The clicked item's id is used as the section index, matching the ids given to the
		// entries built from getVisibleItems.
		openSection(item.getItemId());
		this.finish();
		return true;
	}

	/**
	 * Can only make the card visible. If the installed versionCode is below the stored newversion
	 * value (default 0), for example 50 < 52, the card is shown. Otherwise its visibility is left
	 * as it is.
	 */
	public final void updateNewVersionButton() {
		try {
			PackageInfo pinfo  = this.getPackageManager().getPackageInfo("hu.RalraNex", 0);
			int versionNumber = pinfo.versionCode;
			int newversion = settings.readInt("newversion",0,this);
			if (versionNumber < newversion) {
				newVersionCard.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
 			Log.e("RalraNex_EXP","ActivityMain:SetNewVersionButton",e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked again on every resume, so a newversion value stored in the meantime shows up.
		updateNewVersionButton();
  }

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Runs the version check and refresh whatever the user answered, so the start flow
		// continues even when permission is denied.
		checkNewVersion();
		startRefresh();
	}

	/**
	 * Only when the network is up and DownloadService is not already running does this show the
	 * spinner and start the service. The Messenger lets the service reply to RefreshHandler, which
	 * then closes the spinner and calls showTip.
	 */
	public final void startRefresh() {
		try {
			if (isNetworkAvailable(this)) {
				if (isServiceStopped(DownloadService.class.getName(), this)) {
					progressDialog.show();
					// start service, result will be based on result receiver
					Intent intent = new Intent(this, DownloadService.class);
					intent.putExtra("MESSENGER", new Messenger(new RefreshHandler(this)));
					intent.addCategory("DownloadService");
					startService(intent);
				} else {
          // The running service already has its reply path, so only a toast is shown here.
          showToast("Frissítés folyamatban", this);
				}
			} else {
        showToast("Nincs internet kapcsolat", this);
        // No service reply will come without a network, so showTip is called here directly.
        showTip();
			}
		} catch (Exception e) {
			try {
				progressDialog.dismiss();
			} catch (Exception ignored) {  }
			Log.e("RalraNex_EXP","ActivityMain:StartRefresh",e);
		}
	}

	/**
	 * While userGuide50 is not true, the message card is shown and the screen stays. Otherwise, if
	 * the new-version card is still GONE, openSection(-100) leaves the main screen, so a pending
	 * update keeps the user here. isFinishing stops either path once the activity is closing.
	 */
	public final void showTip() {
		try {
			boolean read = settings.readBoolean("userGuide50",false,this);

			if (!read && !isFinishing()) {
				String news = "Újdonság:<br>- Igenaptár: napi olvasmányok és evangélium.<br>Dátumválasztóval ugrási lehetőség adott napra.<br>Részletek: <a href=\"https://www.youtube.com/watch?v=pQBOqW5wfeE\">youtube.com/watch?v=pQBOqW5wfeE</a>";
				// The fromHtml form with a mode flag exists from API 24 (N), and older devices use
				// the three-argument form. Both pass HtmlTagHandler for tags the framework does
				// not handle itself.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					messageText.setText(Html.fromHtml(news, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
				} else {
					messageText.setText(Html.fromHtml(news, null, new HtmlTagHandler()));
				}
				messageCard.setVisibility(View.VISIBLE);
			} else {
				if (newVersionCard.getVisibility()==View.GONE && !isFinishing()) {
					openSection(-100);
				}
			}
		} catch (Exception e) {
 			Log.e("RalraNex_EXP","ActivityMain:ShowTip",e);
		}
  }


}
