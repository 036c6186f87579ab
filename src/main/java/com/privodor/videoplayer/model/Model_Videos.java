/*
 * Holds one folder of videos as Util builds it: the bucket name, one cover thumbnail, and parallel
 * lists of paths, thumbnails and durations whose entries share an index for each video.
 * newVideoFlags follows the same order, so flag i belongs to path i. The setters store the list
 * they are given, and the getters return that same object without copying it. So Util can replace
 * a list by building a longer copy and setting it back, and callers that change a returned list
 * change the model.
 */
package com.privodor.videoplayer.model;

import java.util.ArrayList;

public class Model_Videos {
    /**
     * str_thumb is the thumbnail column of the first row seen for this folder; with newest-first
     * scanning, that is the newest video.
     */
    String str_thumb,str_foldername;
    boolean boolean_selected;
    ArrayList<String> all_videopath;
    ArrayList<String> allVideoPathThumb;
    ArrayList<String> vidDuration;
    /**
     * Stays null until Util's second pass sets it, so it is usable only after a scan has finished.
     */
    ArrayList<GetAllVideos>newVideoFlags;
    boolean isNewVideo;

    public ArrayList<GetAllVideos> getNewVideoFlags() {
        return newVideoFlags;
    }

    public void setNewVideoFlags(ArrayList<GetAllVideos> newVideoFlags) {
        this.newVideoFlags = newVideoFlags;
    }

    public boolean isNewVideo() {
        return isNewVideo;
    }

    public void setNewVideo(boolean newVideo) {
        isNewVideo = newVideo;
    }

    public ArrayList<String> getVidDuration() {
        return vidDuration;
    }

    public void setVidDuration(ArrayList<String> vidDuration) {
        this.vidDuration = vidDuration;
    }

    public ArrayList<String> getAllVideoPathThumb() {
        return allVideoPathThumb;
    }

    public void setAllVideoPathThumb(ArrayList<String> allVideoPathThumb) {
        this.allVideoPathThumb = allVideoPathThumb;
    }

    public ArrayList<String> getAll_videopath() {
        return all_videopath;
    }

    public void setAll_videopath(ArrayList<String> all_videopath) {
        this.all_videopath = all_videopath;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public String getStr_foldername() {
        return str_foldername;
    }

    public void setStr_foldername(String str_foldername) {
        this.str_foldername = str_foldername;
    }

    public boolean isBoolean_selected() {
        return boolean_selected;
    }

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

}
