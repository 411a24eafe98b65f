/*
 * Holds the endpoint URLs as public static fields, with instance getters on a lazily created
 * singleton that return the same values. Because the fields are public and not final, an
 * assignment such as UrlConfig.URL_REQ_ICON = "..." changes what the matching getter returns for
 * every caller. The private constructor means getInstance is the only way to get an instance.
 */
package com.common;

public class UrlConfig {
	/**
	 * Created on the first getInstance call and reused for every call after it.
	 */
	private static UrlConfig instance = null;
	
	public static String URL_REQ_ADCONFIG = "http://config.example/api/Advert/ios_ad_config";
	public static String URL_REQ_SPRINKLE = "http://config.example/api/Advert/gmgADIssue2";
	public static String URL_SEND_ADLOG = "http://stats.example/Log/adSwitchStat";
	public static String URL_USER_LOGIN = "http://stats.example/log/gpStat";
    public static String URL_TEST_LOG = "http://stats.example/Log/GameTestLog";
	public static String URL_PAY_LOG = "http://stats.example/Log/GpPayStatNew";

	public static String URL_REQ_ADOPERATION = "http://ops.example/index.php/notify/params";
	public static String URL_SEND_OPERATIONLOG = "http://ops.example/index.php/notify/stats_new";
	public static String URL_CLICK_NUM_FULLADLOG = "http://media.example/joyad/click2_stats";
	public static String URL_SEND_PIC_FULLADLOG = "http://media.example/jymg/statistics";
	public static String URL_REQ_FULLAD = "http://media.example/jymg/ad";

	public static String URL_USER_LOGIN_TMP = "http://login.example";

	public static String URL_REQ_ICON = "http://stats.example/log/geticon";
	public static String URL_SEND_ICONLOG = "http://stats.example/Log/on";
	
	/**
	 * The getters below carry no instance state; each one just returns the static field it names.
	 */
	public static UrlConfig getInstance(){
		if (instance == null) {
			instance = new UrlConfig();
		}
		return instance;
	}
	
	/**
	 * Empty and private, so only getInstance creates the object.
	 */
	private UrlConfig(){
		
	}

	public String getURL_USER_LOGIN_TMP( ){
		return URL_USER_LOGIN_TMP;
	}
	
	public String getURL_REQ_ADCONFIG(){
		return URL_REQ_ADCONFIG;
	}
	
	public String getURL_REQ_SPRINKLE(){
		return URL_REQ_SPRINKLE;
	}
	
	public String getURL_SEND_ADLOG(){
		return URL_SEND_ADLOG;
	}

	public String getURL_REQ_ADOPERATION(){
		return URL_REQ_ADOPERATION;
	}
	
	public String getURL_SEND_OPERATIONLOG(){
		return URL_SEND_OPERATIONLOG;
	}

    public String getURL_REQ_FULLAD() {
		return URL_REQ_FULLAD;
	}

	public String getURL_CLICK_NUM_FULLADLOG() {
		return URL_CLICK_NUM_FULLADLOG;
	}

	public String getURL_SEND_PIC_FULLADLOG() {
		return URL_SEND_PIC_FULLADLOG;
	}

	public String getURL_PAY_LOG() {
		return URL_PAY_LOG;
	}

	public String getURL_USER_LOGIN( ){
		return URL_USER_LOGIN;
	}

	public String getURL_TEST_LOG( ){
		return URL_TEST_LOG;
	}

	public String getURL_REQ_ICON() {
		return URL_REQ_ICON;
	}

	public String getURL_SEND_ICONLOG() {
		return URL_SEND_ICONLOG;
	}
}
