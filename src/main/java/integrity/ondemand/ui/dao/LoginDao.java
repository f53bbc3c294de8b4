/*
 * Gson holder with no logic. The signed-in user's fields arrive nested in DataLoginDao, which Gson
 * builds from the data object in the same parse.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the user_signin command (ApiInterface.login): status, msg and the signed-in user
 * in data.
 */
public class LoginDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply carries no data object, so check status and this field before reading
     * the user from it.
     */
    @SerializedName("data")
    @Expose
    private DataLoginDao data;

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

    public DataLoginDao getData() {
        return data;
    }

    public void setData(DataLoginDao data) {
        this.data = data;
    }
}
