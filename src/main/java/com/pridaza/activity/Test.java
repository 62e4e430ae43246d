/*
 * Empty JUnit test case whose single test checks nothing.
 */
package com.pridaza.activity;

import junit.framework.TestCase;

public class Test extends TestCase {

	public void testOne() {
	}
}
