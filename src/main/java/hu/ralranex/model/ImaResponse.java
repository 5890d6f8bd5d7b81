package hu.ralranex.model;

import json.JsonName;

import java.util.List;

/**
 * One page of imak entries. hasMore is a boxed Boolean, so it stays null until it is set.
 */
public class ImaResponse {
    @JsonName("hasMore")
    public Boolean hasMore;

    @JsonName("imak")
    public List<RssResponse> imak;

    public Boolean gethasMore() {
        return hasMore;
    }

    public void sethasMore(Boolean value) {
        hasMore = value;
    }

    public List<RssResponse> getimak() {
        return imak;
    }

    public void setimak(List<RssResponse> value) {
        imak = value;
    }

}
