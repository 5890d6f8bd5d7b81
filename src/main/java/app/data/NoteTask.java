/*
 * Runs one Realm transaction chosen by kind: 0 marks an Idezet as read, 1 deletes Kedvenc rows,
 * and any other kind replaces the stored GyonasiJegyzet. The nid field holds an id in the first
 * two cases and the note text in the last.
 */
package app.data;

import hu.ralranex.model.GyonasiJegyzet;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Kedvenc;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.Objects;

public final class NoteTask implements Realm.Transaction {
    public final int kind;
    public final String nid;

    @Override
    public final void execute(Realm realm) {
        switch (kind) {
            case 0: {
                // mark the quote as read
                RealmQuery query = realm.where(Idezet.class);
                query.equalTo("nid", nid);
                Idezet idezet = (Idezet) query.findFirst();
                // If no Idezet has this nid, this throws inside the transaction.
                Objects.requireNonNull(idezet);
                idezet.set_isread(1);
                return;
            }
            case 1: {
                // delete the favorite
                RealmQuery query = realm.where(Kedvenc.class);
                query.equalTo("nid", nid);
                query.findAll().deleteAllFromRealm();
                return;
            }
            default: {
                // replace the stored note with the given text
                String note = nid;
                // Deleting first and then creating leaves exactly one GyonasiJegyzet row; doing it
                // in the other order would also delete the new row.
                realm.where(GyonasiJegyzet.class).findAll().deleteAllFromRealm();
                realm.createObject(GyonasiJegyzet.class).set_jegyzet(note);
                return;
            }
        }
    }

    public NoteTask(String nid, int kind) {
        this.kind = kind;
        this.nid = nid;
    }
}
