/*
 * Every field is a String, so the date arrives as raw text with no parsing here. A key missing
 * from the JSON leaves its field null after Gson decoding.
 */
package hu.ralranex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload for one item. Each SerializedName string names the JSON key and matches its field name here.
 */
public class IdezetResponse {
    /**
     * Kept as the server's text; any conversion to a number or timestamp has to happen in the
     * caller.
     */
    @SerializedName("datum")
    public String datum;
    @SerializedName("idezet")
    public String idezet;
    @SerializedName("cim")
    public String cim;
    @SerializedName("forras")
    public String forras;
    @SerializedName("img")
    public String img;
    /**
     * A String id, matching the String nid used by the Realm models in this package.
     */
    @SerializedName("nid")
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
