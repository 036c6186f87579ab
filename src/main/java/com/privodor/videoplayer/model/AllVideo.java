package com.privodor.videoplayer.model;

/**
 * One scanned video: ListVideo holds the media store file path and VidDuration the raw DURATION
 * string.
 */
public class AllVideo {

    String VidDuration;
    String ListVideo;
    String DateTakenImage;

    public String getVidDuration() {
        return VidDuration;
    }

    public void setVidDuration(String vidDuration) {
        VidDuration = vidDuration;
    }

    public String getListVideo() {
        return ListVideo;
    }

    public void setListVideo(String listVideo) {
        ListVideo = listVideo;
    }

    public String getDateTakenImage() {
        return DateTakenImage;
    }

    public void setDateTakenImage(String DateTakenImage) {
        this.DateTakenImage = DateTakenImage;
    }
}
