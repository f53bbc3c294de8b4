/*
 * Wraps a single ShiftData record that is passed in at construction and read back through getData.
 */
package integrity.ondemand.ui.dao;

import java.io.Serializable;

public class TimeSheetDetailChild implements Serializable{

    /**
     * There is no setter, but the field is package-private, so code in this package can still
     * replace it.
     */
    ShiftData data;

    public TimeSheetDetailChild(ShiftData data) {
        this.data = data;
    }

    public ShiftData getData() {
        return data;
    }
}
