/*
 * Stand-in for the QQ Open SDK's NetworkUnavailableException: a request made with no network.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
