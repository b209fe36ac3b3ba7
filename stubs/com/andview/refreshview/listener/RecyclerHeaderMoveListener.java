// Stand-in for the XRefreshView library: told when the refresh view moves its content down or back up.
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {

    void onHeaderMove(double headerMovePercent, int offsetY);
}
