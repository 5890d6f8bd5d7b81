/*
 * Gson holder for a single "musor" string, which is null when the key is absent.
 */
package hu.ralranex.model;

import com.google.gson.annotations.SerializedName;

public class RadioResponse {
    @SerializedName("musor")
    public String musor;

    public String getMusor() {
        return musor;
    }
    public void setMusor(String value) {
        musor = value;
    }

}
