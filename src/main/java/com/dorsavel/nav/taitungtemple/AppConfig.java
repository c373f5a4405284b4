/*
 * Holds app-wide settings in static fields and creates the app's photo directories. The static
 * instance is created after the static string fields get their initial values, so its constructor
 * runs when the class loads and its values for launchCount and serverUrl are the ones that stay.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p>Description: 放置 APP 相關配置</p>
 */
public class AppConfig {
	public static String defaultTitle = "";
	public static String defaultSubtitle = "";
	public static String defaultLabel = "";
	public static String defaultNote = "";
	public static String serverUrl = "";
	public static int launchCount;
	public static String lastMessage = "";
	public static String lastStatus = "";
	private static AppConfig instance = new AppConfig();

	/**
	 * Lies under the external storage root, and PHOTO_DIR is nested inside it.
	 */
	public static final String NAV_SUPPORT_DIR = Environment.getExternalStorageDirectory() + "/navi_support/";
	public static final String PHOTO_DIR = AppConfig.NAV_SUPPORT_DIR + "photo/";

	public final boolean debugMode = false;
	private List<UUID> pendingUuids = new ArrayList<>();

	/**
	 * mkdirs also creates any missing parent folders, so NAV_SUPPORT_DIR is made along with
	 * PHOTO_DIR. Its result is ignored.
	 */
	private static void ensureDirectory(String path){
		File dir = new File(path);
		if (!dir.exists()){
			dir.mkdirs();
		}
	}
	
	static public void createAppDirectories(Context context) {
		context.getDir("photo", Context.MODE_PRIVATE);
		ensureDirectory(PHOTO_DIR);
	}



	public AppConfig() {
		launchCount = 0;
		serverUrl = "https://www.app-server.example/PVPS/";
	}
}
