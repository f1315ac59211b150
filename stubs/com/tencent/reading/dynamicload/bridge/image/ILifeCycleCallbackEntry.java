package com.tencent.reading.dynamicload.bridge.image;

/**
 * Stand-in for the host app's life-cycle owner (the host can't be had): the host's image loader
 * registers its callbacks here.
 */
public interface ILifeCycleCallbackEntry {
    void registerLifeCycleCallback(ILifeCycleCallback item);
}
