/*
 * Base plugin holding a config of type T and a volatile alive flag that start sets and stop
 * clears, so isPluginAlive reads it safely from any thread; init does nothing here and subclasses
 * extend these steps.
 */
package com.yy.booster.base.plugin;

public class BasePlugin<T> {

    protected String tag = getClass().getSimpleName();

    private T mConfig;

    private volatile boolean mAlive;

    public T getConfig() {
        return mConfig;
    }

    public void setConfig(T config) {
        mConfig = config;
    }

    public void init() {
    }

    public void start() {
        mAlive = true;
    }

    public void stop() {
        mAlive = false;
    }

    public boolean isPluginAlive() {
        return mAlive;
    }
}
