/*
 * Empty service that returns no binder from onBind and adds no behavior of its own.
 */
package com.pridaza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CodeService extends Service {

	public CodeService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
