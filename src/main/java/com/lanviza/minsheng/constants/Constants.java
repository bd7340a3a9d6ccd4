/*
 * Gathers the string constants the fragments send to the server: the token placed in each request
 * body, service names, the method names that HTTPUtil.excute takes as its first argument, and
 * numeric ids kept as strings for channels, towns, classes and parents. A request pairs one method
 * constant with the service constant grouped above it, for example GETCODELISTBYPARENT with
 * CODE_SERVICE_URL.
 */
package com.lanviza.minsheng.constants;

public class Constants {
	/**
	 * Sent as the "token" field in the request bodies; the complaint list sends its own.
	 */
	public static final  String TOKEN = "YOUR_API_TOKEN";
	
	/** 公共服务类 */
	public static final String NEWS_SERVICE_URL = "RestNewsService";
	/**
	 * Method names sent with NEWS_SERVICE_URL; the supervision list sends either
	 * CONTENTLISTBYCHANNEL or CONTENTLISTBYXMJC with it.
	 */
	public static final String CHANNELBYPARENTID = "channelByParentid";
	public static final String CONTENTLISTBYCHANNEL = "contentlistByChannel";
	public static final String CONTENTLISTBYCODE = "contentlistByCode";
	public static final String CONTENT = "content";
	public static final String CONTENTSEARCH = "contentsearch";
	public static final String CONTENTLISTBYXMJC = "contentlistByXmjc";

	/** 便民服务 */
	public static final String CODE_SERVICE_URL = "RestCodeService";
	/**
	 * Method names sent with CODE_SERVICE_URL; the results grid sends GETCODELISTBYPARENT with a
	 * PARENT_ID in the body.
	 */
	public static final String GETCODEBYID = "getCodeById";
	public static final String GETCODELISTBYPARENT = "getCodelistByParent"; // 区镇
	public static final String DANGWU_TOWNS_CODE = "326741"; // 党武区编码
	public static final String MACHANG_TOWNS_CODE = "326743"; // 马场镇编码
	public static final String GAOFENG_TOWNS_CODE = "326745"; // 高峰村编码
	public static final String HUCHAO_TOWNS_CODE = "326747"; // 虎超村编码
	public static final String AGRICULTURAL_CLASS_ID = "328423";
	public static final String MEDICAL_HEALTH_CARE_CLASS_ID = "328427";
	public static final String EDUCATION_CLASS_ID = "328433";
	public static final String FAMILY_PLANNING_CLASS_ID = "328740";
	public static final String DISABLED_CLASS_ID = "328435";
	public static final String LABOR_SOCIAL_SECURITY_CLASS_ID = "328431";
	public static final String NEW_RURAL_CONSTRUCTION_CLASS_ID = "328429";
	public static final String SOCIAL_SECURITY_CLASS_ID = "328425";

	public static final String COMPLAIN_SERVICE_URL = "RestComplainService";
	/**
	 * Method names grouped under COMPLAIN_SERVICE_URL.
	 */
	public static final String SUBMIT = "submit";
	public static final String LIST = "list";
	public static final String SEARCHBYID = "searchById";
	public static final String SEARCH = "search";

	/** 单位列表父id */
	public static final String PARENT_ID = "326846";

	/** 时政新闻的父id */
	public static final String POLITICS_NEWS_ID = "328713";

	/** 公共政策下的子频道 **/
	public static final String PUBLIC_POLICY_ID = "326848";

	/** 经验交流下的子频道 **/
	public static final String EXCHANGE_EXPERIENCE_ID = "328715";
	
	/** 其他单位工作下的子频道 **/
	public static final String OTHER_WORK_ID = "328717";
	
	/** 项目监察栏目id **/
	public static final String PROJECT_SUPERVISION_ID = "329051";
	
}
