/*
 * One-method callback that carries no result, only the completion signal.
 */
package com.galriria.sms;

public interface TimeoutCallback {
	void onComplete();
}
