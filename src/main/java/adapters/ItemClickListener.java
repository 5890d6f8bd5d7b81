/*
 * Handles taps on IdezetAdapter rows by choosing a detail activity from the item's MenuId and
 * starting it from the adapter's activity. It passes the item's nid, the type's string form, the
 * heading and a false favourite flag.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import hu.ralranex.activities.ActivityAudioDetail;
import hu.ralranex.activities.ActivityBookDetail;
import hu.ralranex.activities.ActivityDetail;
import hu.ralranex.util.SourceIds.MenuId;

    public final class ItemClickListener implements View.OnClickListener {
        public final IdezetAdapter adapter;
        public final String itemId;
        public final MenuId itemType;
        public final String itemTitle;

        public ItemClickListener(IdezetAdapter adapter, String itemId, MenuId itemType, String itemTitle) {
            this.adapter = adapter;
            this.itemId = itemId;
            this.itemType = itemType;
            this.itemTitle = itemTitle;
        }

        @Override
         public final void onClick(View v) {
            Activity activity = adapter.activity;
            Intent intent;
            try {
                // Six audio types open the audio screen, book opens the book screen, and every
                // other type falls through to the generic detail screen.
                if (itemType.equals(MenuId.prayasyougo) ||
                        itemType.equals(MenuId.audiobarsi) ||
                        itemType.equals(MenuId.audiopalferi) ||
                        itemType.equals(MenuId.audiohorvath)||
                        itemType.equals(MenuId.audiotaize) ||
                        itemType.equals(MenuId.audionapievangelium)) {
                    intent = new Intent(activity, ActivityAudioDetail.class);
                } else if (itemType.equals(MenuId.book)) {
                    intent = new Intent(activity, ActivityBookDetail.class);
                } else {
                    intent = new Intent(activity, ActivityDetail.class);
                }
                intent.putExtra("nid", itemId);
                // The receiving screen gets the type only in its string form.
                intent.putExtra("type", itemType.toString());
                intent.putExtra("finaltitle", itemTitle);
                intent.putExtra("isFav", false);
                // A failure anywhere above, including a null type, is logged by the catch, and no
                // screen opens.
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "ActivityItemList:StartActivityByListClick", e);
            }
        }
    }
