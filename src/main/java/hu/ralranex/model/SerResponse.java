package hu.ralranex.model;

import json.JsonName;

/**
 * Read-only key and value pair. There are no setters, so the fields are only ever assigned
 * directly.
 */
public class SerResponse {
    @JsonName("key")
    public String key;

    @JsonName("value")
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
