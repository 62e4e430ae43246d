/*
 * Receives whether an ad refresh fetched and stored data.
 */
package com.zendano.kingkids.data;

public abstract interface LoadCallback
{
    public abstract void onResult(boolean success);
}
