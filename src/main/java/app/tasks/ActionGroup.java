/*
 * Groups three shared singletons that are picked by kind. As DismissListener every instance does
 * nothing after the alert. As a Realm transaction, kind 1 empties the favourites, kind 2 empties
 * the quotes and kind 0 changes nothing.
 */
package app.tasks;

import core.DismissListener;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Kedvenc;
import io.realm.Realm;

/**
 * Shared callbacks without state. LOAD follows the "Ok" of the no-network alert before a download,
 * where nothing more is to be done. CLEAR_FAVORITES deletes every favourite and CLEAR_OFFLINE the
 * stored items (the offline content).
 */
public final class ActionGroup implements DismissListener, Realm.Transaction {
    public static final ActionGroup LOAD = new ActionGroup(0);
    public static final ActionGroup CLEAR_FAVORITES = new ActionGroup(1);
    public static final ActionGroup CLEAR_OFFLINE = new ActionGroup(2);

    public final int kind;

    public ActionGroup(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void execute(Realm realm) {
        // The deletion runs inside the caller's transaction, so it is undone if that transaction
        // fails.
        if (kind == 1) realm.where(Kedvenc.class).findAll().deleteAllFromRealm();
        else if (kind == 2) realm.where(Idezet.class).findAll().deleteAllFromRealm();
    }
}
