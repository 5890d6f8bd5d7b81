package hu.ralranex.model;

import json.JsonName;

/**
 * Payload for one item. Each JsonName string names the JSON key and matches its field name here.
 */
public class IdezetResponse {
    /**
     * datum is kept as the raw string. This class does no date parsing.
     */
    @JsonName("datum")
    public String datum;
    @JsonName("idezet")
    public String idezet;
    @JsonName("cim")
    public String cim;
    @JsonName("forras")
    public String forras;
    @JsonName("img")
    public String img;
    @JsonName("nid")
    public String nid;

    public String getDatum() {
        return datum;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public String getIdezet() {
        return idezet;
    }

    public void setIdezet(String idezet) {
        this.idezet = idezet;
    }

    public String getCim() {
        return cim;
    }

    public void setCim(String cim) {
        this.cim = cim;
    }

    public String getForras() {
        return forras;
    }

    public void setForras(String forras) {
        this.forras = forras;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
