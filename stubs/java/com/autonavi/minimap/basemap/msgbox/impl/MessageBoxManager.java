// Stand-in for the host map app's message box: messages and their read marks kept in memory.
package com.autonavi.minimap.basemap.msgbox.impl;

import com.autonavi.map.msgbox.AmapMessage;
import com.autonavi.minimap.basemap.msgbox.inter.IMessageBoxManagerProxy;
import com.autonavi.plugin.task.TaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageBoxManager implements IMessageBoxManagerProxy {
    private final List<AmapMessage> mMessages = new ArrayList<AmapMessage>();
    private final Set<String> mRead = new HashSet<String>();
    private final Set<String> mSubRead = new HashSet<String>();
    private volatile Runnable mPending;

    public synchronized void addMessage(AmapMessage message) {
        mMessages.add(message);
    }

    /** Answers with the first message not yet read on the page, with the count of unread ones. */
    @Override
    public synchronized void fetchMessage(int page, boolean fromCache, final UIUpdater updater) {
        AmapMessage shown = null;
        int unread = 0;
        for (AmapMessage message : mMessages) {
            if (!mRead.contains(message.category)) {
                unread++;
                if (shown == null && !mSubRead.contains(message.category)) {
                    shown = message;
                }
            }
        }
        final AmapMessage message = shown;
        final int count = unread;
        mPending = new Runnable() {
            @Override
            public void run() {
                if (mPending == this) {
                    mPending = null;
                    updater.updateUI(message, message == null, count);
                }
            }
        };
        TaskManager.post(mPending);
    }

    @Override
    public synchronized void setRead(String[] categories) {
        mRead.addAll(Arrays.asList(categories));
    }

    @Override
    public synchronized void setSubRead(String[] categories) {
        mSubRead.addAll(Arrays.asList(categories));
    }

    @Override
    public synchronized void clearMorePageMsgboxRequest() {
        mPending = null;
    }
}
