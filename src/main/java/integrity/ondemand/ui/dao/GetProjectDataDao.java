/*
 * Gson target for a response with a task_detail list of TaskDetail objects and an actions_required
 * list of integers, reached through plain getters and setters.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProjectDataDao {
    /**
     * Both lists start as null and stay null if the JSON lacks their key, so readers should check
     * for null before iterating.
     */
    @SerializedName("task_detail")
    @Expose
    private List<TaskDetail> taskDetail = null;
    @SerializedName("actions_required")
    @Expose
    private List<Integer> actionsRequired = null;



    public List<TaskDetail> getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(List<TaskDetail> taskDetail) {
        this.taskDetail = taskDetail;
    }

    public List<Integer> getActionsRequired() {
        return actionsRequired;
    }

    public void setActionsRequired(List<Integer> actionsRequired) {
        this.actionsRequired = actionsRequired;
    }

}
