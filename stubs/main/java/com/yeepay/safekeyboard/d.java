/*
 * Stand-in for the yeepay safe keyboard library (outside code): the listener that receives the PIN typed on the
 * keyboard dialog c. The one-letter names are the library's own.
 */
package com.yeepay.safekeyboard;

public interface d {
    void a(String password, int length);
}
