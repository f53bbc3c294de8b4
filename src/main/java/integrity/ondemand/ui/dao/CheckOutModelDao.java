/*
 * Bean with no logic that Gson fills from the reply. status is kept as text, not as an enum or
 * flag, and both fields stay null when the server omits them.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the check-in/out request (ApiInterface.checkOut): status ("ok"/"error")
 * and msg.
 */
public class CheckOutModelDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
