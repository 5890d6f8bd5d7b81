/*
 * Gson key and value string pair. The fields are public, and only getters are provided.
 */
package hu.ralranex.model;

import com.google.gson.annotations.SerializedName;

public class SerResponse {
    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
