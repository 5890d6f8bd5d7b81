/*
 * Carries an owner and a kind. As a Realm transaction only kind 3 acts, removing every quote whose
 * nid equals the owner string, and every other kind returns at once.
 */
package handlers;

import hu.ralranex.model.Idezet;

import io.realm.Realm;

/**
 * Kind 2 only carries its owner, the ActivityVideo, for the video list. Kind 3 is a transaction
 * that deletes the quotes whose nid is the owner.
 */
public final class VideoClickListener implements Realm.Transaction {
    public final int kind;
    public final Object owner;

    public VideoClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute(Realm realm) {
        switch (kind) {
            case 3: {
                // delete the quote
                realm.where(Idezet.class).equalTo("nid", (String) owner).findAll().deleteAllFromRealm();
                return;
            }
            default:
                return;
        }
    }
}
