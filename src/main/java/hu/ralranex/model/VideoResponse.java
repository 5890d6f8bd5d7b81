package hu.ralranex.model;

import json.JsonName;

/**
 * Video payload. Each JsonName string names the JSON key, for example "videolink" for the link and
 * "channelId" in camel case.
 */
public class VideoResponse {
    @JsonName("cim")
    public String cim;
    @JsonName("img")
    public String img;
    @JsonName("videolink")
    public String videolink;
    @JsonName("forras")
    public String forras;
    /**
     * date stays a raw string here. It is not parsed into a time.
     */
    @JsonName("date")
    public String date;
    @JsonName("channelId")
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
