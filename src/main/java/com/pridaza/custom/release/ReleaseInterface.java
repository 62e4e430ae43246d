/*
 * Declares a single no-argument release() callback for implementers to define.
 */
package com.pridaza.custom.release;

public interface ReleaseInterface
{
	void release();
}
