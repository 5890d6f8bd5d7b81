/*
 * Realm-stored item with ten fields: content, source, group, image, read flag, external link, nid,
 * record date, title and type. Each field has a realmGet$ and realmSet$ pair that reads or writes
 * it directly, and the public accessors only delegate to those pairs. Group name is the one field
 * without a set_ method; it is written through setGroupName at the end of the class.
 */
package hu.ralranex.model;

import io.realm.RealmObject;

public class Idezet extends RealmObject {

    private String content;

    private String forras;

    private String groupName;

    private String img;

    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int isread;

    private String kulsolink;

    private String nid;

    /**
     * Boxed Long, so get_recorddate returns null for an unset date, and a caller that unboxes it
     * would throw.
     */
    private Long recorddate;

    private String title;

    private String typeName;

    public Idezet() {
    }

    public String get_content() {
        return realmGet$content();
    }

    public void set_content(String _content) {
        realmSet$content(_content);
    }

    public String get_forras() {
        return realmGet$forras();
    }

    public void set_forras(String _forras) {
        realmSet$forras(_forras);
    }

    /**
     * No set_groupName exists; setGroupName at the end of the class is the writer.
     */
    public String get_groupName() {
        return realmGet$groupName();
    }

    public String get_img() {
        return realmGet$img();
    }

    public void set_img(String _img) {
        realmSet$img(_img);
    }

    /**
     * Returns the primitive read flag, 0 by default.
     */
    public int get_isread() {
        return realmGet$isread();
    }

    public void set_isread(int _isread) {
        realmSet$isread(_isread);
    }

    public String get_kulsolink() {
        return realmGet$kulsolink();
    }

    public void set_kulsolink(String _kulsolink) {
        realmSet$kulsolink(_kulsolink);
    }

    public String get_nid() {
        return realmGet$nid();
    }

    public void set_nid(String _nid) {
        realmSet$nid(_nid);
    }

    /**
     * May return null; see the field.
     */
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

    public String realmGet$forras() {
        return this.forras;
    }

    public void realmSet$forras(String value) {
        this.forras = value;
    }

    public String realmGet$groupName() {
        return this.groupName;
    }

    public void realmSet$groupName(String value) {
        this.groupName = value;
    }

    public String realmGet$img() {
        return this.img;
    }

    public void realmSet$img(String value) {
        this.img = value;
    }

    public int realmGet$isread() {
        return this.isread;
    }

    public void realmSet$isread(int value) {
        this.isread = value;
    }

    public String realmGet$kulsolink() {
        return this.kulsolink;
    }

    public void realmSet$kulsolink(String value) {
        this.kulsolink = value;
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
    /**
     * The only public setter here without the underscore form; it still goes through
     * realmSet$groupName.
     */
    public void setGroupName(String groupName) {
        realmSet$groupName(groupName);
    }
}
