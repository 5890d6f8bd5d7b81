package hu.ralranex.model;

import json.JsonName;

/**
 * One feed entry. ImaResponse.imak holds lists of these.
 */
public class RssResponse {
    @JsonName("nid")
    public String nid;
    @JsonName("time")
    public String time;
    @JsonName("cim")
    public String cim;
    @JsonName("leiras")
    public String leiras;
    @JsonName("kulsolink")
    public String kulsolink;
    /**
     * csoport is boxed, so a missing value is null. Unboxing it to int throws
     * NullPointerException.
     */
    @JsonName("csoport")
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
