/*
 * Shows a fixed list of three readings in a RecyclerView through GyonasAdapter. Each Idezet takes
 * its title and source from string resources and carries a position number as its content instead
 * of text.
 */
package hu.ralranex.activities;

import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.util.CustomLinearLayoutManager;

import java.util.ArrayList;

import app.ralranex.listeners.ToolbarActivity;

import adapters.GyonasAdapter;

public class ActivityGyonasOlvas extends ToolbarActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activitystandard;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.gyonas_olv);
	}

	@Override
	public void initContent() {
		try
	    {
	        RecyclerView rView = findViewById(R.id.simpleList);
	        // Fixed size fits because the list is built once and never changed afterwards.
	        rView.setHasFixedSize(true);
	        rView.setLayoutManager(new CustomLinearLayoutManager(this));
	        rView.setItemAnimator(new DefaultItemAnimator());
	        // Items are added in display order, and their content values 1 to 3 tell them apart.
	        ArrayList<Idezet> idezetList = new ArrayList<>();
	        Idezet reading1 = new Idezet();
			reading1.set_title(getString(R.string.kiismerionmagat));
			reading1.set_content("1");
			reading1.set_forras(getString(R.string.onismeretikerdesek));
			idezetList.add(reading1);
			Idezet reading2 = new Idezet();
			reading2.set_title(getString(R.string.gondolatok4pont));
			reading2.set_content("2");
			reading2.set_forras(getString(R.string.istenterverolam));
			idezetList.add(reading2);
			Idezet reading3 = new Idezet();
			reading3.set_title(getString(R.string.reszleteklegyferfi));
			reading3.set_content("3");
			reading3.set_forras(getString(R.string.larryrichards));
			idezetList.add(reading3);
	        GyonasAdapter adapter = new GyonasAdapter(this, idezetList);
		    rView.setAdapter(adapter);
	    }
	    catch (Exception ex)
	    {
				// A failure is only logged, and the list may then have no adapter.
				Log.e("RalraNex_EXP", "ActivityGyonasOlvas:SetData", ex);
	    }
	}

}
