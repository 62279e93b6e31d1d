package com.norvavel.ule.push.tools;

import android.util.Log;

/**
 * 推送模块日志，按级别开关
 */
public class UleLog {
	private static boolean verbose, debug, info, warn, error, assertEnabled;

	public static void setEnable(boolean v, boolean d, boolean i, boolean w, boolean e, boolean a) {
		verbose = v;
		debug = d;
		info = i;
		warn = w;
		error = e;
		assertEnabled = a;
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (error) {
			Log.e(tag, msg);
		}
	}
}
