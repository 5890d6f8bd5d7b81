/*
 * Packs three singletons into one class, chosen by kind. Every instance does nothing on dismiss.
 * As a Realm transaction only kind 2 acts, deleting all prayers, and kinds 0 and 1 leave the Realm
 * unchanged.
 */
package app.tasks;

import core.DismissListener;
import hu.ralranex.model.Imadsag;
import io.realm.Realm;

/**
 * Shared callbacks without state. WEB and INSTANCE follow the "Ok" of the no-network alert on the
 * web and video screens, where nothing more is to be done. CLEAR deletes the stored prayers, the
 * second half of deleting the offline content.
 */
public final class VideoBaseDelegate implements DismissListener, Realm.Transaction {
    public static final VideoBaseDelegate WEB = new VideoBaseDelegate(0);
    public static final VideoBaseDelegate INSTANCE = new VideoBaseDelegate(1);
    public static final VideoBaseDelegate CLEAR = new VideoBaseDelegate(2);

    public final int kind;

    public VideoBaseDelegate(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void execute(Realm realm) {
        // findAll selects every Imadsag, so none survives. On an empty table this changes nothing.
        if (kind == 2) realm.where(Imadsag.class).findAll().deleteAllFromRealm();
    }
}
