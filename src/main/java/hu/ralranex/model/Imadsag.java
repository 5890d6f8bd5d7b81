/*
 * Realm-stored item with content, an int group number, group name, read flag, nid, record date,
 * title and type. Every field has a realmGet$ and realmSet$ pair that reads or writes it directly,
 * and the public accessors delegate to them. The group number is kept as a primitive int but
 * exposed through Integer getters and setters.
 */
package hu.ralranex.model;

import io.realm.RealmObject;

public class Imadsag extends RealmObject {

    private String content;

    /**
     * Primitive int, so an unset group number reads 0.
     */
    private int csoport;

    private String groupName;

    private int isread;

    private String nid;

    /**
     * Boxed Long, so get_recorddate may return null for an unset date.
     */
    private Long recorddate;

    private String title;

    private String typeName;

    public Imadsag() {
    }

    /**
     * Boxes the stored int, so this never returns null.
     */
    public Integer getCsoport() {
        return realmGet$csoport();
    }

    /**
     * Unboxes into the int setter, so passing null throws NullPointerException.
     */
    public void setCsoport(Integer _csoport) {
        realmSet$csoport(_csoport);
    }

    public String getGroupName() {
        return realmGet$groupName();
    }

    public void setGroupName(String groupName) {
        realmSet$groupName(groupName);
    }

    public String get_content() {
        return realmGet$content();
    }

    public void set_content(String _content) {
        realmSet$content(_content);
    }

    /**
     * Primitive read flag, 0 until set.
     */
    public int get_isread() {
        return realmGet$isread();
    }

    public void set_isread(int _isread) {
        realmSet$isread(_isread);
    }

    public String get_nid() {
        return realmGet$nid();
    }

    public void set_nid(String _nid) {
        realmSet$nid(_nid);
    }

    public Long get_recorddate() {
        return realmGet$recorddate();
    }

    public void set_recorddate(Long _recorddate) {
        realmSet$recorddate(_recorddate);
    }

    public String get_title() {
        return realmGet$title();
    }

    public void set_title(String _title) {
        realmSet$title(_title);
    }

    public String get_typeName() {
        return realmGet$typeName();
    }

    public void set_typeName(String _typeName) {
        realmSet$typeName(_typeName);
    }

    public String realmGet$content() {
        return this.content;
    }

    public void realmSet$content(String value) {
        this.content = value;
    }

    public int realmGet$csoport() {
        return this.csoport;
    }

    public void realmSet$csoport(int value) {
        this.csoport = value;
    }

    public String realmGet$groupName() {
        return this.groupName;
    }

    public void realmSet$groupName(String value) {
        this.groupName = value;
    }

    public int realmGet$isread() {
        return this.isread;
    }

    public void realmSet$isread(int value) {
        this.isread = value;
    }

    public String realmGet$nid() {
        return this.nid;
    }

    public void realmSet$nid(String value) {
        this.nid = value;
    }

    public Long realmGet$recorddate() {
        return this.recorddate;
    }

    public void realmSet$recorddate(Long value) {
        this.recorddate = value;
    }

    public String realmGet$title() {
        return this.title;
    }

    public void realmSet$title(String value) {
        this.title = value;
    }

    public String realmGet$typeName() {
        return this.typeName;
    }

    public void realmSet$typeName(String value) {
        this.typeName = value;
    }
}
