package integrity.ondemand.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;

import java.util.Observable;

/**
 * Home screen that LeftAndRightActivity shows in R.id.frameLayout. Its four tabs (shifts, pick-ups,
 * assignments, interviews) show their fragment in R.id.frameHome.
 *
 * The tab fragments go into the activity's fragment manager, not a child one: they open their
 * detail screens in R.id.frameLayout through getFragmentManager(), and LeftAndRightActivity puts
 * InterviewFragment into R.id.frameHome through getSupportFragmentManager() the same way.
 *
 * Arguments: "redirect" = "pick" opens the pick-up tab; "FromActivity" is handed to the first
 * UpComingShiftFragment3 (its first-sync notice); "msg" (a cancel_assingment push, which also
 * carries noty_type, task_id, task_kind and event) is shown once in a dialog.
 */
public class HomeFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Static because InterviewFragment.onResume marks the interview tab selected through them. They
     * keep pointing at the views of the latest home screen.
     */
    public static TextView txtShiftTab, txtPickupTab, txtassignment, txtInterviewTab;

    private View view;
    /**
     * Id of the tab view whose fragment is shown when the view is built, so coming back from a
     * detail screen shows the tab that was open.
     */
    private int selectedTabId = R.id.txtShiftTab;
    /**
     * LeftAndRightActivity's FromLogin value; handed to the first shift tab only, so switching back
     * to that tab does not repeat the first-sync notice.
     */
    private String fromActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if ("pick".equals(bundle.getString("redirect"))) {
                selectedTabId = R.id.txtPickupTab;
            }
            fromActivity = bundle.getString("FromActivity");
            String msg = bundle.getString("msg");
            if (savedInstanceState == null && !TextUtils.isEmpty(msg)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt("selectedTabId", selectedTabId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedTabId", selectedTabId);
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        txtShiftTab = view.findViewById(R.id.txtShiftTab);
        txtPickupTab = view.findViewById(R.id.txtPickupTab);
        txtassignment = view.findViewById(R.id.txtassignment);
        txtInterviewTab = view.findViewById(R.id.txtInterviewTab);
        txtShiftTab.setOnClickListener(this);
        txtPickupTab.setOnClickListener(this);
        txtassignment.setOnClickListener(this);
        txtInterviewTab.setOnClickListener(this);
        selectTab(selectedTabId);
        // After a configuration change the fragment manager restores the tab fragment itself.
        if (savedInstanceState == null) {
            showTab(selectedTabId);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtShiftTab:
            case R.id.txtPickupTab:
            case R.id.txtassignment:
            case R.id.txtInterviewTab:
                selectedTabId = v.getId();
                selectTab(selectedTabId);
                showTab(selectedTabId);
                break;
        }
    }

    /**
     * Selected tab: selected state and white text; the others: blue text (as InterviewFragment
     * does for its own tab).
     */
    private void selectTab(int tabId) {
        TextView[] tabs = {txtShiftTab, txtPickupTab, txtassignment, txtInterviewTab};
        for (TextView tab : tabs) {
            boolean selected = tab.getId() == tabId;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getActivity(), selected ? R.color.white : R.color.blue_new));
        }
    }

    private void showTab(int tabId) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        if (tabId == R.id.txtPickupTab) {
            fragment = new PickupFragment();
        } else if (tabId == R.id.txtassignment) {
            fragment = new Assignment_Home();
        } else if (tabId == R.id.txtInterviewTab) {
            fragment = new InterviewFragment();
            // In the home tab only pending interviews are listed.
            bundle.putString("data_from", "HomeFragment");
            fragment.setArguments(bundle);
        } else {
            fragment = new UpComingShiftFragment3();
            if (fromActivity != null) {
                bundle.putString("FromActivity", fromActivity);
                fragment.setArguments(bundle);
                fromActivity = null;
            }
        }
        getFragmentManager().beginTransaction().replace(R.id.frameHome, fragment).commit();
    }

    /**
     * The tab fragments live in the activity's fragment manager, so they outlive this view. When
     * another screen replaces home they are removed here; otherwise they would stay resumed without
     * a container and, on the next resume, reset the header over that screen. The open tab is
     * remembered for when this fragment comes back from the back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getFragmentManager();
        if (fm == null || fm.isDestroyed() || fm.isStateSaved()) {
            return;
        }
        Fragment current = fm.findFragmentById(R.id.frameHome);
        if (current instanceof PickupFragment) {
            selectedTabId = R.id.txtPickupTab;
        } else if (current instanceof Assignment_Home) {
            selectedTabId = R.id.txtassignment;
        } else if (current instanceof InterviewFragment) {
            selectedTabId = R.id.txtInterviewTab;
        } else if (current instanceof UpComingShiftFragment3) {
            selectedTabId = R.id.txtShiftTab;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() == R.id.frameHome) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {
    }
}
