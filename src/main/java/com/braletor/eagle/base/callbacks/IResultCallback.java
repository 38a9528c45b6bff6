/*
 * Serializable callback that receives a url, so it can be carried inside a Bundle.
 */
package com.braletor.eagle.base.callbacks;

import java.io.Serializable;

public interface IResultCallback extends Serializable {
    void onResult(String url);
}
