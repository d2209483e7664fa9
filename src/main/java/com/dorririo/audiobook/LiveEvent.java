package com.dorririo.audiobook;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A one-shot event: each value set is delivered once, to one observer, and is not delivered again
 * when an observer starts again or a new one subscribes. The last value can still be read with
 * getValue().
 */
public class LiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        // The first wrapped observer to see a pending value takes it and clears the flag.
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Sends an event that carries no value. Must run on the main thread, like setValue.
     */
    public void post() {
        setValue(null);
    }
}
