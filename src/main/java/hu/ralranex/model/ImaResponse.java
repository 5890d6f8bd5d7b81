/*
 * Gson-decoded page holding a list of RssResponse items and a hasMore flag that tells whether
 * another page exists.
 */
package hu.ralranex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImaResponse {
    /**
     * Boxed Boolean, so a missing key yields null and callers must not unbox it blindly.
     */
    @SerializedName("hasMore")
    public Boolean hasMore;

    @SerializedName("imak")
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
