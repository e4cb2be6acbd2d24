/*
 * Bridges messages from any thread to a callback on the main thread. The constructor binds to the
 * main looper and keeps only a weak reference. handleMessage resolves that reference each time and
 * passes the live owner to the subclass's two-argument handleMessage.
 */
package com.evtetia.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler on the main thread that holds its owner weakly, so a pending message does not keep a
 * finished screen alive. Messages that arrive after the owner is gone are dropped.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = owner.get();
        if (target != null) {
            handleMessage(target, msg);
        }
    }

    protected abstract void handleMessage(T owner, Message msg);
}
