/*
 * Plain mutable holder for one list entry: two Integer numbers, a text and a checked flag. All
 * four start non-null (0, 0, "" and false), so the getters never return null until a setter stores
 * null.
 */
package hu.ralranex.model;

public class Bunok {
    private Integer kerdes = 0;
    private Integer parancs = 0;
    private String text = "";

    private Boolean ischecked = false;

    public Bunok() {
    }

    public Integer getKerdes() {
        return kerdes;
    }

    public void setKerdes(Integer value) {
        kerdes = value;
    }

    public Boolean getischecked() {
        return ischecked;
    }

    public void setischecked(Boolean value) {
        ischecked = value;
    }

    public Integer getparancs() {
        return parancs;
    }

    public void setparancs(Integer value) {
        parancs = value;
    }

    public String gettext() {
        return text;
    }

    public void settext(String value) {
        text = value;
    }
}
