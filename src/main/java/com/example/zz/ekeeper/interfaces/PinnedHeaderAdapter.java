package com.example.zz.ekeeper.interfaces;

import android.view.View;

/**
 * Adapter of a PinnedHeaderListView: tells the list how to show the pinned header for the
 * first visible row and fills the header with that row's section.
 */
public interface PinnedHeaderAdapter {

    /** No header (empty list). */
    int PINNED_HEADER_GONE = 0;
    /** Header shown at the top. */
    int PINNED_HEADER_VISIBLE = 1;
    /** The row is the last of its section: the next section's header pushes this one up. */
    int PINNED_HEADER_PUSHED_UP = 2;

    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position);
}
