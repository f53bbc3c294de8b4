/*
 * Holds a reply that Gson fills by the serialized names, with no logic of its own. A key missing
 * from the reply leaves its field null. @Expose only matters for a Gson built to skip fields
 * without it.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of the assignment_apply_list command (ApiInterface.assignmenthomedao): status, msg
 * and the open assignments in data.
 */
public class AssignmentHomeDao {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no data key, so test it before iterating; a JSON [] gives an empty
     * list.
     */
    @SerializedName("data")
    @Expose
    private List<AssignmentHomeDaoData> data;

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

    public List<AssignmentHomeDaoData> getData() {
        return data;
    }

    public void setData(List<AssignmentHomeDaoData> data) {
        this.data = data;
    }
}
