package hu.ralranex.model;

import json.JsonName;

/**
 * Holds a single musor string, which is null until it is set.
 */
public class RadioResponse {
    @JsonName("musor")
    public String musor;

    public String getMusor() {
        return musor;
    }
    public void setMusor(String value) {
        musor = value;
    }

}
