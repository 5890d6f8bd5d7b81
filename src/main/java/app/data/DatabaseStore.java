/*
 * Declares the storage operations the screens use for quotes (Idezet), prayers (Imadsag) and
 * favourites (Kedvenc): queries, lookups by id or menu type, saves, deletes and read marks. Query
 * results come back as RealmResults, so they belong to the Realm instance that produced them.
 */
package app.data;

import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.util.SourceIds;

import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * The app's stored content, favourites and prayers; RealmDataAccess keeps them in Realm.
 */
public interface DatabaseStore {
    void trimIdezet(int limit);

    void deleteImadsag(String id);

    boolean removeFavorite(String id);

    RealmResults<Idezet> queryIdezet(String fieldName, String fieldValue, String filter, ArrayList<String> param);

    RealmResults<Imadsag> queryImadsags();

    RealmResults<Kedvenc> queryKedvencs();

    Idezet findIdezetByType(SourceIds.MenuId idezetType);

    Idezet findIdezet(String id);

    Imadsag findImadsag(String id);

    Kedvenc findKedvenc(String id);

    boolean addFavorite(Kedvenc newFavorite);

    int countFavorites();

    void close();

    void saveImadsag(Imadsag item);

    void markIdezetRead(String id);
}
