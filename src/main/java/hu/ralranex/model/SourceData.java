/*
 * Mutable holder for a source entry: an int image value plus title, group name, source and source
 * text strings. Unset strings stay null and the image stays 0.
 */
package hu.ralranex.model;

public class SourceData {
    /**
     * An int, unlike the String img fields in the other models here.
     */
    private int img;
    private String title;
    private String groupName;
    private String forrasszoveg;
    private String forras;

    public String get_GroupName() {
        return groupName;
    }

    public String get_forras() {
        return forras;
    }

    public String get_forrasszoveg() {
        return forrasszoveg;
    }

    public int get_img() {
        return img;
    }

    public String get_title() {
        return title;
    }

    /**
     * Named setGroupName, while the other setters use the set_ form.
     */
    public void setGroupName(String value) {
        groupName = value;
    }

    public void set_forras(String value) {
        forras = value;
    }

    public void set_forrasszoveg(String value) {
        forrasszoveg = value;
    }

    public void set_img(int value) {
        img = value;
    }

    public void set_title(String value) {
        title = value;
    }
}
