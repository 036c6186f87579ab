package com.privodor.videoplayer.methods;

public interface VideoClick {

    /**
     * Click callback carrying both a position and a type code.
     */
    void onClick(int pos, int type);

}
