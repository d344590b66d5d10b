package com.zalratia.parking.base;

/**
 * A presenter of view V; attachView returns the presenter itself.
 */
public abstract class BasePresenter<P, V> {

	public abstract P attachView(V view);

	public abstract void release();
}
