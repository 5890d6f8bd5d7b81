/*
 * Every field is a String, so the date arrives unparsed, and a missing key leaves its field null
 * after Gson decoding. Video's constructor takes the same six values in the order cim, img, link,
 * date, forras, channelId, which differs from the field order here.
 */
package hu.ralranex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Video payload. Each SerializedName string names the JSON key, for example "videolink" for the link and
 * "channelId" in camel case.
 */
public class VideoResponse {
    @SerializedName("cim")
    public String cim;
    @SerializedName("img")
    public String img;
    /**
     * Holds the value that Video calls link.
     */
    @SerializedName("videolink")
    public String videolink;
    @SerializedName("forras")
    public String forras;
    @SerializedName("date")
    public String date;
    /**
     * Passed as the last argument when building a Video, after forras.
     */
    @SerializedName("channelId")
    public String channelId;

    public String getCim() {
        return cim;
    }

    public void setCim(String cim) {
        this.cim = cim;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideolink() {
        return videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public String getForras() {
        return forras;
    }

    public void setForras(String forras) {
        this.forras = forras;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
