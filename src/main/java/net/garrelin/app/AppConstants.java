package net.garrelin.app;

/**
 * 全局常量类
 *
 */
public final class AppConstants {

	/** 后台超时时间（单位：毫秒） **/
	public static final Long BACKGROUND_TIMEOUT_MS = 600000L; //10*60*1000
}
