package com.pridaza.model;

import android.os.Bundle;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds per-type message counts and notifies registered callbacks when asked.
 */
public class MessageManager {
    public static final int Activity = 10;
    public static final int Attention = 5;
    public static final int Comment = 2;
    public static final int EXPERIENCE = 8;
    public static final int FriendCircle = 101;
    public static final int Leave = 11;
    public static final int NewVersion = 14;
    public static final int Notifaction = 1;
    public static final int ORG_START = 102;
    public static final int Private = 3;
    public static final int SCHOOL = 15;
    public static final int SchoolMail = 12;
    public static final int Share = 4;
    public static final int Shop = 103;
    public static final int Study = 9;
    public static final int StudyCount = 104;
    public static final int TeacherTalk = 6;
    public static final int TimeLine = 13;
    private static MessageManager manager;
    private ArrayList<UpdateCallBack> callBacks = new ArrayList<>();
    private SparseIntArray messages = new SparseIntArray();

    public interface UpdateCallBack {
        void updateMessage(Bundle bundle);
    }

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (manager == null) {
            synchronized (MessageManager.class) {
                if (manager == null) {
                    manager = new MessageManager();
                }
            }
        }
        return manager;
    }

    /**
     * Null is ignored; the same callback may be added more than once.
     */
    public void addUpdateCallBack(UpdateCallBack callBack) {
        if (callBack != null) {
            this.callBacks.add(callBack);
        }
    }

    public void removeCallBack(UpdateCallBack callBack) {
        if (callBack != null) {
            this.callBacks.remove(callBack);
        }
    }

    public void updateMessage(Bundle bundle) {
        // Callbacks must not add or remove callbacks while being notified, or the iterator throws
        // ConcurrentModificationException.
        Iterator<UpdateCallBack> it = this.callBacks.iterator();
        while (it.hasNext()) {
            it.next().updateMessage(bundle);
        }
    }

    public void updateMessage() {
        Iterator<UpdateCallBack> it = this.callBacks.iterator();
        while (it.hasNext()) {
            it.next().updateMessage(null);
        }
    }

    /**
     * There is no lower bound: subMessage(2, 3) on an unset type stores -3.
     */
    public void subMessage(int messageType, int number) {
        setMessageCount(messageType, this.messages.get(messageType) - number);
    }

    /**
     * Types never set count from 0.
     */
    public void addMessage(int messageType, int number) {
        setMessageCount(messageType, this.messages.get(messageType) + number);
    }

    /**
     * Callbacks get one null-bundle update before being removed, so later updates reach none until
     * they are added again.
     */
    public void resetAllMessage() {
        this.messages.clear();
        updateMessage();
        this.callBacks.clear();
    }

    public int getMessageCount(int type) {
        int tempNumber = this.messages.get(type);
        // Stored counts may go negative after subMessage; report them as zero
        if (tempNumber > 0) {
            return tempNumber;
        }
        return 0;
    }

    /**
     * Overwrites any previous count; negative values are stored as given.
     */
    public void setMessageCount(int type, int count) {
        this.messages.put(type, count);
    }
}
