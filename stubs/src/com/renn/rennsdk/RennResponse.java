/*
 * Stand-in for the Renren SDK's RennResponse: the answer to a request.
 */
package com.renn.rennsdk;

public class RennResponse {
}
