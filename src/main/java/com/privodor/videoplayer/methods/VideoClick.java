package com.privodor.videoplayer.methods;

public interface VideoClick {

    /**
     * Click callback carrying the folder's position and the row's position in that folder.
     */
    void onClick(int folderPosition, int position);

}
