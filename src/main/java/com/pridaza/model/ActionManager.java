package com.pridaza.model;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Process-wide dispatcher that calls receivers registered under an int flag, such as the constants
 * below.
 */
public class ActionManager {
    public static final int ALBUM_CHANGE = 5;
    public static final int ALBUM_DELETE = 4;
    public static final int AvatarChange = 2;
    public static final int CHANGE_USERNMAE = 7;
    public static final int CLASS_CHANGE = 6;
    public static final int EXIT = 1;
    public static final int ShareSuccess = 3;
    private static ActionManager actionManager;
    private SparseArray<ArrayList<ActionReceiver>> actionReceivers = new SparseArray<>();

    public interface ActionReceiver {
        void receive(int i, Bundle bundle);
    }

    private ActionManager() {
    }

    public static ActionManager getInstance() {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }
        return actionManager;
    }

    public void registerReceiver(int flag, ActionReceiver actionReceiver) {
        ArrayList<ActionReceiver> list = this.actionReceivers.get(flag);
        if (list == null) {
            list = new ArrayList<>();
            this.actionReceivers.append(flag, list);
        }
        // Duplicates are allowed; a receiver added twice is called twice and needs two removals.
        list.add(actionReceiver);
    }

    public void unRegisterReceiver(int flag, ActionReceiver actionReceiver) {
        ArrayList<ActionReceiver> list = this.actionReceivers.get(flag);
        if (list != null) {
            list.remove(actionReceiver);
            // Dropping the empty list makes the flag look never registered.
            if (list.size() == 0) {
                this.actionReceivers.remove(flag);
            }
        }
    }

    public void sendBroadcast(int flag, Bundle data) {
        ArrayList<ActionReceiver> list = this.actionReceivers.get(flag);
        if (list != null) {
            // Receivers are called in registration order on the caller's thread.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).receive(flag, data);
            }
        }
    }

    public void sendBroadcast(int flag) {
        sendBroadcast(flag, null);
    }

    public void clear() {
        this.actionReceivers.clear();
    }
}
