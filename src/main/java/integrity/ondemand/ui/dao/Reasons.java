/*
 * Models a JSON object whose six keys each carry a list of reason entries, mapped by Gson onto
 * private fields through @SerializedName and read or replaced through plain getters and setters.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reasons {

    @SerializedName("client_cancel")
    @Expose
    private List<ClientCancel> clientCancel = null;
    @SerializedName("callout")
    @Expose
    private List<Callout> callout = null;
    @SerializedName("withdraw")
    @Expose
    private List<Withdraw> withdraw = null;
    @SerializedName("resign")
    @Expose
    private List<Resign> resign = null;
    @SerializedName("assignment_reject")
    @Expose
    private List<AssignmentReject> assignmentReject = null;
    @SerializedName("drop")
    @Expose
    private List<Drop> drop = null;

    /**
     * Getters hand back the stored list itself, so changes made by a caller show up in this
     * object. Setters keep the given reference as is, including null.
     */
    public List<ClientCancel> getClientCancel() {
        return clientCancel;
    }

    public void setClientCancel(List<ClientCancel> clientCancel) {
        this.clientCancel = clientCancel;
    }

    public List<Callout> getCallout() {
        return callout;
    }

    public void setCallout(List<Callout> callout) {
        this.callout = callout;
    }

    public List<Withdraw> getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(List<Withdraw> withdraw) {
        this.withdraw = withdraw;
    }

    public List<Resign> getResign() {
        return resign;
    }

    public void setResign(List<Resign> resign) {
        this.resign = resign;
    }

    public List<AssignmentReject> getAssignmentReject() {
        return assignmentReject;
    }

    public void setAssignmentReject(List<AssignmentReject> assignmentReject) {
        this.assignmentReject = assignmentReject;
    }

    public List<Drop> getDrop() {
        return drop;
    }

    public void setDrop(List<Drop> drop) {
        this.drop = drop;
    }

    /**
     * Each list prints through its own toString, and an unset list prints as null.
     */
    @Override
    public String toString() {
        return "Reasons{" +
                "clientCancel=" + clientCancel +
                ", callout=" + callout +
                ", withdraw=" + withdraw +
                ", resign=" + resign +
                ", assignmentReject=" + assignmentReject +
                ", drop=" + drop +
                '}';
    }
}
