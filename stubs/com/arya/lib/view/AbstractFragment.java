/*
 * Stand-in for the AbstractFragment class of com.arya.lib (not served by any registry): an androidx
 * Fragment that observes its model from onCreate to onDestroy and builds its view in onCreateViewPost.
 */
package com.arya.lib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.arya.lib.model.BasicModel;

import java.util.Observer;

public abstract class AbstractFragment extends Fragment implements Observer {

    protected abstract View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract BasicModel getModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getModel() != null) {
            getModel().addObserver(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateViewPost(inflater, container, savedInstanceState);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getModel() != null) {
            getModel().deleteObserver(this);
        }
    }
}
