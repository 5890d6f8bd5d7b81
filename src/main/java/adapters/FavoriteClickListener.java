/*
 * Opens the detail screen for one favorite when its row is tapped. It uses the adapter's activity
 * as context and passes the stored nid, the type name and the title as extras, with isFav set to
 * true.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import hu.ralranex.activities.ActivityDetail;
import hu.ralranex.util.SourceIds;

import java.util.Objects;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteAdapter adapter;
    public final String nid;
    public final SourceIds.MenuId type;
    public final String title;

    public FavoriteClickListener(FavoriteAdapter adapter, String nid, SourceIds.MenuId type, String title) {
        this.adapter = adapter;
        this.nid = nid;
        this.type = type;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = adapter.activity;
        // A null activity throws here, outside the try, so it is not caught and logged the way a
        // failed start is.
        Objects.requireNonNull(activity);
        try {
            Intent intent = new Intent(activity, ActivityDetail.class);
            intent.putExtra("nid", nid);
            intent.putExtra("type", type.toString());
            intent.putExtra("finaltitle", title);
            intent.putExtra("isFav", true);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityKedvencek:StartActivityByListClick", e);
        }

    }
}
