/*
 * Lets the user go through the CSV entries of one parancs at a time and check those that apply,
 * shown as checkboxes in a ListView. initContent wires ten buttons and a back button to listeners
 * with request codes, loads every gyonas.csv row into bunokList and attaches ParancsAdapter to
 * filteredList. showParancs hides the button panel and runs a ParancsLoadTask. setListView
 * rebuilds filteredList through fillQuestions and pushes it into the adapter on the UI thread, or
 * clears the adapter for 0. Check states come from stored Buneim records and are written onto the
 * shared Bunok objects.
 */
package hu.ralranex.activities;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;

import hu.RalraNex.R;
import hu.ralranex.model.Buneim;
import hu.ralranex.model.Bunok;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmResults;
import java.util.Iterator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.ralranex.listeners.ToolbarActivity;
import app.ralranex.listeners.GyonasPreClickListener;
import ui.ParancsSelectListener;
import ui.ParancsNavListener;
import ui.ParancsCheckListener;
import ui.ParancsLoadTask;

import app.data.RealmDataAccess;

import au.com.bytecode.opencsv.CSVReader;

public class ActivityGyonasPre extends ToolbarActivity {

	public ScrollView scrollView=null;
	public ParancsAdapter adapter;
	public Button backButton=null;
	/**
	 * Entries of the selected parancs only; the adapter keeps the list object it was built with,
	 * so a replacement list reaches the screen only through updateListRunnable.
	 */
	public ArrayList<Bunok> filteredList=null;
	/**
	 * Every CSV entry in file order; fillQuestions picks from it and sets ischecked on these same
	 * objects.
	 */
	public ArrayList<Bunok> bunokList=null;
	/**
	 * Stays -1 until showParancs records a choice.
	 */
	public Integer selectedParancs=-1;
	public static final int REQUEST_NONE = 0;
	
	@Override
	public int getLayoutId() {
		return R.layout.activitygyonas_pre;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.gyonas_pre);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initContent() {
		this.scrollView = findViewById(R.id.parancsScroll);
		Button parancs1Button = findViewById(R.id.parancs1);
		Button parancs2Button = findViewById(R.id.parancs2);
		Button parancs3Button = findViewById(R.id.parancs3);
		Button parancs4Button = findViewById(R.id.parancs4);
		Button parancs5Button = findViewById(R.id.parancs5);
		Button parancs6Button = findViewById(R.id.parancs6);
		Button parancs7Button = findViewById(R.id.parancs7);
		Button parancs8Button = findViewById(R.id.parancs8);
		Button parancs9Button = findViewById(R.id.parancs9);
		Button parancs10Button = findViewById(R.id.parancs10);
		this.backButton = findViewById(R.id.parancsBack);
		
		// Request codes 0 to 3 are spread over three listener types, and the back button uses
		// ParancsNavListener with 0.
		parancs1Button.setOnClickListener(new ParancsSelectListener(this, REQUEST_NONE));
		parancs2Button.setOnClickListener(new GyonasPreClickListener(this, REQUEST_NONE));
		parancs3Button.setOnClickListener(new ParancsSelectListener(this, 1));
		parancs4Button.setOnClickListener(new ParancsNavListener(this, 1));
		parancs5Button.setOnClickListener(new GyonasPreClickListener(this, 1));
		parancs6Button.setOnClickListener(new ParancsSelectListener(this, 2));
		parancs7Button.setOnClickListener(new ParancsNavListener(this, 2));
		parancs8Button.setOnClickListener(new GyonasPreClickListener(this, 2));
		parancs9Button.setOnClickListener(new ParancsSelectListener(this, 3));
		parancs10Button.setOnClickListener(new ParancsNavListener(this, 3));
		this.backButton.setOnClickListener(new ParancsNavListener(this, REQUEST_NONE));

		this.filteredList = new ArrayList<>();
		this.bunokList = new ArrayList<>();
		ArrayList<String[]> csvData=new ArrayList<>();
		try
	    {
	        AssetManager am = dialogs.assetManager;
	        InputStream inputStream = am.open("gyonas.csv");
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	        CSVReader csvReader = new CSVReader(inputStreamReader);
	        csvReader.readNext();
	        String[] line;
	        while ((line = csvReader.readNext()) != null) {
	            csvData.add(line);
	        }
	        csvReader.close();
	    }
	    catch (Exception ex)
	    {
				Log.e("RalraNex_EXP", "GyonasPre:readCsv", ex);
	    }
    	if(csvData.size() > 0)
    	{
	    	try
	    	{
		        // Same layout as in ActivityGyonasFin: column 9 text, 0 parancs, 1 kerdes; a bad
		        // row ends parsing and keeps the rows before it.
		        for(String[] line: csvData)
		        {
		        	Bunok bun = new Bunok();
					bun.setischecked(false);
					bun.settext(line[9]);
					bun.setparancs(Integer.parseInt(line[0]));
					bun.setKerdes(Integer.parseInt(line[1]));
		        	this.bunokList.add(bun);
		        }
		    }
		    catch (Exception e)
		    {
				Log.e("RalraNex_EXP", "GyonasPre:InsertBunok", e);
		    }
	    }
			
		// The adapter holds this exact list object, so adds and clears through the adapter change
		// it.
		this.adapter = new ParancsAdapter(this, this.filteredList);
		ListView lView = findViewById(R.id.gyonasPreList);
		lView.setAdapter(this.adapter);
	}
	
	/**
	 * Appends to filteredList without clearing it, so the caller must supply an empty list first,
	 * as setListView does.
	 */
	public final void fillQuestions(Integer nth)
    {
		try
		{
		    Realm r = ((RealmDataAccess) this.storage).getRealm();
	        RealmQuery<Buneim> query = r.where(Buneim.class);
	        RealmResults<Buneim> result = query.findAll();
	        if(result.size() > 0)
	        {
		        for(Bunok bun : this.bunokList)
		        {
		        	// An entry of parancs nth is checked only if a stored record has its kerdes as
		        	// bunId and nth as parancsId; for example stored (bunId 5, parancsId 3) checks
		        	// parancs 3, kerdes 5 but not parancs 2, kerdes 5.
		        	if(bun.getparancs().equals(nth))
		        	{
		        		boolean isStored=false;
		        		Iterator<Buneim> resultIterator = result.iterator();
		        		while(resultIterator.hasNext())
		        		{
		        			Buneim stored = resultIterator.next();
		        			if(stored.get_bunId().equals(bun.getKerdes()) && stored.get_parancsId().equals(nth))
		        			{
		        				isStored = true;
		        				break;
		        			}
		        		}
		        		if(isStored)
		        		{
			        		bun.setischecked(true);
		        		}
		        		else
		        		{
				        	bun.setischecked(false);
		        		}
			        	this.filteredList.add(bun);
		        	}
		        }
	        }
	        else
	        {
		        // With no stored records the scan is skipped and every entry of nth is added
		        // unchecked.
		        for(Bunok bun : this.bunokList)
		        {
		        	if(bun.getparancs().equals(nth))
		        	{
			        	bun.setischecked(false);
			        	this.filteredList.add(bun);
		        	}
		        }
	        }
		}
	    catch (Exception e)
	    {
				Log.e("RalraNex_EXP", "ActivityGyonasPre:fillQuestions", e);
	    }
    }
	
	public class ParancsAdapter extends ArrayAdapter<Bunok> {

		public final ArrayList<Bunok> items;
		public final Context context;
		
		public ParancsAdapter(Context context, ArrayList<Bunok> items) {
			super(context, R.layout.viewparancs, items);
			this.items = items;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		try
		{
			// Recycled rows keep their view and get new text, listener and state below.
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.viewparancs, parent, false);
			}
			Bunok item = items.get(position);
		    if(item != null)
		    {
	    		CheckBox chb = convertView.findViewById(R.id.parancsChb);
	    		if(chb != null)
	    		{
	    		    chb.setText(item.gettext());
	    		    boolean checked = item.getischecked();
	    		    // The listener is attached before setChecked, so a state change made while
	    		    // binding is reported to ParancsCheckListener for this position.
	    		    chb.setOnCheckedChangeListener(new ParancsCheckListener(ActivityGyonasPre.this, chb, position));
		    		chb.setChecked(checked);
	    		}
    	  }
		}
		catch (Exception e)
		{
			Log.e("RalraNex_EXP", "ActivityGyonasPre:getView", e);
		}
				
		return convertView;
		}
	}
	
	public final Runnable updateListRunnable = new Runnable() {
		public void run() {
			// Ui elements are updated here
			try
		    {
				if(filteredList != null &&  filteredList.size() > 0)
		        {
		        	adapter.notifyDataSetChanged();
		        	// Copies each entry of the current filteredList into the adapter with add,
		        	// which appends to the adapter's own list; when filteredList is empty only the
		        	// final notify runs.
		        	for (int i = 0; i < filteredList.size(); i++) 
		        	{
						adapter.add(filteredList.get(i));
				    }
		        }
		        adapter.notifyDataSetChanged();
		    }
		    catch (Exception ex)
		    {
				Log.e("RalraNex_EXP", "GyonasPre:returnRes", ex);
		    }
		};
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.storage.close();
	}

	public final void setListView(int nth) 
	{
		try
		{
			// A fresh list, so fillQuestions never appends to entries from an earlier choice.
			this.filteredList = new ArrayList<>();
			if(nth != 0)
			{
				fillQuestions(nth);
				this.runOnUiThread(this.updateListRunnable);
			}
			else
			{
				// A value of 0 empties the adapter's list so no entries are shown.
				this.adapter.clear();
		    	this.adapter.notifyDataSetChanged();
			}
		}
		catch(Exception e)
		{
			Log.e("RalraNex_EXP", "setListView", e);
		}
	}

	public final void showParancs(int nth) 
	{
		this.selectedParancs = nth;
	    scrollView.setVisibility(View.GONE);
		this.backButton.setVisibility(View.VISIBLE);
		ParancsLoadTask task = new ParancsLoadTask(this, nth);
		// run is called directly rather than through a thread or executor.
		task.run();
	}
}
