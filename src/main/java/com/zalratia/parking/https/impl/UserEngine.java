package com.zalratia.parking.https.impl;

import com.zalratia.parking.entity.AddLeaseBean;
import com.zalratia.parking.entity.AddressBean;
import com.zalratia.parking.entity.AdviceBean;
import com.zalratia.parking.entity.AppealBean;
import com.zalratia.parking.entity.AutoCoupon;
import com.zalratia.parking.entity.BespeakBean;
import com.zalratia.parking.entity.BespeakListRequestBean;
import com.zalratia.parking.entity.CarAppealBean;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.entity.CardPayBean;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.entity.CommentBean;
import com.zalratia.parking.entity.CouponsBean;
import com.zalratia.parking.entity.FaceVoiceBean;
import com.zalratia.parking.entity.InvoiceHistoryBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.MyCouponsBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.ParkReqEntity;
import com.zalratia.parking.entity.PayBackBean;
import com.zalratia.parking.entity.PayBean;
import com.zalratia.parking.entity.SetPwdBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.entity.VersionBean;
import com.zalratia.parking.entity.VoicePayBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.util.Map;

/**
 * 用户接口
 * 
 * @ClassName: UserEngine
 * 
 */
public class UserEngine extends RequestManager
{

	/**
	 * 登录
	 * 
	 * @param bean
	 *            用户实体类
	 * @param back
	 */
	public void loginUser(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/nostate/user/userLogin.do", bean, back);
	}

	/**
	 * 快速停车
	 * 获取欠费笔数
	 * @param bean
	 * @param back
	 */
	public void requestOweNum(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/owe_num.do", bean, back);
	}
	 

	/**
	 * 发送验证码
	 * 
	 * @param bean
	 * @param back
	 */
	public void sendCode(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/nostate/sendCode.do", bean, back);
	}

	/**
	 * 注册
	 * 
	 * @param bean
	 * @param back
	 */
	public void registerUser(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/nostate/user/userRegister.do", bean, back);
	}

	/**
	 * 找回密码
	 * 
	 * @param bean
	 * @param back
	 */
	public void forgetPassword(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/nostate/user/forgetPassward.do", bean, back);
	}

	/**
	 * 签到
	 * 
	 * @param bean
	 * @param back
	 */
	public void signOn(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/integral/signOn.do", bean, back);
	}

	/**
	 * 获取车辆违章城市列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestViolationCity(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/quickParking/findViolationCity.do", bean, back);
	}

	/**
	 * 获取车辆是否违章
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestCarViolation(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/quickParking/findCarViolation.do", bean, back);
	}


	/**
	 * 获取所有城市列表
	 * 
	 * @param back
	 */
	public void requestCityList(CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/system/cityList.do", null, back);
	}

	/**
	 * 获取爱车信息列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestLoveCarInfo(CarBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/loveCarInfo.do", bean, back);
	}

	/**
	 * 绑定爱车
	 * 
	 * @param bean
	 * @param back
	 */
	public void bindLoveCar(CarBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/bindLoveCar.do", bean, back);
	}


	/**
	 * 获取我的个人信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestMyInfo(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myInfo.do", bean, back);
	}


	/**
	 * 获取我的基本信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestMyBaseInfo(MyBaseInfoBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myBaseInfo.do", bean, back);
	}

	/**
	 * 修改我的信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void changeMyInfo(MyBaseInfoBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/changeMyInfo.do", bean, back);
	}

	/**
	 * 我的收藏
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestFavoriteList(PageBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/favoriteList.do", bean, back);
	}

	/**
	 * 我的评论
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestEvaluateList(PageBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/evaluateList.do", bean, back);
	}


	/**
	 * 新闻列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestNewsList(PageBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/news/newsList.do", bean, back);
	}

	/**
	 * 获取城市信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestCityInfo(CityBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/system/cityInfro.do", bean, back);
	}


	/**
	 * 我的预约记录
	 * @param bean
	 * @param back
	 */
	public void requestBespeakList(BespeakListRequestBean bean,CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/bespeak/bespeakList.do",bean,back);
	}

	/**
	 * 添加预约
	 * @param bean
	 * @param back
	 */
	public void addBespeak(BespeakBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/bespeak/bespeakAdd.do", bean, back);
	}

	/**
	 * 预约天数
	 * @param bean
	 * @param back
	 */
	public void requestBespeakDays(BespeakBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/bespeak/bespeakDays.do", bean, back);
	}


	/**
	 * 取消或删除预约
	 * @param bean
	 * @param back
	 */
	public void cancelOrDeleteBespeak(BespeakBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/bespeak/bespeakCancelOrDelete.do",bean,back);
	}


	/**
	 * 我的地址列表
	 * @param bean
	 * @param back
	 */
	public void requestAddressList(AddressBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myAddressList.do", bean, back);
	}

	/**
	 * 添加我的地址
	 * @param bean
	 * @param back
	 */
	public void addAddress(AddressBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myAddressAdd.do", bean, back);
	}


	/**
	 * 删除我的地址
	 * @param bean
	 * @param back
	 */
	public void deleteAddress(AddressBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myAddressDelete.do", bean, back);
	}

	/*******************************************************
	 * 余额
	 *******************************************************/
	/**
	 * 我的余额
	 * @param bean
	 * @param back
	 */
	public void requestMyBalance(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myBalance.do", bean, back);
	}

	/**
	 * 获取发票狀態
	 *
	 * @param bean
	 * @param back
     */
	public void requestInvoiceStat(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/invoiceStat.do", bean, back);
	}

	/**
	 * 获取发票记录
	 *
	 * @param bean
	 * @param back
     */
	public void requestInvoiceList(PageBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/invoiceList.do", bean, back);
	}

	/**
	 * 修改发票信息
	 *
	 * @param bean
	 * @param back
     */
	public void updateInvoice(InvoiceHistoryBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/invoiceUpdate.do", bean, back);
	}

	/**
	 * 添加发票信息
	 *
	 * @param bean
	 * @param back
     */
	public void addInvoice(InvoiceHistoryBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/invoiceAdd.do", bean, back);
	}


	/*******************************************************
	 * 评论
	 *******************************************************/
	/**
	 * 停车场评论
	 * 
	 * @param bean
	 * @param back
	 */
	public void submitParkingEvaluate(CommentBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/parking/parkingEvaluate.do", bean, back);
	}

	/**
	 * 上传文件
	 * @param type
	 * @param subType
	 * @param files
	 * @param back
	 */
	public void uploadFile(int type,int subType,Map<String, FileBody> files , CallBack back)
	{
		uploadFile("http://203.0.113.10:6080/iparking/mobile/file/fileUpload.do", type, subType,"",files, back);
	}


	/**
	 * 缴费申诉
	 * @param bean
	 * @param back
	 */
	public void requestAppeal(AppealBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/appeal.do", bean, back);
	}

	/*******************************************************
	 * 系统
	 *******************************************************/
	/**
	 * 版本升级
	 * @param bean
	 * @param back
	 */
	public void checkVersionUpgrade(VersionBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/system/versionUpGrade.do", bean, back);
	}

	/**
	 * 公告
	 * @param back
	 */
	public void requestAnnouncementList(CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/system/announcementList.do", null, back);
	}

	/**
	 * 广告列表
	 * @param back
	 */
	public void requestAdvertiseList(CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/system/advertiseList.do", null, back);
	}

	/*******************************************************
	 * 优惠券
	 *******************************************************/
	/**
	 * 我的优惠券列表
	 * @param bean
	 * @param back
	 */
	public void requestCouponList(CouponsBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myCouponList.do", bean, back);
	}

	/**
	 * 我的优惠券(可用)列表
	 * @param bean
	 * @param back
	 */

	public void requestAvailableCouponList(MyCouponsBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myAvailableCouponList.do", bean, back);
	}



	/*******************************************************
	 * 预约
	 *******************************************************/
	/**
	 * 预约车位页面信息
	 * @param bean
	 * @param back
	 */
	public void requestBespeakInfo(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/bespeak/bespeakInfro.do", bean, back);
	}

	/*******************************************************
	 * 车位租赁
	 *******************************************************/

	/**
	 * 车位租赁 获取小区(楼盘)
	 * @param bean
	 * @param back
	 */
	public void requestVillagesOfUser(UserBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/spaceslease/villagesOfUser.do", bean, back);
	}

	/**
	 * 车位租赁 存车位
	 * @param bean
	 * @param back
	 */
	public void addLease(AddLeaseBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/spaceslease/addLease.do", bean, back);
	}

	/**
	 * 车位租赁 更新车位状态
	 * @param bean
	 * @param back
	 */
	public void updateLeaseStatus(AddLeaseBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/spaceslease/updateLeaseStatus.do", bean, back);
	}

	/**
	 * 车位租赁 删除车位
	 * @param bean
	 * @param back
	 */
	public void deleteLease(AddLeaseBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/spaceslease/deleteLease.do", bean, back);
	}

	/**
	 * 查询车位列表
	 * 调用 spacesList 接口
	 * @param bean
	 * @param back
	 */
	public void requestSpacesListForUser(ParkBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/parking/spacesList.do", bean, back);
	}

	/*******************************************************
	 * 支付
	 *******************************************************/

	/**
	 * 支付宝支付
	 * 
	 * @param bean
	 * @param back
	 */
	public void payByAlipay(PayBackBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/alipay.do", bean, back);
	}

	/**
	 * 银联支付
	 * @param bean
	 * @param back
	 */
	public void payByUnionpay(PayBackBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/unionpay.do", bean, back);
	}

	/**
	 * 微信支付
	 * @param bean
	 * @param back
	 */
	public void payByWeixin(PayBackBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/weixinpay.do", bean, back);
	}

	/**
	 * 充值
	 * @param bean
	 * @param back
	 */
	public void recharge(PayBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/recharge.do", bean, back);
	}


	/**
	 * 语音支付
	 * @param bean
	 * @param back
	 */
	public void voicePayment(VoicePayBean bean,CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/voicePayment.do",bean,back);
	}


	/**
	 * 语音余额支付
	 * @param bean
	 * @param back
	 */
	public void voiceBalancePayment(VoicePayBean bean,CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/voiceBalancePayment.do",bean,back);
	}

	/**
	 * 订单支付
	 * @param bean
	 * @param back
	 */
	public void payOrders(PayBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/ordersPay.do", bean, back);
	}

	/**
	 * 亏欠支付
	 * @param bean
	 * @param back
	 */
	public void payArrears(PayBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/arrearsPay.do", bean, back);
	}

	/**
	 * 余额支付
	 * @param bean
	 * @param back
	 */
	public void payRemainingBalance(PayBean bean,CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/payment/remaining_balance_payment.do",bean,back);
	}

	/*******************************************************
	 * 钱包
	 *******************************************************/

	/**
	 * 充值记录
	 * @param bean
	 * @param back
	 */
	public void requestChargeList(PageBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/chargeList.do", bean, back);
	}

	/**
	 * 添加建议
	 * @param bean
	 * @param back
	 */
	public void addAdvice(AdviceBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/myAdviceAdd.do", bean, back);
	}


	/**
	 * 我的车位租赁历史
	 *
	 */
	public void requestLeasedHistory(ParkReqEntity entity, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/spaceslease/mySpacesLeasedHistory.do", entity, back);
	}


	/**
	 * 爱泊币列表
	 *
	 */
	public void requestIntegralList(PageBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/integral/integralList.do", bean, back);
	}

	/**
	 * 发票内容
	 *
     */
	public void requestInvoiceContent(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/invoiceContent.do", bean, back);
	}

	/**
	 * 车牌说开关状态
	 *
     */
	public void requestVoiceStatus(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/voiceStatus.do", bean, back);
	}

	/**
	 * 获得人脸识别开关信息
	 * @param bean
	 * @param back
     */
	public void requestFaceVoiceOnOff(SignBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/getFaceVoiceOnOff.do", bean, back);
	}

	/**
	 * 更新人脸识别开关信息
	 * @param bean
	 * @param back
     */
	public void updateFaceVoiceOnOff(FaceVoiceBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/user/updateFaceVoiceOnOff.do", bean, back);
	}

	/**
	 * 获取服务器当前日期
	 * @param bean
	 * @param back
	 */
	public void requestCurdate(CarBean bean, CallBack back)
	{
		postJson("http://203.0.113.10:6080/iparking/mobile/system/curdate.do", bean, back);
	}

	/*************************************************
	 *	爱查违章
	 *************************************************/

	/**
	 * 保存车主申诉信息
	 * @param bean
	 * @param back
	 */
	public void addCarAppeal(CarAppealBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/addCarAppeal.do", bean, back);
	}
	/**
	 * 获取车主申诉信息
	 * @param bean
	 * @param back
	 */
	public void requestCarAppealInfo(CarAppealBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/carAppealInfo.do", bean, back);
	}
	/**
	 * 删除车主申诉信息
	 * @param bean
	 * @param back
	 */
	public void deleteCarAppeal(CarAppealBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/deleteCarAppeal.do", bean, back);
	}

	/*************************************************
	 *	银联绑卡
	 *************************************************/

	/**
	 * 根据用户的key  获取 绑定的银行卡List
	 * @param bean
	 * @param back
     */
	public void requestBankCardList(PageBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/bankCardList.do", bean, back);
	}
	/**
	 * 开卡
	 * @param card
	 * @param back
     */
	public void openCard(CardListResult card, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/bindingCard/openCard.do", card, back);
	}
	/**
	 * 发送验证码
	 * @param bean
	 * @param back
     */
	public void sendCardCode(CardPayBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/bindingCard/sendcode.do", bean, back);
	}
	/**
	 * 支付
	 * @param bean
	 * @param back
     */
	public void consumeCard(CardPayBean bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/bindingCard/consume.do", bean, back);
	}

	/**
	 * 删除银行卡
	 * @param card
	 * @param back
     */
	public void deleteCard(CardListResult card, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/bindingCard/deleteCard.do", card, back);
	}

	/**
	 * 开通免密
	 * @param onCardPay
	 * @param back
     */
	public void addCardPassword(SetPwdBean onCardPay, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/addCardPassword.do", onCardPay, back);
	}
	/**
	 * 验证验证码
	 * @param onCardPay
	 * @param back
     */
	public void checkCode(SetPwdBean onCardPay, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/checkCode.do", onCardPay, back);
	}
	/**
	 * 修改免密设置
	 * @param onCardPay
	 * @param back
	 */
	public void changeCardPassword(SetPwdBean onCardPay, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/changeCardPassword.do", onCardPay, back);
	}
	/**
	 * 查询免密状态
	 * @param uesr
	 * @param back
     */
	public void requestCardPassword(SetPwdBean uesr, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/cardPassword.do", uesr, back);
	}

	/**
	 * 更新优惠券自动使用状态
	 * @param bean
	 * @param back
	 */
	public void updateAutomaticUse(AutoCoupon bean, CallBack back){
		postJson("http://203.0.113.10:6080/iparking/mobile/user/updateAutomaticUse.do", bean, back);
	}


}
