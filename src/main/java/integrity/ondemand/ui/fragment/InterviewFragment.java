/*
 * Shows the user's interview assignments from the local database in a list and lets them search
 * it, filter it by status, day or a custom date range, and accept or decline an interview.
 * onCreateViewPost binds the views, loads the first list through getDataArguments and attaches an
 * adapter. Every later change (a filter tap, each search edit, applying a date range, a successful
 * network response) runs a new DbManager.getInterviews query, assigns the result to
 * projectDetailData and builds a fresh adapter around it. lastSelectedFilterText, selectedFromDate
 * and selectedToDate are the shared state that later queries reuse. Accept and decline go through
 * a static confirmation dialog before InterviewModel sends the request.
 */
package integrity.ondemand.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.ItemClickListener;
import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.InterviewAdapter;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.model.InterviewModel;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;

/**
 * The fragment is its own listener for row buttons, view clicks, search text and pull-to-refresh,
 * so onItemClick and onClick each dispatch by the id of the view that was tapped.
 */
public class InterviewFragment extends AbstractFragment implements ItemClickListener, View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {
    View view;
    private ImageView imbFilter;
    private TextView txtNoOfInterview;
    private RecyclerView rvInterview;
    private InterviewAdapter adapter;
    private EditText svSearch;
    private ImageButton imvClearSearch;
    private SwipeRefreshLayout swInterviewList;
    private TextView TvNoInterviewText;
    private TextView TvAssignmentInterviewText;
    private LinearLayout llnointerview;
    /**
     * Static, so it is shared by every instance and by callers of the static
     * showAcceptRejectDialog; each call to that method replaces it.
     */
    private static Dialog acceptRejectDialog;

    //<--  Filter Popup ui -->
    private PopupWindow popupMenu;
    /**
     * Holds the visible label of the last filter chosen in the popup. It stays null until the
     * popup is first opened. It is passed as the fourth argument of getInterviews by search,
     * update and applyCustomDate, and getLastSelectedView matches it against fixed English labels.
     */
    private String lastSelectedFilterText;
    private TextView txtToday, txtTomorrow, txtNext7Days, txtAccepted,
            txtCustomDate, txtPending, txtRejected, txtAll;
    /**
     * The custom-range dialog; it is kept so that its Close button and applyCustomDate can dismiss
     * it.
     */
    private AlertDialog dateAlertDialog;
    private TextView datePickerFrom;
    private TextView datePickerTo;
    private TextView dateTextFrom;
    private TextView dateTextTo;

    /**
     * Returned from getModel and used to send the accept and reject requests.
     */
    private InterviewModel model = new InterviewModel();
    /**
     * The list the adapter shows and that positions from onItemClick and updateDoerAction index
     * into. Queries replace it with a new list instead of changing it in place, which is why
     * setAdapter runs after each query.
     */
    private ArrayList<ProjectDetailData> projectDetailData = new ArrayList<>();
    /**
     * Holds the unfiltered query result in the "data_from" mode, before only pending rows are
     * copied into projectDetailData.
     */
    private ArrayList<ProjectDetailData> projectDetailData1 = new ArrayList<>();
    /**
     * Date objects taken from the picker tags when Apply is pressed. Only when both ends are
     * non-null do search and update format them as yyyy-MM-dd and pass them as a range. Every
     * status or day filter clears them.
     */
    private Object selectedToDate;
    private Object selectedFromDate;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.interview_fragment, container, false);
        initViews();
        getDataArguments();
        setAdapter();

        return view;
    }

    private void initViews() {
        // Config is set up here, before its getters are used later for the user's first name and
        // the branch phone and email.
        Config.init(getActivity());
        imbFilter = view.findViewById(R.id.imbFilter);
        txtNoOfInterview = view.findViewById(R.id.txtNoOfInterview);
        rvInterview = view.findViewById(R.id.rvInterview);
        svSearch = view.findViewById(R.id.svSearch);
        imvClearSearch = view.findViewById(R.id.imvClearSearch);
        swInterviewList = view.findViewById(R.id.swInterviewList);
        TvNoInterviewText = view.findViewById(R.id.TvNoInterviewText);
        llnointerview = view.findViewById(R.id.llnointerview);
        TvAssignmentInterviewText = view.findViewById(R.id.TvAssignmentInterviewText);
        rvInterview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Each of these listeners is this fragment, so taps arrive in onClick, text edits in
        // afterTextChanged and swipes in onRefresh.
        imvClearSearch.setOnClickListener(this);
        imbFilter.setOnClickListener(this);
        svSearch.addTextChangedListener(this);
        swInterviewList.setOnRefreshListener(this);
    }

    /**
     * Picks one of two load modes from the arguments. With a "data_from" key it shows the search
     * bar, loads every interview and keeps only those whose doer_action is "p". Without it, it
     * shows the full result. Either way the empty-state views are shown when no rows remain.
     */
    private void getDataArguments() {
        if (getArguments() != null && getArguments().containsKey("data_from")) {
            view.findViewById(R.id.search).setVisibility(View.VISIBLE);
            txtNoOfInterview.setVisibility(View.VISIBLE);
            Log.v("InterviewFragment", "1111das1");

            projectDetailData1.clear();
            // The "All" status with no search text, filter label or range returns every stored
            // interview; the false first argument matches the other local queries.
            projectDetailData1 = DbManager.getInstance().getInterviews(false, null, "All", null, null, null);

            if (projectDetailData1.size() > 0) {
                for (int i = 0; i < projectDetailData1.size(); i++) {
                    // Only pending rows are copied. Example: three rows with actions "p", "a", "p"
                    // leave two rows in projectDetailData, which starts empty from its field
                    // initializer.
                    if (projectDetailData1.get(i).doer_action.equals("p")) {
                        projectDetailData.add(projectDetailData1.get(i));
                    }
                }
            }
            if (projectDetailData.isEmpty()) {
                rvInterview.setVisibility(View.GONE);
                TvNoInterviewText.setVisibility(View.VISIBLE);
                llnointerview.setVisibility(View.VISIBLE);
            } else {
                rvInterview.setVisibility(View.VISIBLE);
                TvNoInterviewText.setVisibility(View.GONE);
                llnointerview.setVisibility(View.GONE);
            }
            // The count label ends hidden in both modes; its text is still filled in below.
            txtNoOfInterview.setVisibility(View.GONE);
        } else {
            projectDetailData = DbManager.getInstance().getInterviews(false, null, "All", null, null, null);
            Log.v("InterviewFragment", "1111das1");

            if (projectDetailData.isEmpty()) {
                rvInterview.setVisibility(View.GONE);
                TvNoInterviewText.setVisibility(View.VISIBLE);
                llnointerview.setVisibility(View.VISIBLE);
            } else {
                rvInterview.setVisibility(View.VISIBLE);
                TvNoInterviewText.setVisibility(View.GONE);
                llnointerview.setVisibility(View.GONE);
            }
            txtNoOfInterview.setVisibility(View.GONE);

        }
        // With one or more rows, the plural string for that quantity is chosen and String.format
        // fills in the count. With zero rows the upcoming_interview text is shown instead.
        if (projectDetailData.size() != 0) {
            String interviews = getResources().getQuantityString(R.plurals.interviewCount, projectDetailData.size());
            txtNoOfInterview.setText(String.format(interviews, projectDetailData.size()));
        } else {
            txtNoOfInterview.setText(getResources().getString(R.string.upcoming_interview));
        }

    }

    private void setAdapter() {
        // Passing this as the click listener sends the row buttons' taps back to onItemClick.
        adapter = new InterviewAdapter(getActivity(), projectDetailData, InterviewFragment.this);
        rvInterview.setAdapter(adapter);
    }

    public void askForCalender(ProjectDetailData projectDetailData) {
        // Without the permission, explain it first, then request it and open the app settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Util.addToCalender(projectDetailData);
                return;
            } else {
                AlertDialog.Builder pop = new AlertDialog.Builder(getActivity());
                pop.setTitle(getString(R.string.calendar_access_needed));
                // A null listener means that OK only closes the dialog. Because the dialog is not
                // cancelable, OK is the only way out, and closing it triggers the dismiss listener
                // below.
                pop.setPositiveButton(android.R.string.ok, null);
                pop.setCancelable(false);
                pop.setMessage(R.string.calendar_using_features);
                pop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The permission request and the app-settings screen both start when the
                        // explanation is closed. On this path the method itself does not add the
                        // interview to the calendar.
                        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 1001);

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 10);
                    }
                });
                pop.show();
            }
        } else {
            Util.addToCalender(projectDetailData);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        HomeFragment.txtShiftTab.setSelected(false);
        HomeFragment.txtPickupTab.setSelected(false);
        HomeFragment.txtassignment.setSelected(false);
        HomeFragment.txtInterviewTab.setSelected(true);

        HomeFragment.txtShiftTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_new));
        HomeFragment.txtPickupTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_new));
        HomeFragment.txtassignment.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_new));
        HomeFragment.txtInterviewTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());

    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NetworkResponse) {
            NetworkResponse networkResponse = (NetworkResponse) arg;
            if (networkResponse.isSuccess()) {
                String fromDate = null, toDate = null;
                // A custom range applies only when both ends are set; otherwise both dates stay
                // null.
                if (selectedFromDate != null && selectedToDate != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    fromDate = sdf.format(selectedFromDate);
                    toDate = sdf.format(selectedToDate);
                }

                if (getArguments() != null && getArguments().containsKey("data_from")) {
                    view.findViewById(R.id.search).setVisibility(View.VISIBLE);
                    txtNoOfInterview.setVisibility(View.VISIBLE);

                    Log.v("InterviewFragment", "1111das1");

                    // Unlike the first load in getDataArguments, this branch passes true as the
                    // first argument and shows the result without keeping only "p" rows.
                    projectDetailData = DbManager.getInstance().getInterviews(true, null, "All", null, null, null);
                    if (projectDetailData.isEmpty()) {
                        rvInterview.setVisibility(View.GONE);
                        TvNoInterviewText.setVisibility(View.VISIBLE);
                        llnointerview.setVisibility(View.VISIBLE);
                    } else {
                        rvInterview.setVisibility(View.VISIBLE);
                        TvNoInterviewText.setVisibility(View.GONE);
                        llnointerview.setVisibility(View.GONE);
                    }
                } else {
                    // Re-runs the query with the current search text, filter label and range, so
                    // the list that follows a response keeps the user's filtering.
                    projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), null, lastSelectedFilterText, fromDate, toDate);
                }
                setAdapter();
            } else {
                // Only this exact server message starts a re-login through SignInModel; any other
                // failure leaves the list unchanged.
                if (networkResponse.getMessageFromServer().equals("Logged-In in another device.")) {
                    SignInModel signInModel = new SignInModel();
                    signInModel.reLoginAPI(Env.currentActivity);
                }
            }
        }
        // The indicator is stopped whatever the notification was, including failures and
        // non-network arguments.
        if (swInterviewList.isRefreshing())
            swInterviewList.setRefreshing(false);
    }

    /**
     * Sets the action on the row at position in the current list and redraws the list. "a"
     * (accept) then offers to add the interview to the calendar. position must be within the
     * current projectDetailData.
     */
    public void updateDoerAction(int position, String doerAction) {
        projectDetailData.get(position).doer_action = doerAction;
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (doerAction.equals("a"))
            askForCalender(projectDetailData.get(position));
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imbCall:
                try {
                    // ACTION_DIAL only opens the dialer with the branch number filled in, so no
                    // call permission is needed. If no app can handle it, the exception is caught
                    // and printed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Config.getBranchscall(), null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.imbMessage:
                try {
                    // The subject is URI-encoded so that it is valid inside the mailto query.
                    String uriText = "mailto:" + Config.getBranchsemail() + "?subject=" + Uri.encode("Mail");
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(uriText)); // only email apps should handle this
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.llInterviewRow:
                ProjectDetailData p = (ProjectDetailData) view.getTag();
                // The detail screen opens only when the current activity is a
                // LeftAndRightActivity; otherwise the tap does nothing.
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(p.task_id, 0L, "interview",null, false,true, p.task_kind,"",null);
                }
                break;
            // In the confirmation dialog txtNo_auth is the button labelled OK and txtOk_auth is
            // labelled cancel, so confirming is the txtNo_auth branch. Accept sends "a" with this
            // row's task_id and position.
            case R.id.txtAcceptProject:
                showAcceptRejectDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.txtNo_auth) {
                            // The dialog is closed before the request is sent. The next
                            // showAcceptRejectDialog call replaces the reference.
                            acceptRejectDialog.dismiss();
                            Util.showProDialog(getActivity());
                            // view is the captured row view from onItemClick, so its tag still
                            // identifies the row that was tapped when OK is pressed later.
                            model.acceptRejectProject(InterviewFragment.this, ((ProjectDetailData) view.getTag()).task_id, "a", position);
                        } else {
                            dismissAcceptRejectDialog();
                        }
                    }
                }, "" + getActivity().getString(R.string.accept_interview_assignment));
                break;
            case R.id.txtDeclineProject:
                showAcceptRejectDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.txtNo_auth) {
                            // Decline does the same as accept but sends "r". Here the progress
                            // dialog is shown before the confirmation is closed.
                            Util.showProDialog(getActivity());
                            acceptRejectDialog.dismiss();
                            model.acceptRejectProject(InterviewFragment.this, ((ProjectDetailData) view.getTag()).task_id, "r", position);

                        } else {
                            dismissAcceptRejectDialog();
                        }
                    }
                }, "" + getActivity().getString(R.string.decline_interview_assignment));
                break;
        }
    }

    /**
     * Guards against no dialog ever having been created and against one that is already closed.
     */
    private void dismissAcceptRejectDialog() {
        if (acceptRejectDialog != null && acceptRejectDialog.isShowing())
            acceptRejectDialog.dismiss();
    }

    /**
     * Builds a confirmation dialog on Env.currentActivity and returns it, or returns null when
     * there is no current activity. txtDescription_auth shows the description, txtOk_auth is
     * labelled cancel and txtNo_auth is labelled OK. Both buttons share clickLis, which must tell
     * them apart by id; with a null clickLis neither button gets a listener. An exception is
     * printed, and whatever acceptRejectDialog then holds is returned.
     */
    public static Dialog showAcceptRejectDialog(View.OnClickListener clickLis, String descriptiom) {
        if (Env.currentActivity != null) {
            try {
                // The previous dialog is dismissed before the shared reference is overwritten, so
                // two dialogs are never visible at once.
                if (acceptRejectDialog != null && acceptRejectDialog.isShowing()) {
                    acceptRejectDialog.dismiss();
                }
                // A translucent, untitled theme, so the dialog's own layout supplies the visible
                // box.
                acceptRejectDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                acceptRejectDialog.setContentView(R.layout.tm_ok_dialog);
                TextView txtNo, txtYes;
                txtNo = acceptRejectDialog.findViewById(R.id.txtOk_auth);
                txtYes = acceptRejectDialog.findViewById(R.id.txtDescription_auth);
                TextView txtSure = acceptRejectDialog.findViewById(R.id.txtNo_auth);
                txtSure.setVisibility(View.VISIBLE);
                txtYes.setText(descriptiom);
                txtNo.setTypeface(Typeface.DEFAULT_BOLD);
                txtNo.setText(Env.currentActivity.getResources().getString(R.string.canceltext));
                txtSure.setTypeface(Typeface.DEFAULT_BOLD);
                txtSure.setText(Env.currentActivity.getResources().getString(R.string.ok));
                if (clickLis != null) {
                    txtNo.setOnClickListener(clickLis);
                    txtSure.setOnClickListener(clickLis);
                }
                acceptRejectDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return acceptRejectDialog;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvClearSearch:
                // Clearing the text fires afterTextChanged, which hides this button and runs the
                // query again.
                svSearch.setText("");
                break;

            case R.id.imbFilter:
                try {
                    showFilterPopUp(view);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            // The three day filters share one query: the range runs from Util.getCurrentDateTime
            // to Util.getNextSevenDateTime, and only the label text passed as the filter tells
            // them apart.
            case R.id.txtToday:
            case R.id.txtTomorrow:
            case R.id.txtNext7Days:
                // Clearing the custom range stops later searches from adding it on top of this
                // filter.
                selectedFromDate = null;
                selectedToDate = null;
                unSelectAllViews();
                view.setSelected(true);
                lastSelectedFilterText = ((TextView) view).getText().toString();
                dismissPopUp();
                projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), null, ((TextView) view).getText().toString(), Util.getCurrentDateTime(), Util.getNextSevenDateTime());
                showFilteredList();
                setAdapter();
                break;
            case R.id.txtAll:
                selectedFromDate = null;
                selectedToDate = null;
                unSelectAllViews();
                view.setSelected(true);
                lastSelectedFilterText = ((TextView) view).getText().toString();

                dismissPopUp();
                // Each status filter passes its code as the third argument with no filter label:
                // "All", "p", "a" or "r".
                projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), "All", null, null, null);
                showFilteredList();
                setAdapter();
                break;
            case R.id.txtPending:
                selectedFromDate = null;
                selectedToDate = null;
                unSelectAllViews();
                view.setSelected(true);
                lastSelectedFilterText = ((TextView) view).getText().toString();
                dismissPopUp();
                projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), "p", null, null, null);
                showFilteredList();
                setAdapter();
                break;
            case R.id.txtAccepted:
                selectedFromDate = null;
                selectedToDate = null;
                unSelectAllViews();
                view.setSelected(true);
                lastSelectedFilterText = ((TextView) view).getText().toString();
                dismissPopUp();
                projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), "a", null, null, null);
                showFilteredList();
                setAdapter();
                break;
            case R.id.txtRejected:
                selectedFromDate = null;
                selectedToDate = null;
                unSelectAllViews();
                view.setSelected(true);
                lastSelectedFilterText = ((TextView) view).getText().toString();
                dismissPopUp();
                projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), "r", null, null, null);
                showFilteredList();
                setAdapter();
                break;

            // Custom Date
            case R.id.txtCustomDate:
                // The date fields and the Apply button below belong to the custom-range dialog,
                // which registers this fragment as their listener.
                openCustomDatePicker(view);
                break;
            case R.id.datepickerfrom:
            case R.id.datepickerto:
                showDatePicker(view);
                break;
            case R.id.apply:
                applyCustomDate();
                break;

        }
    }

    private void getLastSelectedView() {
        // Re-highlights the popup entry whose label matches. A label that matches none of these
        // literals leaves every entry unselected.
        if (lastSelectedFilterText.equals("All")) {
            txtAll.setSelected(true);
        } else if (lastSelectedFilterText.equals("Pending")) {
            txtPending.setSelected(true);
        } else if (lastSelectedFilterText.equals("Accepted")) {
            txtAccepted.setSelected(true);
        } else if (lastSelectedFilterText.equals("Rejected")) {
            txtRejected.setSelected(true);
        } else if (lastSelectedFilterText.equals("Today")) {
            txtToday.setSelected(true);
        } else if (lastSelectedFilterText.equals("Tomorrow")) {
            txtTomorrow.setSelected(true);
        } else if (lastSelectedFilterText.equals("Next 7 days")) {
            txtNext7Days.setSelected(true);
        } else if (lastSelectedFilterText.equals("Custom Date")) {
            txtCustomDate.setSelected(true);
        }
    }

    private void dismissPopUp() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Reads the Date tags that openCustomDatePicker and showDatePicker put on the two fields,
     * closes the dialog and queries with both ends formatted as yyyy-MM-dd. The filter label is
     * the custom-date label stored when the dialog opened. The order of the two dates is not
     * checked.
     */
    private void applyCustomDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        selectedFromDate = datePickerFrom.getTag();
        selectedToDate = datePickerTo.getTag();
        if (dateAlertDialog != null) {
            dateAlertDialog.dismiss();
        }
        projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), null, lastSelectedFilterText, sdf.format(selectedFromDate), sdf.format(selectedToDate));
        showFilteredList();
        setAdapter();
    }

    /**
     * An empty result under a filter, a custom range or a search shows TvAssignmentInterviewText
     * instead of the "no interviews" views used on first load.
     */
    private void showFilteredList() {
        boolean empty = projectDetailData.isEmpty();
        // Hides the first-load empty views so that only one empty message can be visible.
        TvNoInterviewText.setVisibility(View.GONE);
        llnointerview.setVisibility(View.GONE);
        TvAssignmentInterviewText.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvInterview.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * view is the tapped From or To field. The picker opens on today's date, not on the date the
     * field already shows.
     */
    private void showDatePicker(View view) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog tpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view1, int y, int m, int d) {
                Calendar calendar = Calendar.getInstance();
                // The month arrives zero-based from DatePicker, as Calendar expects. The time of
                // day is kept from the current moment.
                calendar.set(y, m, d);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
                ((TextView) view).setText(dateFormat.format(calendar.getTime()));
                // The Date tag, not the displayed text, is what applyCustomDate formats for the
                // query.
                view.setTag(calendar.getTime());

                // Both summary labels are copied from the fields, so picking one end also
                // refreshes the other's label.
                dateTextFrom.setText(datePickerFrom.getText().toString());
                dateTextTo.setText(datePickerTo.getText().toString());
            }
        }, mYear, mMonth, mDay);
        tpd.show();
        dismissPopUp();

    }

    /**
     * Builds the custom-range dialog from customdatehistory and stores its fields in the fragment
     * so that showDatePicker and applyCustomDate can reach them. Each end is filled in from the
     * current range when one is set, otherwise from now.
     */
    private void openCustomDatePicker(View view) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View[] mCurrentView = new View[1];
        mCurrentView[0] = inflater.inflate(R.layout.customdatehistory, null);
        alert.setView(mCurrentView[0]);
        mCurrentView[0].findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close only hides the dialog; the range and the list are left as they were.
                if (dateAlertDialog != null) {
                    dateAlertDialog.dismiss();
                }
            }
        });

        dateTextFrom = mCurrentView[0].findViewById(R.id.textfrom);
        dateTextTo = mCurrentView[0].findViewById(R.id.textto);
        datePickerFrom = mCurrentView[0].findViewById(R.id.datepickerfrom);
        datePickerTo = mCurrentView[0].findViewById(R.id.datepickerto);
        datePickerFrom.setOnClickListener(this);
        datePickerTo.setOnClickListener(this);
        mCurrentView[0].findViewById(R.id.apply).setOnClickListener(this);


        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

        Object fromDate = selectedFromDate;
        Object toDate = selectedToDate;
        if (selectedFromDate != null) {
            datePickerFrom.setText(dateFormat.format(selectedFromDate));
            dateTextFrom.setText(datePickerFrom.getText().toString());

        } else {
            // When no range is set, both ends default to the current moment. The fields keep no
            // range until Apply is pressed.
            Calendar calendar = Calendar.getInstance();
            fromDate = calendar.getTime();
            dateTextFrom.setText(dateFormat.format(fromDate));
            datePickerFrom.setText(dateTextFrom.getText().toString());
        }
        if (selectedToDate != null) {
            datePickerTo.setText(dateFormat.format(selectedToDate));
            dateTextTo.setText(datePickerTo.getText().toString());
        } else {
            Calendar calendar = Calendar.getInstance();
            toDate = calendar.getTime();
            datePickerTo.setText(dateFormat.format(toDate));
            dateTextTo.setText(datePickerTo.getText().toString());
        }
        // Tagging both fields now means Apply has two dates even if the user picks none. Opening
        // with no range and pressing Apply queries from today to today.
        datePickerFrom.setTag(fromDate);
        datePickerTo.setTag(toDate);

        dateAlertDialog = alert.create();
        dateAlertDialog.show();
        // The custom-date entry is highlighted and its label is stored as soon as the dialog
        // opens. If the dialog is closed without Apply, that label stays while the range keeps its
        // earlier value.
        unSelectAllViews();

        view.setSelected(true);
        lastSelectedFilterText = ((TextView) view).getText().toString();
        dismissPopUp();
    }

    /**
     * Requires showFilterPopUp to have run first, because it assigns these views; before that the
     * fields are null.
     */
    private void unSelectAllViews() {
        txtAll.setSelected(false);
        txtPending.setSelected(false);
        txtRejected.setSelected(false);
        txtAccepted.setSelected(false);
        txtToday.setSelected(false);
        txtTomorrow.setSelected(false);
        txtNext7Days.setSelected(false);
        txtCustomDate.setSelected(false);
    }

    /**
     * Inflates a new popup on every open and points the filter fields at its new views, then
     * restores the highlight of the last choice.
     */
    private void showFilterPopUp(View view) {
        LayoutInflater inflater = getLayoutInflater();
        View popUp = inflater.inflate(R.layout.interview_filter_popup, null);

        txtAll = popUp.findViewById(R.id.txtAll);
        txtAll.setOnClickListener(this);
        txtPending = popUp.findViewById(R.id.txtPending);
        txtPending.setOnClickListener(this);
        txtAccepted = popUp.findViewById(R.id.txtAccepted);
        txtAccepted.setOnClickListener(this);
        txtRejected = popUp.findViewById(R.id.txtRejected);
        txtRejected.setOnClickListener(this);
        txtToday = popUp.findViewById(R.id.txtToday);
        txtToday.setOnClickListener(this);
        txtTomorrow = popUp.findViewById(R.id.txtTomorrow);
        txtTomorrow.setOnClickListener(this);
        txtNext7Days = popUp.findViewById(R.id.txtNext7Days);
        txtNext7Days.setOnClickListener(this);
        txtCustomDate = popUp.findViewById(R.id.txtCustomDate);
        txtCustomDate.setOnClickListener(this);

        if (lastSelectedFilterText != null) {
            getLastSelectedView();
        } else {
            txtAll.setSelected(true);
            // The All label is stored, as if All had been chosen, so it is re-highlighted when
            // the popup is next opened.
            lastSelectedFilterText = txtAll.getText().toString();
        }


        // Making the popup focusable and touchable outside, with a background drawable set, lets a
        // tap outside it or Back dismiss it.
        popupMenu = new PopupWindow(getContext());
        popupMenu.setContentView(popUp);
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_200dp);
        popupMenu.setWidth(width);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Pinned to the screen's top-right edge, 10 px below the anchor. Example: an anchor at
        // screen y 300 with height 48 puts the popup at y 358.
        popupMenu.showAtLocation(view, Gravity.END | Gravity.TOP, 0, location[1] + view.getHeight() + 10);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String fromDate = null, toDate = null;
        if (selectedFromDate != null && selectedToDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            fromDate = sdf.format(selectedFromDate);
            toDate = sdf.format(selectedToDate);
        }
        if (svSearch.getText().toString().isEmpty()) {
            imvClearSearch.setVisibility(View.GONE);
        } else {
            imvClearSearch.setVisibility(View.VISIBLE);
        }
        projectDetailData = DbManager.getInstance().getInterviews(false, svSearch.getText().toString(), null, lastSelectedFilterText, fromDate, toDate);
        showFilteredList();
        setAdapter();
    }

    @Override
    public void onRefresh() {
        if (Util.isDeviceOnline(getActivity())) {
            swInterviewList.setRefreshing(false);
        } else {
            swInterviewList.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Util.freeMemory runs after the base class has finished its own destroy handling.
        super.onDestroy();
        Util.freeMemory();
    }
}
