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

/**
 * Lists three fixed readings for preparing for confession.
 */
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
	        RecyclerView rView = (RecyclerView)findViewById(R.id.simpleList);
	        // Fixed size is valid because the list is built once and never changes.
	        rView.setHasFixedSize(true);
	        rView.setLayoutManager(new CustomLinearLayoutManager(this));
	        rView.setItemAnimator(new DefaultItemAnimator());
	        ArrayList<Idezet> idezetList = new ArrayList<>();
	        Idezet _i1 = new Idezet();
			_i1.set_title(getString(R.string.kiismerionmagat));
			// The content is only the entry's number string, "1" to "3", matching its position in
			// the list.
			_i1.set_content("1");
			_i1.set_forras(getString(R.string.onismeretikerdesek));
			idezetList.add(_i1);
			Idezet _i2 = new Idezet();
			_i2.set_title(getString(R.string.gondolatok4pont));
			_i2.set_content("2");
			_i2.set_forras(getString(R.string.istenterverolam));
			idezetList.add(_i2);
			Idezet _i3 = new Idezet();
			_i3.set_title(getString(R.string.reszleteklegyferfi));
			_i3.set_content("3");
			_i3.set_forras(getString(R.string.larryrichards));
			idezetList.add(_i3);
	        GyonasAdapter adapter = new GyonasAdapter(this, idezetList);
		    rView.setAdapter(adapter);
	    }
	    catch (Exception ex)
	    {
				Log.e("RalraNex_EXP", "ActivityGyonasOlvas:SetData", ex);
	    }
	}

}
