/*
 * Callback that reports a switch to a FragmentPosition along with its Bundle.
 */
package com.privodor.videoplayer.methods;

import android.os.Bundle;

public interface OnFragmentChange {
    void onFragmentChange(FragmentPosition position, Bundle bundle);
}
