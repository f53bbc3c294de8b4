/*
 * Carries the shift_type and swap_type strings that Gson reads from or writes to JSON, each linked
 * to its field by @SerializedName.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtraDao {
    @SerializedName("shift_type")
    @Expose
    private String shifttype;

    public String getShifttype() {
        return shifttype;
    }

    public void setShifttype(String shifttype) {
        this.shifttype = shifttype;
    }

    public String getSwaptype() {
        return swaptype;
    }

    public void setSwaptype(String swaptype) {
        this.swaptype = swaptype;
    }

    /**
     * Gson matches this field by the swap_type name, not by its place after the accessors.
     */
    @SerializedName("swap_type")
    @Expose
    private String swaptype;
}
