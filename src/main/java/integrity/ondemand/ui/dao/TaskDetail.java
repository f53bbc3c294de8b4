/*
 * Groups one task's project, work location, interview and shifts as Gson reads them from JSON.
 * Each of the four fields is bound to a snake_case key and marked @Expose, and plain getters and
 * setters read and replace them. The shift list holds ShiftDetail records.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskDetail {

    @SerializedName("project_detail")
    @Expose
    private ProjectDetail projectDetail;
    @SerializedName("work_location")
    @Expose
    private WorkLocation workLocation;
    @SerializedName("interview_detail")
    @Expose
    private InterviewDetail interviewDetail;
    /**
     * Gson binds the JSON array under "shift_detail" to this list. A missing key leaves null, and
     * an empty array gives an empty list.
     */
    @SerializedName("shift_detail")
    @Expose
    private List<ShiftDetail> shiftDetail = null;

    public ProjectDetail getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(ProjectDetail projectDetail) {
        this.projectDetail = projectDetail;
    }

    public WorkLocation getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(WorkLocation workLocation) {
        this.workLocation = workLocation;
    }

    public InterviewDetail getInterviewDetail() {
        return interviewDetail;
    }

    public void setInterviewDetail(InterviewDetail interviewDetail) {
        this.interviewDetail = interviewDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so callers must check for null and can change
     * this task's shifts through it.
     */
    public List<ShiftDetail> getShiftDetail() {
        return shiftDetail;
    }

    public void setShiftDetail(List<ShiftDetail> shiftDetail) {
        this.shiftDetail = shiftDetail;
    }

}
