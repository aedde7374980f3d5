// Stand-in for AndEngine: logging.
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {
	public static void d(String pMessage) { Log.d("AndEngine", pMessage); }
	public static void e(Throwable pThrowable) { Log.e("AndEngine", String.valueOf(pThrowable.getMessage()), pThrowable); }
}
