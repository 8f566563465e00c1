/*
 * Single-method callback that receives one result of type T.
 */
package com.soltevan.updatetool.utils;

public interface ResultCallback<T> {
    void onResult(T result);
}
