/*
 * Handles taps on GyonasAdapter rows by opening ActivityDetail from the adapter's activity. It
 * passes the captured title and content, a fixed type and a fixed favourite flag. It also passes a
 * heading from resources and the time of the tap.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityDetail;

import java.util.Calendar;

    public final class GyonasClickListener implements View.OnClickListener {

        public final GyonasAdapter adapter;
        public final String title;
        public final String content;

        public GyonasClickListener(GyonasAdapter adapter, String title, String content) {
            this.adapter = adapter;
            this.title = title;
            this.content = content;
        }

        @Override
         public final void onClick(View v) {
            Intent intent = new Intent(adapter.activity, ActivityDetail.class);
            intent.putExtra("title", title);
            intent.putExtra("type", "gyonas");
            intent.putExtra("finaltitle", adapter.activity.getString(R.string.gyonas_olv));
            // The time of the tap is sent as milliseconds since the epoch, written as a decimal
            // string rather than a long.
            intent.putExtra("date", String.valueOf(Calendar.getInstance().getTime().getTime()));
            intent.putExtra("content", content);
            intent.putExtra("isFav", false);
            adapter.activity.startActivity(intent);
        }
    }
