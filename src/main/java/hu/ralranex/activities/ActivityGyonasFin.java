/*
 * Builds a read-only text from an HTML asset and fills its {{bunok}} placeholder with list items
 * for the entries stored in Realm. initContent first loads every data row of gyonas.csv into
 * bunokList, then wires the checkbox and calls fillHtml, so bunokList must be filled before
 * fillHtml runs. fillHtml matches the CSV rows against stored Buneim records and adds the first
 * stored GyonasiJegyzet note. When anything was found it also records the current time in shared
 * preferences. The share menu item flattens the finished html and offers it in a dialog.
 */
package hu.ralranex.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import hu.RalraNex.R;
import hu.ralranex.model.Buneim;
import hu.ralranex.model.Bunok;
import hu.ralranex.model.GyonasiJegyzet;
import hu.ralranex.util.SourceIds;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmResults;
import java.util.Iterator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.ralranex.listeners.DialogActionClickListener;
import app.ralranex.listeners.CopyShareClickListener;
import app.ralranex.listeners.GyonasCheckedChangeListener;
import app.ralranex.listeners.ToolbarActivity;

import app.data.RealmDataAccess;

import au.com.bytecode.opencsv.CSVReader;

import ralranex.ui.HtmlTagHandler;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ActivityGyonasFin extends ToolbarActivity {
	
	/**
	 * Set in initContent; fillHtml writes the rendered result into it, so it must be set before
	 * fillHtml is called.
	 */
	public TextView textView=null;
	/**
	 * Asset HTML after placeholder substitution; the share action reads it, so it always reflects
	 * the last fillHtml call.
	 */
	public String html="";
	public String bunokHtml="";
	/**
	 * One entry per CSV data row, in file order, which also fixes the order of the generated list
	 * items.
	 */
	public ArrayList<Bunok> bunokList=null;
	public String shareText="";

	@Override
	public int getLayoutId() {
		return R.layout.activitygyonas_fin;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.gyonas_fin);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initContent() {

		bunokList = new ArrayList<>();
		ArrayList<String[]> csvData=new ArrayList<String[]>();
		try
	    {

	        AssetManager am = dialogs.assetManager;
	        InputStream inputStream = am.open("gyonas.csv");
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	        CSVReader csvReader = new CSVReader(inputStreamReader);
	        // Skips the header row.
	        csvReader.readNext();
	        String[] line=null;
	        // Rows are kept as raw string arrays and parsed only after the whole file is read, so
	        // a read error keeps whatever rows were already collected.
	        while ((line = csvReader.readNext()) != null) {
	            csvData.add(line);
	        }
	        csvReader.close();

	    }
	    catch (Exception ex)
	    {
			Log.e("RalraNex_EXP", "readCsv", ex);
	    }
	    if(csvData.size() > 0)
	    {
	    	try
	    	{
	    		// Column 9 is the text, column 0 the parancs number and column 1 the kerdes
	    		// number; a non-numeric value or a row with fewer than ten columns throws, ends
	    		// the loop and keeps only the rows before it.
	    		for(String[] line: csvData)
	    		{
	    			Bunok bun = new Bunok();
	    			bun.setischecked(false);
	    			bun.settext(line[9]);
	    			bun.setparancs(Integer.parseInt(line[0]));
	    			bun.setKerdes(Integer.parseInt(line[1]));
	    			bunokList.add(bun);
	    		}
	    	}
		    catch (Exception e)
		    {
				Log.e("RalraNex_EXP", "InsertBunok", e);
		    }
	    }
	    CheckBox gyonasTeljes = findViewById(R.id.gyonasTeljes);
	    textView = findViewById(R.id.gyonasSzovegView);
	    textView.setMovementMethod(LinkMovementMethod.getInstance());
	    // Defaults to true, so on first start the full asset gyonas.html is shown.
	    boolean teljes = settingsStore.readBoolean("gyonasTeljes", true, this);
	    gyonasTeljes.setChecked(teljes);
	    gyonasTeljes.setOnCheckedChangeListener(new GyonasCheckedChangeListener(this, gyonasTeljes));
	    fillHtml(teljes ? "gyonas.html" : "gyonasrovid.html");
	}

	public final void fillHtml(String assetName) {
		try
	    {
	        // Reset first, so a failed read leaves an empty page rather than the previous asset.
	        html = "";
	        StringBuilder buf=new StringBuilder();
	        InputStream input= dialogs.assetManager.open(assetName);
	        BufferedReader in=
	            new BufferedReader(new InputStreamReader(input));
	        String str;
	        // readLine strips line terminators and they are not put back, so a word ending one
	        // line and a word starting the next are joined with no space.
	        while ((str=in.readLine()) != null) {
	            buf.append(str);
	        }
	        in.close();
	        html = buf.toString();
	    }
	    catch (Exception e)
	    {
				Log.e("RalraNex_EXP", "GyonasFin:InsertHtml", e);
	    }
	    bunokHtml = "";
	    try
		{
	    	StringBuilder buf=new StringBuilder();
		    Realm realm = ((RealmDataAccess) this.storage).getRealm();
	        RealmQuery<Buneim> bunQuery = realm.where(Buneim.class);
	        RealmResults<Buneim> allBun = bunQuery.findAll();
	        if(allBun.size() > 0)
	        {
		        // For each CSV entry the stored records are scanned until one has the same kerdes
		        // and parancs numbers, so each entry yields at most one item even if records
		        // repeat, and output order follows the CSV, not Realm. For example a stored pair
		        // (bunId 4, parancsId 2) adds the row with parancs 2 and kerdes 4 as <li><b>2
		        // parancs</b>: text</li>.
		        for(Bunok bun : this.bunokList)
		        {
		        	Iterator<Buneim> bunIterator = allBun.iterator();
		        	while(bunIterator.hasNext())
		        	{
		        		Buneim storedBun = bunIterator.next();
		        		if(storedBun.get_bunId().equals(bun.getKerdes()) 
				        && storedBun.get_parancsId().equals(bun.getparancs()))
				        {
				        	buf.append("<li><b>");
				        	buf.append(bun.getparancs());
				        	buf.append(" parancs</b>: ");
				        	buf.append(bun.gettext());
				        	buf.append("</li>");
				        	break;
				        }
		        	}
		        }
	        }
	        
	        // Only the first stored note is used, appended as the last item after the matched
	        // entries.
	        Realm realmJegyzet = ((RealmDataAccess) this.storage).getRealm();
	        RealmQuery<GyonasiJegyzet> jegyzetQuery = realmJegyzet.where(GyonasiJegyzet.class);
	        RealmResults<GyonasiJegyzet> jegyzet = jegyzetQuery.findAll();
	        if(jegyzet.size() > 0)
	        {
	        	buf.append("<li>");
	        	GyonasiJegyzet jegy = jegyzet.first();
	        	buf.append(jegy.get_jegyzet());
	        	buf.append("</li>");
	        }        
		    bunokHtml = buf.toString();
		}
	    catch (Exception e)
	    {
				Log.e("RalraNex_EXP", "ActivityGyonasFin/GenerateBunokHtml", e);
	    }
	    try
	    {
	    	// Any non-empty result is at least nine characters, like <li></li>, so this passes
	    	// whenever an entry matched or a note exists; only then is the current time saved
	    	// under lastConfession, in milliseconds since the epoch.
	    	if(!TextUtils.isEmpty(bunokHtml) && bunokHtml.length() > 5)
	    	{
		    	html = html.replace("{{bunok}}", bunokHtml);
		    	Date today = Calendar.getInstance().getTime();
		    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		    	editor.putLong("lastConfession", today.getTime());
		    	editor.apply();
	    	}
	    	else
	    	{
	    		// The placeholder is still removed so the literal {{bunok}} does not reach the
	    		// screen.
	    		html = html.replace("{{bunok}}", "");
	    	}
	    }
	    catch (Exception e)
	    {
				Log.e("RalraNex_EXP", "ActivityGyonasFin/SetText", e);
	    }
	    // API 24 and later take an explicit mode flag, older versions use the deprecated overload;
	    // both pass the same HtmlTagHandler.
	    this.textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N 
	    		? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) 
	    				: Html.fromHtml(html, null, new HtmlTagHandler()));
	}

//========= menu ========

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_detail, menu);
		try
		{
		    // The first three items of menu_detail are hidden by position, so these indexes depend
		    // on the item order in that menu resource.
		    menu.getItem(0).setVisible(false);
		    menu.getItem(1).setVisible(false);
		    menu.getItem(2).setVisible(false);
		    // In night mode the share icon is tinted with the secondary colour.
		    if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
		    {
		    	Drawable shareFav = menu.findItem(R.id.shareFav).getIcon();
		    	shareFav.setTint(ContextCompat.getColor(this, R.color.secondary));
			    menu.findItem(R.id.shareFav).setIcon(shareFav);
		    }
		}
		catch (Exception e)
		{
				Log.e("RalraNex_EXP", "ActivityGyonasFin:onCreateOptionsMenu", e);
		}
		return true;
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the storage that fillHtml queries through getRealm.
		this.storage.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			if(item.getItemId() == R.id.shareFav)
			{
		        // List markup is turned into line breaks before sharing, for example
		        // <ul><li>a</li></ul> becomes <br>a<br>.
		        String shareTxt = this.html.replace("<li>", "").replace("</li>", "<br>").replace("<ul>", "<br>").replace("</ul>", "");
		        // The share text is stored on the activity before the dialog is built and shown.
		        this.shareText = buildErrorReportHtml("A gy\u00f3n\u00e1s sz\u00f6vege", shareTxt, SourceIds.MenuId.gyonas, "", "", "");
		        MaterialAlertDialogBuilder builder = createAlertBuilder(this, "Megoszt\u00e1s...");
				if(builder != null)
				{
					@SuppressWarnings("deprecation")
					View view = View.inflate(this, R.layout.resource_selectorshare, null);
					builder.setView(view).setCancelable(true);
					Dialog alert = builder.create();
					TextView share1 = view.findViewById(R.id.share1);
	    			// Each choice receives the dialog it sits in and the same code 3.
	    			share1.setOnClickListener(new DialogActionClickListener(this, alert, 3));
	    			TextView share2 = view.findViewById(R.id.share2);
	    			share2.setOnClickListener(new CopyShareClickListener(this, alert, 3));
					alert.show();
				}
			}
		}
		catch (Exception e)
		{
				Log.e("RalraNex_EXP", "ActivityGyonasFin:onOptionsItemSelected", e);
		}
		// The superclass is called for every item, including share, so its own handling still
		// runs.
		return super.onOptionsItemSelected(item);
	}
}
