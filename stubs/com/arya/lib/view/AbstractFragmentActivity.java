/*
 * Stand-in for the AbstractFragmentActivity class of com.arya.lib (not served by any registry): a
 * FragmentActivity that becomes Env.currentActivity, observes its model and builds itself in
 * onCreatePost.
 */
package com.arya.lib.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;

import java.util.Observer;

public abstract class AbstractFragmentActivity extends FragmentActivity implements Observer {

    protected abstract void onCreatePost(Bundle savedInstanceState);

    protected abstract BasicModel getModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Env.currentActivity = this;
        if (getModel() != null) {
            getModel().addObserver(this);
        }
        onCreatePost(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Env.currentActivity = this;
        Env.application_state = Env.AppState.STATE_VISIBLE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getModel() != null) {
            getModel().deleteObserver(this);
        }
    }
}
