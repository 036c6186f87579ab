/*
 * Lists the two positions an OnFragmentChange callback can report.
 */
package com.privodor.videoplayer.methods;

public enum FragmentPosition {
        MAIN_VIDEO,
        FOLDER_LIST_VIDEO
    }
