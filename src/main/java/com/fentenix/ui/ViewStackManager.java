/*
 * Keeps a back stack of ViewTarget pages over one container: callers pushCurrent before replacing
 * currentPage, then goBack or showPrevious pop it back. Showing a page swaps the container's only
 * child and triggers it; a null page makes the subclass build one.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.ui.listener.ViewTarget;

import java.util.Stack;

public abstract class ViewStackManager {
	public Activity activity;
	protected ViewGroup container;
	protected ViewTarget currentPage;
	private Stack<ViewTarget> pageStack;

	protected ViewStackManager(Activity activity, ViewGroup container) {
		this.pageStack = new Stack<ViewTarget>();
		this.activity = activity;
		this.container = container;
	}

	protected abstract void createPage();

	/**
	 * Returns false and changes nothing when the stack is empty.
	 */
	protected boolean goBack() {
		if (pageStack.isEmpty())
			return false;
		currentPage = pageStack.pop();
		showCurrent();
		return true;
	}

	/**
	 * Pops every entry, so the bottom one becomes current; with an empty stack it just shows the
	 * current page again.
	 */
	public final void clearToRoot() {
		for (;;) {
			if (pageStack.isEmpty()) {
				showCurrent();
				return;
			}
			currentPage = pageStack.pop();
		}
	}

	private void showCurrent() {
		if (currentPage == null) {
			createPage();
		} else {
			container.removeAllViews();
			container.addView(currentPage.view);
			currentPage.trigger();
		}
	}

	protected final void pushCurrent() {
		pageStack.push(currentPage);
	}

	/**
	 * The stack must not be empty, since it pops without checking.
	 */
	public final void showPrevious() {
		currentPage = pageStack.pop();
		showCurrent();
	}

	/**
	 * Shows the current page again, so it redraws itself.
	 */
	public final void refresh() {
		showCurrent();
	}

	/**
	 * currentPage must be set before this is called.
	 */
	public final View getCurrentView() {
		return currentPage.view;
	}
}
