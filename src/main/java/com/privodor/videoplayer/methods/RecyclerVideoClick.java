package com.privodor.videoplayer.methods;

public interface RecyclerVideoClick {

    /**
     * Passes the clicked item as a string instead of a position.
     */
    void onClick(String url_string);

}
