/*
 * Lets the user reject an invited assignment by tapping one of the reject reasons held in Config,
 * or accept it instead. Task ids, selection mode and invite kind arrive as arguments, and init
 * builds one tappable row per reason, tagging each row with its slug. A tap sends a status request
 * through ProjectDetailModel, with "a" for accept or "r" plus the slug for reject. The response
 * comes back through update, which on success refreshes the invites and opens the upcoming screen,
 * and otherwise shows the server message.
 */
package integrity.ondemand.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;
import com.squareup.picasso.Picasso;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.AssignmentReject;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.ProjectDetailModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ProjectDeclineFragment extends AbstractFragment implements View.OnClickListener {
    private View rootview;
    private LinearLayout llShowRejectReason;
    /**
     * Model returned by getModel; it sends the status requests, and update receives its responses.
     */
    private ProjectDetailModel projectDetailModel = new ProjectDetailModel();
    private long task_id;
    private long task_detail_id;
    private String doer_selection_mode;
    private String invite_kind;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // task_detail_id is read only when the task id key is present; missing keys leave both
        // longs at 0, which is sent as "0".
        if (bundle != null && bundle.containsKey(ShiftData.FLD_TASK_ID)) {
            task_id = bundle.getLong(ShiftData.FLD_TASK_ID);
            task_detail_id = bundle.getLong("task_detail_id");
        }
        if (bundle != null && bundle.containsKey("doer_selection_mode")) {
            doer_selection_mode = bundle.getString("doer_selection_mode");
        }
        if (bundle != null && bundle.containsKey("invite_task_kind")) {
            invite_kind = bundle.getString("invite_task_kind");
        }
        // Inflated and filled only on the first call; later calls return the same view without
        // rebuilding the rows.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_project_decline, container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        // Config is initialised with the activity before showData reads the reject list from it.
        Config.init(getActivity());
        llShowRejectReason = rootview.findViewById(R.id.llShowRejectReason);
        TextView txtAcceptProject = rootview.findViewById(R.id.txtAcceptProject);
        txtAcceptProject.setOnClickListener(this);
        showData();
    }

    /**
     * Clears the container and adds one row per reject reason: an icon loaded by Picasso, with the
     * launcher icon as placeholder and error image, followed by the bold title. A null list leaves
     * the container untouched. Any exception is printed, and rows added before it remain.
     */
    private void showData() {
        try {
            List<AssignmentReject> assignmentRejectList = new ArrayList<>();
            if (Config.getAssignmentRejectList() != null) {
                assignmentRejectList = Config.getAssignmentRejectList();
                llShowRejectReason.removeAllViews();
                if (assignmentRejectList.size() > 0) {
                    for (int i = 0; i < assignmentRejectList.size(); i++) {
                        LinearLayout llMainlayout = new LinearLayout(Env.currentActivity);
                        // Each row uses this fragment as its click listener and has no id, so its
                        // clicks land in onClick's default branch.
                        llMainlayout.setOnClickListener(this);
                        llMainlayout.removeAllViews();
                        llMainlayout.setBackgroundResource(R.drawable.txtview_background_lightgrey);
                        LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        emailLayoutParams.setMargins(15, 15, 15, 15);
                        llMainlayout.setPadding(30, 30, 30, 30);
                        emailLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        llMainlayout.setLayoutParams(emailLayoutParams);
                        llMainlayout.setOrientation(LinearLayout.HORIZONTAL);

                        TextView txtName = new TextView(Env.currentActivity);
                        txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        txtName.setTextColor(getResources().getColor(R.color.darker_grey));
                        txtName.setGravity(Gravity.CENTER_HORIZONTAL);
                        txtName.setTypeface(null, Typeface.BOLD);

                        ImageView imgIcon = new ImageView(Env.currentActivity);
                        LinearLayout.LayoutParams emailLayoutParams2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.padding_25dp), (int) getResources().getDimension(R.dimen.padding_25dp));
                        emailLayoutParams2.setMargins(15, 0, (int) getResources().getDimension(R.dimen.padding_35dp), 0);
                        emailLayoutParams2.gravity = Gravity.CENTER;
                        imgIcon.setLayoutParams(emailLayoutParams2);

                        txtName.setText(assignmentRejectList.get(i).getTitle());
                        // The slug stored as the tag is what onClick sends as the reject reason.
                        llMainlayout.setTag(assignmentRejectList.get(i).getSlug());
                        llMainlayout.addView(imgIcon);
                        llMainlayout.addView(txtName);
                        llShowRejectReason.addView(llMainlayout);
                        Picasso.get().load(assignmentRejectList.get(i).getImage()).fit().centerCrop().error(R.mipmap.ic_launcher_196).fit().placeholder(R.mipmap.ic_launcher_196).fit().into(imgIcon);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return projectDetailModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only NetworkResponse objects are handled. Success shows the server message as a toast,
        // syncs the invite UI and opens the upcoming screen; failure shows the message in an OK
        // dialog that is given this fragment.
        if (data != null && data instanceof NetworkResponse) {
            NetworkResponse response = (NetworkResponse) data;
            if (response.isSuccess()) {
                Util.showCenteredToast(response.getMessageFromServer());

                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).syncInviteUI();
                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                }
            } else {
                Util.showOkDialog(this, response.getMessageFromServer());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on a view with id txtOk_auth dismisses Util.confirmation if it is showing.
            case R.id.txtOk_auth:
                if (Util.confirmation != null && Util.confirmation.isShowing()) {
                    Util.confirmation.dismiss();
                }
                break;
            case R.id.txtAcceptProject:
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    // Accept sends status "a" with a single-space reason; a task_id of 42 becomes
                    // the string "42".
                    projectDetailModel.projectStatus("a", " ", "" + String.valueOf(task_id), doer_selection_mode, "" + String.valueOf(task_detail_id), invite_kind, getActivity());
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
                break;
            default:
                // Reject reason rows carry their slug as the view tag
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    String TAG_REJECTED_REASON = (String) v.getTag();
                    // A view without a tag sends nothing, even though the online check has already
                    // passed.
                    if (TAG_REJECTED_REASON != null) {
                        Util.showProDialog(Env.currentActivity);
                        projectDetailModel.projectStatus("r", TAG_REJECTED_REASON, String.valueOf(task_id), doer_selection_mode, String.valueOf(task_detail_id), invite_kind, getActivity());

                    }
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
        }
    }

    /**
     * Sets the declined header and swaps the menu button for the back button; this fragment does
     * not restore them on pause or destroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.declined));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }
}
