/*
 * Callback for a tapped list row, given its view and position index.
 */
package integrity.ondemand.ui.apiinterface.interfaces;

import android.view.View;

public interface RowItemSelected {
    void onItemSelected(View view, int selectedIndex);
}
