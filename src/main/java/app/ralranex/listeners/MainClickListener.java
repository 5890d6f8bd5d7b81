/*
 * Click handler shared by several screens; it holds the screen as an Object and casts it according
 * to the action. Action 2 refreshes the radio program. Action 1 resets the user guide tips, calls
 * openSection(-100) and finishes the main screen. Action 0 saves the confession note to Realm
 * asynchronously, and any other action opens the navigation drawer.
 */
package app.ralranex.listeners;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import app.data.NoteTask;
import app.data.RealmDataAccess;
import callbacks.SaveErrorListener;
import callbacks.SaveSuccessListener;
import hu.ralranex.activities.ActivityGyonasJegyzet;
import hu.ralranex.activities.ActivityMain;
import hu.ralranex.activities.ActivityRadio;
import hu.ralranex.util.SourceIds;

/**
 * The action decides the type of target: 2 is ActivityRadio, 1 is ActivityMain, 0 is
 * ActivityGyonasJegyzet, and anything else is NavDrawerActivity. A mismatch throws
 * ClassCastException.
 */
final public class MainClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    /**
     * Any CoreLib subclass is accepted here, so a mismatched pairing of action and screen only
     * fails when the view is clicked.
     */
    public MainClickListener(CoreLib activity, int action) {
        actionId = action;
        target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 2:
                ((ActivityRadio) target).updateRadioProgram();
                break;
            case 1: {
                ActivityMain main = (ActivityMain) target;
                // userGuide50 is set to true first; then the keys userGuide0 up to TIP_COUNT minus
                // 1 are removed from the default shared preferences, with one apply per key.
                main.settings.writeBoolean("userGuide50", true, main);
                // Clears every stored user guide tip flag
                int i = 0;
                try {
                    // An exception stops removal at the current key and leaves later keys in
                    // place; the second block below still runs.
                    for (; i < SourceIds.TIP_COUNT; i++) {
                        String key = "userGuide" + i;
                        PreferenceManager.getDefaultSharedPreferences(main).edit().remove(key).apply();
                    }
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityMain:ShowTip", e);
                }
                try {
                    // finish() comes last, after the card is hidden and openSection(-100) has been
                    // called.
                    main.messageCard.setVisibility(View.GONE);
                    main.openSection(-100);
                    main.finish();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityMain:mainMessageBt:OnClick", e);
                }
                break;
            }
            case 0: {
                ActivityGyonasJegyzet jegyzet = (ActivityGyonasJegyzet) target;
                try {
                    ((RealmDataAccess) jegyzet.storage).getRealm().executeTransactionAsync(new NoteTask(jegyzet.note, 2), SaveSuccessListener.INSTANCE, SaveErrorListener.INSTANCE);
                    jegyzet.saved = Boolean.TRUE;
                    jegyzet.showSnackbar("Mentés sikerült", jegyzet.mainContent);
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityGyonasJegyzet:saveJegyzet", e);
                }
                break;
            }
            default:
                // Opens the navigation drawer from the start side
                ((NavDrawerActivity) target).drawerLayout.openDrawer(Gravity.START);
        }
    }
}
