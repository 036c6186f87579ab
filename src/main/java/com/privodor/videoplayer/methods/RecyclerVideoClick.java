package com.privodor.videoplayer.methods;

public interface RecyclerVideoClick {

    /**
     * Passes the clicked item's file path instead of a position.
     */
    void onClick(String path);

}
