/*
 * Realm-stored record that pairs two Integer ids, bunId and parancsId. The underscore getters and
 * setters go through the realmGet$ and realmSet$ pairs, which read and write the fields directly.
 */
package hu.ralranex.model;

import io.realm.RealmObject;

public class Buneim extends RealmObject {

    /**
     * Boxed Integer, so an unset value reads back as null rather than 0.
     */
    private Integer bunId;

    private Integer parancsId;

    public Buneim() {
    }

    public Integer get_bunId() {
        return realmGet$bunId();
    }

    public void set_bunId(Integer _bunId) {
        realmSet$bunId(_bunId);
    }

    public Integer get_parancsId() {
        return realmGet$parancsId();
    }

    public void set_parancsId(Integer _parancsId) {
        realmSet$parancsId(_parancsId);
    }

    public Integer realmGet$bunId() {
        return this.bunId;
    }

    public void realmSet$bunId(Integer value) {
        this.bunId = value;
    }

    public Integer realmGet$parancsId() {
        return this.parancsId;
    }

    public void realmSet$parancsId(Integer value) {
        this.parancsId = value;
    }
}
