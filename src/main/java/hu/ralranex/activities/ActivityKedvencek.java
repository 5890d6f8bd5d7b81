/*
 * Shows the stored Kedvenc records in a scrolling list and lets the menu share, export, import or
 * delete them. initContent builds the worker and a list adapter over the storage query, then asks
 * for external write permission. The answer is kept in writePermission, which gates export and
 * import. The title shows the record count and is refreshed on resume and after an import. storage
 * is used by every step until onDestroy closes it.
 */
package hu.ralranex.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FavoriteAdapter;

import app.ralranex.listeners.ConfirmDialogListener;
import app.ralranex.listeners.DismissAllListener;
import app.ralranex.listeners.NavDrawerActivity;

import androidx.appcompat.app.AppCompatDelegate;

import hu.RalraNex.R;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.util.CustomLinearLayoutManager;
import hu.ralranex.util.MyApp;

import hu.ralranex.workers.FavoritesWorker;

import ralranex.ui.HtmlTextConverter;

import io.realm.RealmResults;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class ActivityKedvencek extends NavDrawerActivity {
	public static final int DEFAULT_VALUE = 0;
	public FavoritesWorker favoritesHelper;
	public CoordinatorLayout mainContent;
	/**
	 * Becomes true once write permission is known to be granted, either at start or from the
	 * request result. Nothing here sets it back to false.
	 */
	public boolean writePermission = false;

	@Override
	public void initContent(Bundle savedInstanceState) {
		try {
			mainContent = findViewById(R.id.main_content);

			// Created only when missing, so a repeated initContent keeps the same worker.
			if (favoritesHelper == null)
				favoritesHelper = new FavoritesWorker(this, cache, storage);

			RecyclerView recyclerView = findViewById(R.id.simpleList);
			// Tells the RecyclerView that adapter changes do not change its own size, so it can
			// skip a full re-layout on updates.
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			// onDestroy closes storage, so it must not be queried after that.
			RealmResults<Kedvenc> kedvencek = storage.queryKedvencs();

			FavoriteAdapter adapter = new FavoriteAdapter(
					this,
					kedvencek,
					new HtmlTextConverter(),
					((MyApp)getApplication()).sourceRepository,
					imageLoader
			);
			recyclerView.setAdapter(adapter);

			// Request code 1 comes back in onRequestPermissionsResult. Until the user answers,
			// export and import stay disabled.
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
			} else {
				writePermission = true;
			}

		} catch (Exception e) {
			// Any failure above is only logged, so the screen may be left partly set up.
			Log.e("RalraNex_EXP", "ActivityKedvencek:SetData", e);
		}
	}

	@Override
	public String getTitleText() {
		try {
			// With 3 records the title reads Kedvencek (3). If counting throws, the plain
			// kedvencek string resource is used instead.
			int count = storage.countFavorites();
			return String.format("Kedvencek (%d)", count);
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityKedvencek:getBaseTitle", e);
			return getString(R.string.kedvencek);
		}
	}

	/**
	 * Uses the same format as getTitleText but writes straight to the action bar. It runs on
	 * resume and after an import so the shown count follows changes.
	 */
	public final void updateFavoriteCount() {
		try {
			int count = storage.countFavorites();
			getSupportActionBar().setTitle(String.format("Kedvencek (%d)", count));
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityKedvencek:SetKedvencekCount", e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_fav, menu);
		try {
			// Only in night mode are the four action icons tinted with the secondary colour. A
			// failure partway leaves the rest untinted, but the menu is still shown because true
			// is returned.
			if (AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES) {
				Drawable drawable = menu.findItem(R.id.favsend).getIcon();
				drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
				menu.findItem(R.id.favsend).setIcon(drawable);
				drawable = menu.findItem(R.id.favexport).getIcon();
				drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
				menu.findItem(R.id.favexport).setIcon(drawable);
				drawable = menu.findItem(R.id.favimport).getIcon();
				drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
				menu.findItem(R.id.favimport).setIcon(drawable);
				drawable = menu.findItem(R.id.favdelete).getIcon();
				drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
				menu.findItem(R.id.favdelete).setIcon(drawable);
			}
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityKedvencek:onCreateOptionsMenu", e);
		}
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activitystandard;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateFavoriteCount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy. Nothing in this activity may touch storage afterwards.
		storage.close();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is read, as only one permission is requested. A denial or an empty
		// result leaves writePermission unchanged.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			writePermission = true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Queried again for each menu action, so share and export work on the current records.
			RealmResults<Kedvenc> kedvencek = storage.queryKedvencs();

			if (item.getItemId() == R.id.favsend) {
				favoritesHelper.shareFavorites(kedvencek, ((MyApp)getApplication()).sourceRepository);
			} else if (item.getItemId() == R.id.favexport) {
				if (writePermission)
					favoritesHelper.exportFavorites(kedvencek);
			} else if (item.getItemId() == R.id.favimport) {
				if (writePermission) {
					favoritesHelper.importFavorites();
					// Only import is followed by a title refresh.
					updateFavoriteCount();
				}
			} else if (item.getItemId() == R.id.favdelete) {
				AlertDialog.Builder builder = super.createAlertBuilder(ActivityKedvencek.this, "Biztos törlöd?");
				// A null builder means no dialog is shown. Otherwise setCancelable(false) makes
				// only the two buttons close it.
				if (builder != null) {
					builder.setCancelable(false);
					ConfirmDialogListener confirmListener = new ConfirmDialogListener(ActivityKedvencek.this, 1);
					builder.setPositiveButton("Igen", confirmListener);
					builder.setNegativeButton("Nem", DismissAllListener.kedvencek);
					builder.show();
				}
			}
			// Only export and import need write permission, so only they tell of it missing.
			if(!writePermission && (item.getItemId() == R.id.favexport || item.getItemId() == R.id.favimport))
				showToast("Nincs engedélyezve az írásjog az Androkatnak", this);
		} catch (Exception e) {
			Log.e("RalraNex_EXP", "ActivityKedvencek:onOptionsItemSelected", e);
		}

		// The superclass result is returned for every item, whether it was handled above or not.
		return super.onOptionsItemSelected(item);
	}
}
