/*
 * Gson-decoded item, used as the element type of ImaResponse's list. Every field except the
 * Integer group number is a String, and any missing key leaves its field null.
 */
package hu.ralranex.model;

import com.google.gson.annotations.SerializedName;

public class RssResponse {
    @SerializedName("nid")
    public String nid;
    /**
     * Raw time text; nothing here parses it.
     */
    @SerializedName("time")
    public String time;
    @SerializedName("cim")
    public String cim;
    @SerializedName("leiras")
    public String leiras;
    @SerializedName("kulsolink")
    public String kulsolink;
    /**
     * Boxed Integer that is null when the key is missing; Imadsag.setCsoport unboxes its argument,
     * so a null passed there throws.
     */
    @SerializedName("csoport")
    public Integer csoport;

    public String getNid() {
        return nid;
    }
    public void setNid(String value) {
        nid = value;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String value) {
        time = value;
    }
    public String getCim() {
        return cim;
    }
    public void setCim(String value) {
        cim = value;
    }
    public String getLeiras() {
        return leiras;
    }
    public void setLeiras(String value) {
        leiras = value;
    }
    public String getKulsolink() {
        return kulsolink;
    }
    public void setKulsolink(String value) {
        kulsolink = value;
    }
    public Integer getCsoport() {
        return csoport;
    }
    public void setCsoport(Integer value) {
        csoport = value;
    }

}
