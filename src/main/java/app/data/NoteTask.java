package app.data;

import hu.ralranex.model.GyonasiJegyzet;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Kedvenc;

import io.realm.RealmQuery;
import io.realm.e0_2;

import java.util.Objects;

/**
 * Kind 0 marks a quote read and kind 1 removes a favorite. Any other kind stores nid as the note
 * text.
 */
public final class NoteTask implements e0_2.a_2 {
    public final int kind;
    public final String nid;

    @Override
    public final void i(e0_2 realm) {
        switch (kind) {
            case 0: {
                // mark the quote as read
                String nid2 = nid;
                realm.e();
                RealmQuery query = new RealmQuery(realm, Idezet.class);
                query.b("nid", nid2);
                Idezet idezet = (Idezet) query.d();
                // A missing quote throws NullPointerException here, before any field changes.
                Objects.requireNonNull(idezet);
                idezet.set_isread(1);
                return;
            }
            case 1: {
                // delete the favorite
                String nid2 = nid;
                realm.e();
                RealmQuery query = new RealmQuery(realm, Kedvenc.class);
                query.b("nid", nid2);
                // Every favorite with that nid is removed. No match leaves the table unchanged.
                query.c().d();
                return;
            }
            default: {
                // replace the stored note with the given text
                String note = nid;
                realm.e();
                // All notes are cleared first, so exactly one note remains afterwards.
                new RealmQuery(realm, GyonasiJegyzet.class).c().d();
                realm.D(GyonasiJegyzet.class).set_jegyzet(note);
                return;
            }
        }
    }

    public NoteTask(String nid, int kind) {
        this.kind = kind;
        this.nid = nid;
    }
}
