/*
 * Immutable pair of a Long date and a String nid; the constructor takes the date first.
 */
package hu.ralranex.model;

public class LatestItem {
    private final String nid;
    private final Long date;

    public LatestItem(Long date, String nid)  {
        this.date = date;
        this.nid = nid;
    }
    public Long getdate(){
        return date;
    }
    public String getnid(){
        return nid;
    }
}
