/*
 * Turns a throwable into the text printStackTrace would print, with class name, message and stack
 * frames, for log output.
 */
package com.gs.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public abstract class ExceptionUtil {

	/**
	 * 格式化异常信息,用于日志输出
	 * 
	 * @param e
	 *            异常
	 * @return 异常的类名、消息和堆栈信息
	 */
	public static String formatExceptionInfo(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
