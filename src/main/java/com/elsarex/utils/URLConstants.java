/*
 * Holds the server endpoints the app calls as static final String constants, each built by joining
 * a base prefix with a path, plus a shared list of Activity instances that one method can close
 * together. Most paths are joined to HOST with a leading slash, the shareDetail group is joined to
 * NEWHOST without one, and two old-user lookups are joined to HTTP. Many constants end in a
 * parameter name followed by "=", so the caller appends the value to finish the request string.
 * All the bases and paths are string literals, so each constant is a compile-time constant
 * expression that Java inlines into the classes that read it. After changing a base here, those
 * callers must be recompiled, or they keep the old text.
 */
package com.elsarex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * URL常量类
 */
public class URLConstants {

	/**
	 * Base for most endpoints. It has no trailing slash, so every path added to it starts with
	 * "/". For example, 注册 is HOST followed by "/user_regis.do". Constants that end in a key and
	 * "=" (for example 新建到期日 ends in "?uid=") are incomplete until the caller appends a value.
	 * Nothing in this class encodes that value. A few constants already carry fixed parameters,
	 * such as 积分计算 with num, type and then an open uid, or 新版发现热门推荐 with pageNum=1000 and
	 * nowPage=1. The caller only adds what follows the last "=".
	 */
	public static final String HOST = "http://203.0.113.10/timetable"; //公网ip
	
	
	/**
	 * Same text as HOST with a trailing slash added. A path joined to it must not begin with "/",
	 * or the result will contain a doubled slash.
	 */
	public static final String USERHOST = "http://203.0.113.10/timetable/";
	
	/**
	 * Base for the shareDetail endpoints, on a different port and context path from HOST. It
	 * already ends in "/", so the paths built from it have no leading slash. For example,
	 * downDetailList is this prefix followed by "shareDetail_downDetailList.do". If the trailing
	 * slash is removed, every constant built on NEWHOST joins the context path and the action name
	 * with no separator.
	 */
	public static final String NEWHOST = "http://203.0.113.10:8088/sharedlist/";
	/**
	 * Scheme, host and port with no path and no trailing slash. The two old-user constants append
	 * "/DataBase/..." to it and end in "email=" and "val=", so the caller supplies the address or
	 * lookup value. It shares a port with NEWHOST but not its context path.
	 */
	public static final String HTTP = "http://203.0.113.10:8088";
	
	
	/**
	 * 同步数据接口
	 */
	public static final String 同步数据接口=HOST+"/schedule_SynchronousDataManipulation.htm";
	/**
	 * 同步数据接口新
	 */
	public static final String 同步数据接口新=HOST+"/schedule_SynchronousDataManipulationNew.do";
	
	/**
	 * 同步数据接口2
	 */
	public static final String 同步数据接口2=HOST+"/schedule_SynchronousDataManipulationFrends.htm";
	/**
	 * 同步数据接口2新
	 */
	public static final String 同步数据接口2新=HOST+"/schedule_SynchronousDataManipulationFrendsNew.do";

	
	/**
	 * 老用户信息迁移
	 */
	public static final String 老用户信息迁移=HTTP+"/DataBase/syn_synUpOldUser.do?email=";
	
	/**
	 * 老用户数据查询
	 */
	public static final String 老用户数据查询=HTTP+"/DataBase/syn_getUserMess.do?val=";
	
	
	/**
	 * 注册
	 */
	public static final String 注册=HOST +"/user_regis.do";
	
	/**
	 * 登录
	 */
	public static final String 登录=HOST +"/user_loginUser.do";

	/**
	 * 展示广告图片
	 */
	public static final String 展示广告图片 =HOST+"/user_showADSImage.do?adsImageName=";
	
	
	/**
	 * 查询广告
	 */
	public static final String 查询广告 =HOST+"/user_queryADS.do";
	
	
	/**
	 * 新建到期日
	 */
	public static final String 新建到期日 = HOST+"/mytb/addCountdown.html?uid=";
	/**
	 * 	重复到期日管理
	 */
	public static final String 重复到期日管理  = HOST+"/mytb/CountdownList.html?uid=";
	
	
	/**
	 * 积分规则
	 */
	public static final String 积分规则=HOST+"/score/SysScore.html";
	
	/**
	 * 积分计算
	 */
	public static final String 积分计算=HOST+"/integral_scoreEdit.do?num=10002&type=0&uid=";
	/**
	 * 注册总积分
	 */
	public static final String 总积分=HOST+"/integral_scratchableLatex.htm";
	
	
	/**
	 * 积分兑换New
	 */
	public static final String 积分兑换New=HOST+"/time_getSubScoreLogin.htm?";
	

	/**
	 * 积分兑换
	 */
	public static final String 积分兑换="http://www.points-portal.example/score/Sudoku.html?uid=";
	
	

	/**
	 * 图片
	 */
	public static final String 图片 = HOST+"/TbDU_showImage.htm?imageName=";
	
	/**
	 * 展示图片
	 */
	public static final String ShowImage = HOST+"/TbDU_showImage.htm?imageName=";
	

	 /**增加签到接口*/
	public static final String 签到 = HOST+"/iga_addSignActivityOpdata.htm?tp.uid=";
	
	
	 /**查询某个月的签到情况接口*/
	public static final String 签到下行 = HOST+"/iga_mobileDownSignActivityMess.htm?downTime=";
	
	
	 /**签到当月日志下行*/
	public static final String 签到当月日志下行 = HOST+"/iga_querySignActivityOpdataMonth.htm";
	
	/**签到图片下载*/
	public static final String 签到图片下载 =  HOST+"/iga_mobileDownActivityImg.htm";
	
	
	 /**查询MAC地址*/
	public static final String 获取MAC地址= HOST+"/user_findTbUserMac.do";
	
	
	
	/**
	 * 查询常用联系人刷新信息
	 */
	public static final String 查询常用联系人刷新信息=HOST +"/userDetail_findTbuserSaysByUser.do";
	
	/**
	 * 本地通讯录下载
	 */
	public static final String 本地通讯录下载=HOST +"/userDetail_downTbuserSays.do";
	
	/**
	 * 本地通讯录同步
	 */
	public static final String 本地通讯录同步=HOST +"/userDetail_synTbUserSays.do";
	
	
	
	/**
	 * 好友列表查询
	 */
	public static final String 好友列表查询=HOST +"/appFrends_getTbUserFrendsAll.do";
	
	
	/**
	 * 统计好友操作数量
	 */
	public static final String 统计好友操作数量=HOST +"/appFrends_tjHYCount.do";
	
	
	
	/**
	 * 添加好友申请
	 */
	public static final String 添加好友申请=HOST +"/appFrends_addTbuserFreads.do";
	/**
	 * 好友申请和被申请
	 */
	public static final String 好友申请和被申请=HOST +"/appFrends_getAdddFrendsMess.do";
	/**
	 * 搜索添加好友
	 */
	public static final String 搜索添加好友=HOST +"/appFrends_getTbUserFrendsByName.do";
	/**
	 * 忽略好友申请，和拒绝接口
	 */
	public static final String 忽略好友申请=HOST +"/appFrends_upTbFreandsStatus.do";
	
	/**
	 * 确认好友申请
	 */
	public static final String 确认好友申请=HOST +"/appFrends_upTbuserFreadsStatus.do";
	
	/**
	 * 删除申请好友
	 */
	public static final String 删除申请好友=HOST +"/appFrends_delTbuserFreadsByUid.do";
	
	/**
	 * 展示好友日程
	 */
	public static final String 好友日程=HOST +"/schedule_getFriendCalendarsNoverdue.htm";
	/**
	 * 全部好友日程
	 */
	public static final String 全部好友日程=HOST +"/schedule_getAllFriendCalendarsNoverdue.htm";
	/**
	 * 好友以前日程
	 */
	public static final String 好友以前日程=HOST +"/before_getAllCalendars.htm";
	/**
	 *  好友关注重复生成
	 */
	public static final String 好友关注重复生成 = HOST+"/appFrends_createTbCaldar.do?uId=";
	
	
	/**
	 * 好友重复日程
	 */
	public static final String 好友重复日程=HOST +"/repeat_getFriendTimepreinstalls.htm";

	/**
	 * 新版好友同步
	 */
	public static final String 新版好友同步=HOST +"/postCalenda_synFrendUp.do";
	
	
	/**
	 * 新版好友查询日程和以前信息
	 */
	public static final String 新版好友查询日程和以前信息=HOST +"/postCalenda_queryTbUserFrendsPostCalendar.do?uid=";
	
	/**
	 * 新版好友查询重复信息
	 */
	public static final String 新版好友查询重复信息=HOST +"/postCalenda_queryTbUserFrendsPostRepCalendar.do?uid=";
	
	
	/**
	 * 发现分享日程
	 */
	public static final String 分享日程=HOST +"/TbCA_mytbu.htm?uId=";
	
	
	/**
	 * 数据下载同步
	 */
	public static final String 数据下载同步=HOST +"/schedule_getAllTbCalendar.htm";	
	
	
	/**
	 * 重复数据下载
	 */
	public static final String 重复数据下载=HOST +"/repeat_synDownloadData.htm";	
	

	
	/**
	 * 重复数据上传
	 */
	public static final String 重复数据上传=HOST +"/repeat_synUpRep.htm";	
	
	/**
	 * 重复数据上传新
	 */
	public static final String 重复数据上传新=HOST +"/repeat_synUpRepNew.do";	
	
	
	/**
	 * 更新用户最后登录时间
	 */
	public static final String 更新用户最后登录时间=HOST +"/user_addStatisticalRecord.htm?uid=";
	
	
	

	/**
	 * 获取最新版本号
	 */
	public static final String 获取最新版本号=HOST +"/user_findBanben.do";
	
	
	
	/**
	 * 修改个人信息
	 */
	public static final String 修改个人信息=HOST +"/user_updateUserMess.do";
	/**
	 * 修改背景图片
	 */
	public static final String 修改背景图片=HOST +"/ImageTest_uploadImage.htm";
	/**
	 * 背景图片
	 */
	public static final String 背景图片=HOST +"/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";
	/**
	 * 默认背景图片
	 */
	public static final String 默认背景图片=HOST +"/ImageTest_getImage.htm?U_BACKGROUND_IMAGE";
	/**
	 * 修改个人头像
	 */
	public static final String 修改个人头像=HOST +"/user_uploadTitleImg.do";
	
	
	
	/**
	 * 下行自己清单
	 */
	public static final String 下行自己清单=HOST +"/userDetail_downTbUserDetail.do";
	/**
	 * 自己清单同步
	 */
	public static final String 自己清单同步=HOST +"/userDetail_synUpTbUserDetail.do";
	/**
	 * 清单分类同步
	 */
	public static final String 清单分类同步=HOST +"/userDetail_synTbUserDetail.do";
	/**
	 * 清单公告点赞同步
	 */
	public static final String 清单公告点赞=HOST +"/userDetail_updateTbUserDetailAdsGoodnum.do";
	/**
	 * 清单公告下载数量
	 */
	public static final String 清单公告下载数量=HOST +"/userDetail_downTbUserDetailAdsGoodnum.do";
	
	
	/**
	 * 管理员
	 */
	public static final String 管理员=HOST +"/userDetail_appFindDetailPubicAdmin.do";
	
	
	/**
	 * 清单分类下载
	 */
	public static final String 清单分类下载=HOST +"/userDetail_downTbuserDetailType.do";
	/**
	 * 清单分享发现
	 */
	public static final String 清单分享发现=HOST +"/userDetail_addDetailPulic.do";
	/**
	 * 清单和清单标题上行
	 */
	public static final String 清单和清单标题上行=HOST +"/userDetail_synUpTbUserDetailAdnDetailTitle.do";
	/**
	 * 清单和清单标题下行
	 */
	public static final String 清单和清单标题下行=HOST +"/userDetail_downTbUserDetailAndDetailTitle.do";
	/**
	 * 清单常见问题标题下载
	 */
	public static final String 清单常见问题标题下载=HOST +"/userDetail_findTbUserDetailListTitleOpen.do";
	/**
	 * 清单常见问题详情下载
	 */
	public static final String 清单常见问题详情下载=HOST +"/userDetail_findTbUserDetailListTitleOpenMess.do";
	
	/**
	 * 清单图片上行
	 */
	public static final String 清单上行图片=HOST +"/userDetail_upDetaileImg.do";
	
	/**
	 * 清单发现分组标题查询
	 */
	public static final String 清单发现分组标题查询 = HOST+"/userDetail_findDetailPubicBytitle.do";
	
	
	/**
	 * 清单发现分组推荐查询
	 */
	public static final String 清单发现分组推荐查询 = HOST+"/userDetail_findDetailPubicByPush.do";
	/**
	 * 清单发现分组最新查询
	 */
	public static final String 清单发现分组最新查询 = HOST+"/userDetail_findDetailPubicByNew.do";
	/**
	 * 清单发现分组自己清单查询
	 */
	public static final String 清单发现分组自己清单查询 = HOST+"/userDetail_findDetailPubicByUid.do";
	/**
	 * 清单发现分组自己清单详情查询
	 */
	public static final String 清单发现分组自己清单详情查询 = HOST+"/userDetail_redDetailPubicMess.do";
	/**
	 * 清单留言同步主留言信息
	 */
	public static final String 清单留言同步主留言信息 = HOST+"/userDetail_addTbUserDetailLy.do";
	
	
	/**
	 * 清单留言查询留言主表
	 */
	public static final String 清单留言查询留言主表 = HOST+"/userDetail_findTbUserDetailLy.do";
	
	
	/**
	 * 清单留言查询留言系统红点
	 */
	public static final String 清单留言查询留言系统红点 = HOST+"/userDetail_findTbUserDetailLyRed.do";
	
	
	/**
	 * 清单留言查询单个公开清单
	 */
	public static final String 清单留言查询单个公开清单 = HOST+"/userDetail_findDetailMesAndTitleMess.do";
	
	
	
	/**
	 * 清单留言同步留言
	 */
	public static final String 清单留言同步留言 = HOST+"/userDetail_synTbUserDetailLyManny.do";
	
	/**
	 * 清单留言删除临时留言表
	 */
	public static final String 清单留言删除临时留言表 = HOST+"/userDetail_delTbUserDetailLyDownload.do";
	
	
	/**
	 * 清单留言状态公开方下行
	 */
	public static final String 清单留言状态公开方下行 = HOST+"/userDetail_findTbUserDetailLyStates.do";
	
	
	/**
	 * 清单留言公开方状态表删除通知
	 */
	public static final String 清单留言公开方状态表删除通知 = HOST+"/userDetail_delTbUserDetailLyStates.do";
	
	
	/**
	 * 清单留言收藏方状态表添加状态
	 */
	public static final String 清单留言收藏方状态表添加状态 = HOST+"/userDetail_addTbUserDetailLyStates.do";
	
	/**
	 * 清单留言公开方公开清单同步通知
	 */
	public static final String 清单留言公开方公开清单同步通知 = HOST+"/userDetail_addTbUserDetailLyCompareTimeTz.do";
	
	
	
	/**
	 * 清单留言收藏方下行红点
	 */
	public static final String 清单留言收藏方下行红点 = HOST+"/userDetail_findTbUserDetailLyCompareTimeManny.do";
	
	/**
	 * 清单留言加入清单到日程时候调用
	 */
	public static final String 清单留言加入清单到日程时候调用 = HOST+"/userDetail_addCollection.do";
	
	
	
	/**
	 * 清单留言公开方发送连接
	 */
	public static final String 清单留言公开方发送连接url = HOST+"/userDetail_addTbUserDetailLyCalendarUrl.do";
	
	/**
	 * 清单留言公开方公开发送下行
	 */
	public static final String 清单留言公开方公开发送url下行 = HOST+"/userDetail_downTbUserDetailLyCalendarUrl.do";
	
	
	/**
	 * 清单留言公开方公开发送url删除
	 */
	public static final String 清单留言公开方公开发送url删除 = HOST+"/userDetail_delTbUserDetailLyCalendarUrl.do";
	
	
	/**
	 * 清单留言公开方修改公开清单信息
	 */
	public static final String 清单留言修改主留言信息 = HOST+"/userDetail_updateTbUserDetailLy.do";
	
	/**
	 * 清单常见留言删除
	 */
	public static final String 清单留言删除主留言信息 = HOST+"/userDetail_delTbUserDetailLy.do";
	
	
	
	/**
	 * 清单发现点赞
	 */
	public static final String 清单发现详情点赞 = HOST+"/userDetail_updateTbDetailPublicGoodNum.do";
	
	
	/**
	 * 清单发现详情是否已赞
	 */
	public static final String 清单发现详情是否已赞 = HOST+"/userDetail_findTbDetailPublicGoodNumIsExists.do";
	
	/**
	 * 清单发现清单修改
	 */
	public static final String 清单发现清单修改 = HOST+"/userDetail_updateDetailPublicOption.do";
	
	/**
	 * 清单发现删除清单
	 */
	public static final String 清单发现删除清单 = HOST+"/userDetail_deleteDetailPublicOption.do";
	
	
	/**
	 * 关注所有日程
	 */
	public static final String 关注所有日程 =HOST+"/attention_findAllAttentionCalendarMess.do";
	
	
	/**
	 * 查询个人信息
	 */
	public static final String 查询个人信息 =HOST+"/user_getUserMes.do";
	/**
	 * 修改手机号
	 */
	public static final String 修改手机号 =HOST+"/user_updateMobile.do?uMobile=";
	
	/**
	 * 清单被转发下载
	 */
	public static final String 清单被转发下载 =HOST+"/userDetail_downTbUserTbUserDetailListClass1Download.do";
	
	/**
	 * 清单被转发确保成功成功
	 */
	public static final String 清单转发成功 =HOST+"/userDetail_delTbUserDetailListClass1Download.do";
	
	
	/**
	 * 清单转发
	 */
	public static final String 清单转发 =HOST+"/userDetail_addTbUserDetailForward.do";
	
	
	
	/**
	 * 下载关注数据
	 */
	public static final String 下载关注数据 =HOST+"/attention_downloadAttentionCalend.htm?cUid=";
	
	/**
	 * 刷新下载关注数据
	 */
	public static final String 刷新下载关注数据 =HOST+"/attention_refreshAttentionCalend.htm?cUid=";
	/**
	 * 查询推荐关注信息
	 */
	public static final String 查询推荐关注信息 =HOST +"/attention_getSperAttentionMess.do";
	
	/**
	 * 添加关注
	 */
	public static final String 添加关注 =HOST +"/attention_addAttentionMess.do";
	/**
	 * 搜索关注信息
	 */
	public static final String 搜索关注信息 =HOST +"/attention_serchUser.do";
	
	/**
	 * 关注的好友
	 */
	public static final String 关注的好友 =HOST +"/attention_queryAttentionMess.do";
	
	
	/**
	 * 删除关注
	 */
	public static final String 删除关注 =HOST +"/attention_deleteAttentionMess.do";
	
	
	/**
	 * 修改关注状态
	 */
	public static final String 修改关注状态 =HOST+"/attention_upAttentionState.do?uid=";
	
	
	/**
	 * 搜索聊天记录
	 */
	public static final String 查询聊天记录 =HOST+"/appFrends_getFrendsChatMess.do";
	
	/**
	 * 添加聊天信息
	 */
	public static final String 添加聊天信息 =HOST+"/appFrends_addUserFrendsMess.do";
	
	
	 
	/**
	 * 重复推荐
	 */
	public static final String 重复推荐 =HOST+"/attention_findSperdMess.do?pushType=0";
	
	
	
	/**
	 * 重复推荐分类
	 */
	public static final String 重复推荐分类 =HOST+"/repeat_findTbTtimepreinstallRecommendType.do";
	
	
	/**不在提示**/
	public static final String 重复推荐删除 =HOST+"/repeat_delTbTtimepreinstallRecommend.do";
	
	


	/**查看推荐的重复**/
	public static final String 重复推荐详情 =HOST+"/repeat_findTbTtimepreinstallRecommendTypeContentByType.do";
	
	
	/**加入到红点**/
	public static final String 重复推荐转发 =HOST+"/repeat_forwarTbTtimepreinstallRecommend.do";
	
	/**推荐重复加入**/
	public static final String 推荐重复加入 =HOST+"/repeat_forwarTbTtimepreinstallRecommendPush.do";
	
	/**推荐重复加入次数**/
	public static final String 推荐重复加入次数 =HOST+"/repeat_updateTbTtimepreinstallRecommendTypeContent.do";
	
	/**重复转发下载**/
	public static final String 重复转发下载 =HOST+"/repeat_downTbTtimepreinstallDownloadByUid.do";
	/**重复转发下载通知**/
	public static final String 重复转发下载通知 =HOST+"/repeat_delTbTtimepreinstallDownloadByUid.do";
	/**重复记事完成率**/
	public static final String 重复记事完成率 =HOST+"/qiandao/index.html?repId=";
	
	

	/**重复转发**/
	public static final String 重复转发 =HOST+"/repeat_forwarTbTtimepreinstallDownload.do";
	
	
	
	/** 标签同步**/
	public static final String 标签同步 =HOST+"/attentionNew_synTbTag.do";
	
	/**新版发现大事件*/
	public static final String 新版发现大事件 =HOST+"/bignews/bignew.html?uid=";
	
	/**标签下载 **/
	public static final String 标签下载 =HOST+"/attentionNew_queryTbTagByUserId.do?uid=";
	/**修改搜索**/
	public static final String 新版发现搜索日程 =HOST+"/attentionNew_serchAttetnionCalendarMess.htm";
	/**修改搜索**/
	public static final String 新版发现搜索用户 =HOST+"/attentionNew_serchAttetnionUserMess.htm";
	
	/**修改搜索**/
	public static final String 新版发现搜索 =HOST+"/attentionNew_serchAttetnionAllMess.htm";
	
	
	
	/**发现下行普通**/
	public static final String 新版发现下行普通 =HOST+"/attentionNew_syndownTbAttentionUserCalendar.do";
	/**发现下行重复**/
	public static final String 新版发现下行重复 =HOST+"/attentionNew_syndownTbAttentionUserTimepreinstall.do";
	
	
	/**发现收藏修改订阅**/
	public static final String 新版发现收藏修改订阅 =HOST+"/attentionUser_updateAttentionSpaceUser.htm";
	/**发现分享删除**/
	public static final String 新版发现删除分享 =HOST+"/attentionUser_delTbAttentionUserSpaceById.do";
	/**发现分享修改**/
	public static final String 新版发现修改分享 =HOST+"/attentionUser_updateTbAttentionUserSpace.do";
	/**发现上传分享背景图或头像**/
	public static final String 新版发现上传分享背景图或头像 =HOST+"/attentionUser_updateHeadImgOrBackgroudImg.do";
	
	
	
	/**我的收藏**/
	public static final String 新版发现我的收藏 =HOST+"/attentionUser_queryAttentionUserSpaceUser.do";
	/**我的分享**/
	public static final String 新版发现我的分享 =HOST+"/attentionUser_queryTbAttentionUserSpace.do";

	
	/**发现分享新建**/
	public static final String 新版发现新建分享 =HOST+"/attentionUser_addTbAttentionUserSpace.do";
	/**发现初始化一个自己的空间**/
	public static final String 新版发现初始化一个自己的空间 =HOST+"/attentionUser_addStartTbAttentionUserSpace.do";
	/**发现判断是否收藏**/
	public static final String 新版发现判断是否收藏 =HOST+"/attentionUser_isAttentionUserSpaceUser.do";
	
	
	/**发现取消收藏**/
	public static final String 新版发现取消收藏 =HOST+"/attentionUser_delAttentionUserSpaceUser.do";
	
	/**发现点击收藏**/
	public static final String 新版发现点击收藏 =HOST+"/attentionUser_addAttentionUserSpaceUser.do";
	
	
	
	
	/**新版发现热门推荐**/
	public static final String 新版发现热门推荐 =HOST+"/attentionUser_querySperadAttentionSpacePhone.do?pageNum=1000&nowPage=1";
	/**发现增加点击数量**/
	public static final String 新版发现热门推荐点击增加点击数量 =HOST+"/attentionUser_updateClickCount.do";

	/**发现热门推荐更多**/
	public static final String 新版发现热门推荐更多 =HOST+"/attentionNew_addAttentionOpdata.do?uid=";
	
	/**推荐关键字 **/
	public static final String 新版发现获取推荐关键字 =HOST+"/attentionNew_findAttentionRecommend.do";
	/**发现查询广告**/
	public static final String 新版发现查询广告 =HOST+"/user_queryADS.do?type=1";
	/**发现手机端添加统计数量**/
	public static final String 发现手机端添加统计数量 =HOST+"/attentionNew_addAttentionOpdata.do?uid=";
	
	
	/**发现普通上传**/
	public static final String 新版发现普通上传 =HOST+"/attentionNew_synUTbAttentionUserCalendar.do";
	/**发现重复上传**/
	public static final String 新版发现重复上传 =HOST+"/attentionNew_synUpTbAttentionUserTimepreinstall.do";
	/**发现日程图片上传**/
	public static final String 新版发现日程图片上传 =HOST+"/attentionNew_uploadCalendarImg.htm";
	/**发现获取默认数据**/
	public static final String 新版发现获取全部日程 =HOST+"/find_getUserAllCalendar.htm";
	/**发现获取今后日程**/
	public static final String 新版发现获取今后日程 =HOST+"/find_getUserShareCalendarMobile.htm";
	/**发现获取以前日程**/
	public static final String 新版发现获取以前日程 =HOST+"/find_getUserBeforeShareCalendarMobile.htm";
	/**发现收藏下行数据到日程**/
	public static final String 新版发现收藏下行数据到日程 =HOST+"/dis_AttentionSpaceUsersDownlinkData.do";
	/**发现生成重复子记事**/
	public static final String 新版发现生成重复子记事 =HOST+"/attentionNew_createRep.htm";
	
	/**发现研发信息通知**/
	public static final String 重要通知 =HOST+"/user_findSysMessOpen.do";
	/**------------------- 申请加V-------------------*/
	/**申请加V**/
	public static final String 申请加V =HOST+"/score/VAuthentication.html?userID=";
	
	/**修改MAC地址**/
	public static final String 修改MAC地址 =HOST+"/user_updateMac.do?uid=";
	
	/**修改用户设置**/
	public static final String 修改用户设置 =HOST+"/user_updateTbUserMannge.do";
	/**修改单个MAC地址**/
	public static final String updateMacDetail =HOST+"/user_updateMacDetail.do";
	/**删除单个MAC地址**/
	public static final String deleteTbUserMacDetail =HOST+"/user_deleteTbUserMacDetail.do";
	
	/**添加用户设置**/
	public static final String 添加用户设置 =HOST+"/user_addTbUserMannge.do";
	/**查询用户设置**/
	public static final String 查询设置信息 =HOST+"/user_findTbUserMannge.do?uid=";
	/**查询用户下的MAC地址**/
	public static final String findTbUserMacDetail =HOST+"/user_findTbUserMacDetail.do";
	
	/**帮助**/
	public static final String 帮助 =HOST+"/score/HelpList.html";
	
	
	/**------------------- 更新农历-------------------*/
	/**--更新农历------**/
	public static final String 更新农历 =HOST+"/holiday_contrastMaxTime.htm?maxTime=";
	/**--下载农历------**/
	public static final String 下载农历 =HOST+"/holiday_getAllLunarCalendaTime.htm";

	/**短信登录获取验证码**/
	public static final String 短信登录获取验证码 = HOST+"/user_getYzm.do?uMobile=";
	/**获取验证码**/
	public static final String getYzm = HOST+"/user_getYzm.do";
	/**找回密码**/
	public static final String 找回密码 = HOST+"/user_mailDelivery.htm";
	/**手机号找回密码**/
	public static final String 手机号找回密码 = HOST+"/user_dxUpdatePwd.do";
	/**邮箱重置**/
	public static final String 新找回密码 = HOST+"/user_newMailDelivery.htm?uEmail=";
	/**新游客试用**/
	public static final String 新游客试用 = HOST+"/user_addTbUserTourist.do";
	/**新游客转正式**/
	public static final String 新游客转正式 = HOST+"/user_addFormalUser.do";
	
	
	/**添加标签使用次数  下行跟好友*/
	public static final String 新标签新增 = HOST+"/attentionNew_synTbTagNew.do";
	/**游客的使用量统计1*/
	public static final String addStatisticalRecord = HOST+"/user_addStatisticalRecord.do";
	/**调取游客表**/
	public static final String TouristUser = HOST+"/user_addTouristUser.do";
	/**应用ID**/
	public static final String APP_ID ="YOUR_APP_ID";
	/**登录清单**/
	public static final String logonCatOrDetail = HOST+"/user_logonCatOrDetail.do";
	/**查询清单成员**/
	public static final String findDetailMember = HOST+"/user_findDetailMember.do";
	/**修改用户清单信息**/
	public static final String updateUserDetail = HOST+"/user_updateUserDetail.do";
	/**创建论语表分类下载**/
	public static final String downDetailListType = NEWHOST+"shareDetail_downDetailListType.do";
	/**创建论语分类同步**/
	public static final String synDetailListType = NEWHOST+"shareDetail_synDetailListType.do";
	/**下载论语  下行*/
	public static final String downDetailList = NEWHOST+"shareDetail_downDetailList.do";
	/**查询清单详细信息**/
	public static final String findDetaileListClassMess = NEWHOST+"shareDetail_findDetaileListClassMess.do";
	/**查询清单详细信息**/
	public static final String findDetailListClass1Download = NEWHOST+"shareDetail_findDetailListClass1Download.do";
	/**查询加入清单到日程改变状态**/
	public static final String addDUserClass1States = NEWHOST+"shareDetail_addDUserClass1States.do";
	/**加入清单到日程**/
	public static final String addDUserDetailListClass1Download = NEWHOST+"shareDetail_addDUserDetailListClass1Download.do";
	/**删除加入清单到日程的下载记录**/
	public static final String delDUserDetailListClass1Download = NEWHOST+"shareDetail_delDUserDetailListClass1Download.do";
	/**下载加入清单到日程改变状态**/
	public static final String downDUserDetailListStates = NEWHOST+"shareDetail_downDUserDetailListStates.do";

	/**同步加入清单到日程状态**/
	public static final String synDUserDetailListStates = NEWHOST+"shareDetail_synDUserDetailListStates.do";
	/**同步清单用户列表**/
	public static final String synDetailUserList = NEWHOST+"shareDetail_synDetailUserList.do";

	/**
	 * Built on NEWHOST like the other shareDetail constants, so the action name is appended
	 * directly after the trailing slash. Like its neighbours it ends in ".do" with no query
	 * string, so it is complete as it stands.
	 */
	public static final String findDetailListTitleOpen = NEWHOST+"shareDetail_findDetailListTitleOpen.do";

	/**
	 * Mutable and shared by the whole process, so any code can add or remove activities. ArrayList
	 * has no synchronization, so callers that touch it from several threads must coordinate among
	 * themselves. The list holds ordinary strong references, so each Activity added stays
	 * reachable for as long as it remains in the list, even after it has finished.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Closes, in insertion order, every activity currently registered in activityList, so several
	 * screens can be dismissed with one call. The list is not cleared afterwards. A second call
	 * runs finish() again on the same objects, and the list keeps growing unless the activities
	 * remove themselves. An empty list makes this a no-op.
	 */
	public static void doEdit() {
		// Iterates the shared list itself, not a copy, through ArrayList's fail-fast iterator. If
		// anything adds or removes an element during the loop, for example code reached
		// synchronously from finish() or another thread, the next step throws
		// ConcurrentModificationException and the remaining activities are not finished.
		for (Activity activity : URLConstants.activityList) {
			// finish() asks the activity to close, and its later lifecycle callbacks run after
			// this method returns, not inside the loop. A null element throws NullPointerException
			// here, which stops the loop and leaves every later activity open.
			activity.finish();
		}
	}


}
