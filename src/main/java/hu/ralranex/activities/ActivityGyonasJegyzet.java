/*
 * Lets the user edit and save one note, shown with a character count out of 1000. initContent
 * wires the text watcher and the save and delete buttons, then loads the first stored
 * GyonasiJegyzet into the editor, or leaves it empty when none is stored. canGoBack blocks leaving
 * while saved is false and shows a dialog with a back and a delete choice instead.
 */
package hu.ralranex.activities;

import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import hu.RalraNex.R;
import hu.ralranex.model.GyonasiJegyzet;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import app.ralranex.listeners.ActionClickListener;
import app.ralranex.listeners.DismissAllListener;
import app.ralranex.listeners.DialogDismissListener;
import app.ralranex.listeners.MainClickListener;
import app.ralranex.listeners.JegyzetTextWatcher;
import app.ralranex.listeners.ToolbarActivity;

import app.data.RealmDataAccess;

public class ActivityGyonasJegyzet extends ToolbarActivity {
	
	public CoordinatorLayout mainContent;
	public static final int REQUEST_NONE = 0;
	public EditText noteEdit;
	public TextView charCount;
	public String note="";
	/**
	 * Starts true, so canGoBack lets the user leave until other code marks the note unsaved.
	 */
	public Boolean saved=true;
	public Boolean dirty=false;
	
	@Override
	public int getLayoutId() {
		return R.layout.activitygyonas_jegyzet;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.gyonas_jegyzet);
	}

	@Override
	public void initContent() {
		this.mainContent = findViewById(R.id.main_content);
		this.noteEdit = findViewById(R.id.gyonasiJegyzet);
		this.noteEdit.addTextChangedListener(new JegyzetTextWatcher(this));
		final Button mentes = findViewById(R.id.jegyzetMentes);
		final Button torles = findViewById(R.id.jegyzetTorles);
		this.charCount = findViewById(R.id.jegyzetCharCount);
		mentes.setOnClickListener(new MainClickListener(this, REQUEST_NONE));
		torles.setOnClickListener(new ActionClickListener(this, 1));
		try
	    {
		    Realm realm = ((RealmDataAccess) this.storage).getRealm();
	        RealmQuery<GyonasiJegyzet> jegyzetQuery = realm.where(GyonasiJegyzet.class);
	        RealmResults<GyonasiJegyzet> jegyzet = jegyzetQuery.findAll();
	        if(jegyzet.size() > 0)
	        {
	        	GyonasiJegyzet jg = jegyzet.first();
	        	// This local shadows the note field, so the field keeps its initial empty value
	        	// here.
	        	String note = jg.get_jegyzet();
	        	this.noteEdit.setText(note);
	        	// The label is built as length/1000, for example a 42-character note shows
	        	// 42/1000.
	        	String count = String.valueOf(note.length()) + "/1000";
	        	this.charCount.setText(count);
	        }
	        else
	        {
	        	this.noteEdit.setText("");
	        	this.charCount.setText(R.string.maxjegyzetcount);
	        }
	    }
	    catch (Exception ex)
	    {
				Log.e("RalraNex_EXP", "ActivityGyonasJegyzet:SetData", ex);
	    }
	}

	@Override
	public Boolean canGoBack()
	{
		// Returns false whenever the note is unsaved, even if no dialog builder could be created.
		Boolean canLeave = true;
		if(!this.saved)
		{
			canLeave = false;
			androidx.appcompat.app.AlertDialog.Builder builder = createAlertBuilder(this, "El nem mentett v\u00e1ltoz\u00e1s!");
			if(builder != null)
			{
				builder.setPositiveButton("Vissza", DismissAllListener.gyonasJegyzet);
				builder.setNeutralButton("T\u00f6rl\u00e9s", new DialogDismissListener(this, REQUEST_NONE));
				builder.show();
			}
		}
		return canLeave;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the storage whose Realm initContent read the note from.
		this.storage.close();
	}
}
