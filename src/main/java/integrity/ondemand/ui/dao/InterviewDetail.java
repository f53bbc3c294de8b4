/*
 * Maps one interview record from JSON through Gson. It holds the interviewer and doer user ids,
 * the interview date and start time as raw strings, and a status plus doer and client action
 * texts. The getters and setters only pass values through.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InterviewDetail {

    /**
     * The ids are boxed Integer, so a missing or JSON null id stays null, and unboxing it into an
     * int throws NullPointerException.
     */
    @SerializedName("interviewer_user_id")
    @Expose
    private Integer interviewerUserId;
    @SerializedName("doer_user_id")
    @Expose
    private Integer doerUserId;
    /**
     * The date and start time keep the exact strings that were received, with no parsing. Any
     * format check or conversion belongs to the code that reads them.
     */
    @SerializedName("interview_date")
    @Expose
    private String interviewDate;
    @SerializedName("interview_start_time")
    @Expose
    private String interviewStartTime;
    /**
     * status, doerAction and clientAction are free text, and this class enforces no set of allowed
     * values.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("doer_action")
    @Expose
    private String doerAction;

    @SerializedName("client_action")
    @Expose
    private String clientAction;

    public Integer getInterviewerUserId() {
        return interviewerUserId;
    }

    public void setInterviewerUserId(Integer interviewerUserId) {
        this.interviewerUserId = interviewerUserId;
    }

    public Integer getDoerUserId() {
        return doerUserId;
    }

    public void setDoerUserId(Integer doerUserId) {
        this.doerUserId = doerUserId;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public String getInterviewStartTime() {
        return interviewStartTime;
    }

    public void setInterviewStartTime(String interviewStartTime) {
        this.interviewStartTime = interviewStartTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDoerAction() {
        return doerAction;
    }

    public void setDoerAction(String doerAction) {
        this.doerAction = doerAction;
    }

    public String getClientAction() {
        return clientAction;
    }

    public void setClientAction(String clientAction) {
        this.clientAction = clientAction;
    }

}
