/*
 * Stand-in for the Renren SDK's RennException: a request that could not be made.
 */
package com.renn.rennsdk.exception;

public class RennException extends Exception {
}
