/*
 * Gson holder with no logic. Gson builds the nested GetProjectDataDao from the reply's data
 * object, so one parse gives the whole tree.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the worker_project_details command (ApiInterface.getProjectData): status, msg and
 * the task list in data.
 */
public class GetProjectData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no data object, so test it before reading the task list from it.
     */
    @SerializedName("data")
    @Expose
    private GetProjectDataDao data;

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

    public GetProjectDataDao getData() {
        return data;
    }

    public void setData(GetProjectDataDao data) {
        this.data = data;
    }
}
