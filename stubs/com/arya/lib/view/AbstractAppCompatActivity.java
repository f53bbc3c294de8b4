/*
 * Stand-in for the AbstractAppCompatActivity class of com.arya.lib (not served by any registry): an
 * AppCompatActivity that becomes Env.currentActivity and observes its model.
 */
package com.arya.lib.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;

import java.util.Observable;
import java.util.Observer;

public abstract class AbstractAppCompatActivity extends AppCompatActivity implements Observer {

    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Env.currentActivity = this;
        if (getModel() != null) {
            getModel().addObserver(this);
        }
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
