/*
 * Click callback that reports only the clicked item's integer position.
 */
package com.privodor.videoplayer.methods;

public interface RecyclerClick {
    void onClick(int position);
}
