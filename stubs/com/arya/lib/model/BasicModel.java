/*
 * Stand-in for the BasicModel class of com.arya.lib (not served by any registry): an Observable whose
 * notifyObservers(x) always reaches the observers' update(), on the calling thread.
 */
package com.arya.lib.model;

import java.util.Observable;

public class BasicModel extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
