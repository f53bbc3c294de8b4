/*
 * Loads project history rows from the local database on a background thread, either directly or
 * after first syncing projects from the server, and hands the list to observers. Each of the two
 * jobs has its own guard field, so duplicate requests are ignored while one runs. In onPostExecute
 * the guard is cleared, the progress dialog is dismissed and observers are notified.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;

public class ProjectHistoryModel extends BasicModel {

    private ProjectHistoryModel.getProjectDataAsync getDataAsync = null;
    private ProjectHistoryModel.SyncProjectDataAsync syncDataAsync = null;
    View view;
    Context context;

    public ProjectHistoryModel() {
    }

    /**
     * The argument is passed through as the third argument of DbManager.getProjectsData.
     */
    public void getProjectHistoryData(String projectHistoryModel) {
        if(getDataAsync == null){
            getDataAsync = new ProjectHistoryModel.getProjectDataAsync(projectHistoryModel);
            getDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Use this when server data should be refreshed first; the result has the same list type as
     * the local-only load.
     */
    public void getSyncData() {
        if(syncDataAsync == null){
            syncDataAsync = new ProjectHistoryModel.SyncProjectDataAsync();
            syncDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class SyncProjectDataAsync extends AsyncTask<String, Void, ArrayList<ShiftData>> {

        @Override
        protected ArrayList<ShiftData> doInBackground(String... params) {
            ArrayList<ShiftData> data = null;
            // The sync path always queries with the literal "projectHistoryModel" rather than a
            // caller-supplied value.
            SyncData.syncProjects(Env.currentActivity);
            data = DbManager.getInstance().getProjectsData(false, null,"projectHistoryModel");
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> data) {
            // The guard is cleared before notifying, so an observer may start another sync
            // immediately.
            syncDataAsync=null;
            Util.dismissProDialog();
            notifyObservers(data);
            super.onPostExecute(data);
        }
    }

    class getProjectDataAsync extends AsyncTask<String, Void, ArrayList<ShiftData>> {
        String projectHistoryModel;
        public getProjectDataAsync(String projectHistoryModel) {
            this.projectHistoryModel=projectHistoryModel;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(String... params) {
            ArrayList<ShiftData> data = null;
            // This path reads only local rows, with no server call.
            data = DbManager.getInstance().getProjectsData(false, null, projectHistoryModel);
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> data) {
            getDataAsync = null;
            Util.dismissProDialog();
            notifyObservers(data);
            super.onPostExecute(data);
        }
    }
}
