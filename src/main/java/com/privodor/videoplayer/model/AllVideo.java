package com.privodor.videoplayer.model;

/**
 * One scanned video: VideoPath holds the media store file path and VidDuration the raw DURATION
 * string.
 */
public class AllVideo {

    String VidDuration;
    String VideoPath;
    String DateTakenImage;

    public String getVidDuration() {
        return VidDuration;
    }

    public void setVidDuration(String vidDuration) {
        VidDuration = vidDuration;
    }

    public String getVideoPath() {
        return VideoPath;
    }

    public void setVideoPath(String videoPath) {
        VideoPath = videoPath;
    }

    public String getDateTakenImage() {
        return DateTakenImage;
    }

    public void setDateTakenImage(String DateTakenImage) {
        this.DateTakenImage = DateTakenImage;
    }
}
