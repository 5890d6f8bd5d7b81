/*
 * Realm-stored single note string; get_jegyzet and set_jegyzet delegate to the realmGet$ and
 * realmSet$ pair on the field.
 */
package hu.ralranex.model;

import io.realm.RealmObject;

public class GyonasiJegyzet extends RealmObject {

    private String jegyzet;

    public GyonasiJegyzet() {
    }

    public String get_jegyzet() {
        return realmGet$jegyzet();
    }

    public void set_jegyzet(String _jegyzet) {
        realmSet$jegyzet(_jegyzet);
    }

    public String realmGet$jegyzet() {
        return this.jegyzet;
    }

    public void realmSet$jegyzet(String value) {
        this.jegyzet = value;
    }
}
