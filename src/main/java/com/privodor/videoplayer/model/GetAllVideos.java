/*
 * Pairs one video path with a flag that Util sets true when the path is missing from the stored
 * path list.
 */
package com.privodor.videoplayer.model;

public class GetAllVideos {
    String str_path;
    boolean isNewVideo;

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public boolean isNewVideo() {
        return isNewVideo;
    }

    public void setNewVideo(boolean newVideo) {
        isNewVideo = newVideo;
    }
}
