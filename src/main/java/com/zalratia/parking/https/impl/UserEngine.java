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
import com.zalratia.parking.entity.IconBean;
import com.zalratia.parking.entity.InvoiceHistoryBean;
import com.zalratia.parking.entity.MonthDetailBean;
import com.zalratia.parking.entity.MonthPayBean;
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
		postJson(userLoginUrl, bean, back);
	}

	/**
	 * 快速停车
	 * 获取欠费笔数
	 * @param bean
	 * @param back
	 */
	public void requestOweNum(SignBean bean, CallBack back)
	{
		postJson(oweNumUrl, bean, back);
	}
	 

	/**
	 * 发送验证码
	 * 
	 * @param bean
	 * @param back
	 */
	public void sendCode(UserBean bean, CallBack back)
	{
		postJson(sendCodeUrl, bean, back);
	}

	/**
	 * 注册
	 * 
	 * @param bean
	 * @param back
	 */
	public void registerUser(UserBean bean, CallBack back)
	{
		postJson(userRegisterUrl, bean, back);
	}

	/**
	 * 找回密码
	 * 
	 * @param bean
	 * @param back
	 */
	public void forgetPassword(UserBean bean, CallBack back)
	{
		postJson(forgetPasswordUrl, bean, back);
	}

	/**
	 * 签到
	 * 
	 * @param bean
	 * @param back
	 */
	public void signOn(UserBean bean, CallBack back)
	{
		postJson(signOnUrl, bean, back);
	}

	/**
	 * 获取车辆违章城市列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestViolationCity(SignBean bean, CallBack back)
	{
		postJson(findViolationCityUrl, bean, back);
	}

	/**
	 * 获取车辆是否违章
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestCarViolation(UserBean bean, CallBack back)
	{
		postJson(findCarViolationUrl, bean, back);
	}


	/**
	 * 获取所有城市列表
	 * 
	 * @param back
	 */
	public void requestCityList(CallBack back)
	{
		postJson(cityListUrl, null, back);
	}

	/**
	 * 获取爱车信息列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestLoveCarInfo(CarBean bean, CallBack back)
	{
		postJson(loveCarInfoUrl, bean, back);
	}

	/**
	 * 绑定爱车
	 * 
	 * @param bean
	 * @param back
	 */
	public void bindLoveCar(CarBean bean, CallBack back)
	{
		postJson(bindLoveCarUrl, bean, back);
	}


	/**
	 * 获取我的个人信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestMyInfo(UserBean bean, CallBack back)
	{
		postJson(myInfoUrl, bean, back);
	}


	/**
	 * 获取我的基本信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestMyBaseInfo(MyBaseInfoBean bean, CallBack back)
	{
		postJson(myBaseInfoUrl, bean, back);
	}

	/**
	 * 修改我的信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void changeMyInfo(MyBaseInfoBean bean, CallBack back)
	{
		postJson(changeMyInfoUrl, bean, back);
	}

	/**
	 * 我的收藏
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestFavoriteList(PageBean bean, CallBack back)
	{
		postJson(favoriteListUrl, bean, back);
	}

	/**
	 * 我的评论
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestEvaluateList(PageBean bean, CallBack back)
	{
		postJson(evaluateListUrl, bean, back);
	}


	/**
	 * 新闻列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestNewsList(PageBean bean, CallBack back)
	{
		postJson(newsListUrl, bean, back);
	}

	/**
	 * 获取城市信息
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestCityInfo(CityBean bean, CallBack back)
	{
		postJson(cityInfoUrl, bean, back);
	}


	/**
	 * 我的预约记录
	 * @param bean
	 * @param back
	 */
	public void requestBespeakList(BespeakListRequestBean bean,CallBack back){
		postJson(bespeakListUrl,bean,back);
	}

	/**
	 * 添加预约
	 * @param bean
	 * @param back
	 */
	public void addBespeak(BespeakBean bean, CallBack back)
	{
		postJson(bespeakAddUrl, bean, back);
	}

	/**
	 * 预约天数
	 * @param bean
	 * @param back
	 */
	public void requestBespeakDays(BespeakBean bean, CallBack back)
	{
		postJson(bespeakDaysUrl, bean, back);
	}


	/**
	 * 取消或删除预约
	 * @param bean
	 * @param back
	 */
	public void cancelOrDeleteBespeak(BespeakBean bean, CallBack back){
		postJson(bespeakCancelOrDeleteUrl,bean,back);
	}


	/**
	 * 我的地址列表
	 * @param bean
	 * @param back
	 */
	public void requestAddressList(AddressBean bean, CallBack back)
	{
		postJson(myAddressListUrl, bean, back);
	}

	/**
	 * 添加我的地址
	 * @param bean
	 * @param back
	 */
	public void addAddress(AddressBean bean, CallBack back)
	{
		postJson(myAddressAddUrl, bean, back);
	}


	/**
	 * 删除我的地址
	 * @param bean
	 * @param back
	 */
	public void deleteAddress(AddressBean bean, CallBack back)
	{
		postJson(myAddressDeleteUrl, bean, back);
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
		postJson(myBalanceUrl, bean, back);
	}

	/**
	 * 获取发票狀態
	 *
	 * @param bean
	 * @param back
     */
	public void requestInvoiceStat(SignBean bean, CallBack back)
	{
		postJson(invoiceStatUrl, bean, back);
	}

	/**
	 * 获取发票记录
	 *
	 * @param bean
	 * @param back
     */
	public void requestInvoiceList(PageBean bean, CallBack back)
	{
		postJson(invoiceListUrl, bean, back);
	}

	/**
	 * 修改发票信息
	 *
	 * @param bean
	 * @param back
     */
	public void updateInvoice(InvoiceHistoryBean bean, CallBack back)
	{
		postJson(invoiceUpdateUrl, bean, back);
	}

	/**
	 * 添加发票信息
	 *
	 * @param bean
	 * @param back
     */
	public void addInvoice(InvoiceHistoryBean bean, CallBack back)
	{
		postJson(invoiceAddUrl, bean, back);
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
		postJson(parkingEvaluateUrl, bean, back);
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
		uploadFile(fileUploadUrl, type, subType,"",files, back);
	}


	/**
	 * 缴费申诉
	 * @param bean
	 * @param back
	 */
	public void requestAppeal(AppealBean bean, CallBack back)
	{
		postJson(appealUrl, bean, back);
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
		postJson(versionUpGradeUrl, bean, back);
	}

	/**
	 * 公告
	 * @param back
	 */
	public void requestAnnouncementList(CallBack back)
	{
		postJson(announcementListUrl, null, back);
	}

	/**
	 * 广告列表
	 * @param back
	 */
	public void requestAdvertiseList(CallBack back)
	{
		postJson(advertiseListUrl, null, back);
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
		postJson(myCouponListUrl, bean, back);
	}

	/**
	 * 我的优惠券(可用)列表
	 * @param bean
	 * @param back
	 */

	public void requestAvailableCouponList(MyCouponsBean bean, CallBack back)
	{
		postJson(myAvailableCouponListUrl, bean, back);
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
		postJson(bespeakInfoUrl, bean, back);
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
		postJson(villagesOfUserUrl, bean, back);
	}

	/**
	 * 车位租赁 存车位
	 * @param bean
	 * @param back
	 */
	public void addLease(AddLeaseBean bean, CallBack back)
	{
		postJson(addLeaseUrl, bean, back);
	}

	/**
	 * 车位租赁 更新车位状态
	 * @param bean
	 * @param back
	 */
	public void updateLeaseStatus(AddLeaseBean bean, CallBack back)
	{
		postJson(updateLeaseStatusUrl, bean, back);
	}

	/**
	 * 车位租赁 删除车位
	 * @param bean
	 * @param back
	 */
	public void deleteLease(AddLeaseBean bean, CallBack back)
	{
		postJson(deleteLeaseUrl, bean, back);
	}

	/**
	 * 查询车位列表
	 * 调用 spacesList 接口
	 * @param bean
	 * @param back
	 */
	public void requestSpacesListForUser(ParkBean bean, CallBack back)
	{
		postJson(spacesListUrl, bean, back);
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
		postJson(alipayUrl, bean, back);
	}

	/**
	 * 银联支付
	 * @param bean
	 * @param back
	 */
	public void payByUnionpay(PayBackBean bean, CallBack back)
	{
		postJson(unionpayUrl, bean, back);
	}

	/**
	 * 微信支付
	 * @param bean
	 * @param back
	 */
	public void payByWeixin(PayBackBean bean, CallBack back)
	{
		postJson(weixinpayUrl, bean, back);
	}

	/**
	 * 充值
	 * @param bean
	 * @param back
	 */
	public void recharge(PayBean bean, CallBack back)
	{
		postJson(rechargeUrl, bean, back);
	}


	/**
	 * 语音支付
	 * @param bean
	 * @param back
	 */
	public void voicePayment(VoicePayBean bean,CallBack back){
		postJson(voicePaymentUrl,bean,back);
	}


	/**
	 * 语音余额支付
	 * @param bean
	 * @param back
	 */
	public void voiceBalancePayment(VoicePayBean bean,CallBack back){
		postJson(voiceBalancePaymentUrl,bean,back);
	}

	/**
	 * 订单支付
	 * @param bean
	 * @param back
	 */
	public void payOrders(PayBean bean, CallBack back)
	{
		postJson(ordersPayUrl, bean, back);
	}

	/**
	 * 亏欠支付
	 * @param bean
	 * @param back
	 */
	public void payArrears(PayBean bean, CallBack back)
	{
		postJson(arrearsPayUrl, bean, back);
	}

	/**
	 * 余额支付
	 * @param bean
	 * @param back
	 */
	public void payRemainingBalance(PayBean bean,CallBack back){
		postJson(remainingBalancePaymentUrl,bean,back);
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
		postJson(chargeListUrl, bean, back);
	}

	/**
	 * 添加建议
	 * @param bean
	 * @param back
	 */
	public void addAdvice(AdviceBean bean, CallBack back)
	{
		postJson(myAdviceAddUrl, bean, back);
	}


	/**
	 * 我的车位租赁历史
	 *
	 */
	public void requestLeasedHistory(ParkReqEntity entity, CallBack back)
	{
		postJson(mySpacesLeasedHistoryUrl, entity, back);
	}


	/**
	 * 爱泊币列表
	 *
	 */
	public void requestIntegralList(PageBean bean, CallBack back)
	{
		postJson(integralListUrl, bean, back);
	}

	/**
	 * 发票内容
	 *
     */
	public void requestInvoiceContent(SignBean bean, CallBack back)
	{
		postJson(invoiceContentUrl, bean, back);
	}

	/**
	 * 车牌说开关状态
	 *
     */
	public void requestVoiceStatus(SignBean bean, CallBack back)
	{
		postJson(voiceStatusUrl, bean, back);
	}

	/**
	 * 获得人脸识别开关信息
	 * @param bean
	 * @param back
     */
	public void requestFaceVoiceOnOff(SignBean bean, CallBack back)
	{
		postJson(getFaceVoiceOnOffUrl, bean, back);
	}

	/**
	 * 更新人脸识别开关信息
	 * @param bean
	 * @param back
     */
	public void updateFaceVoiceOnOff(FaceVoiceBean bean, CallBack back)
	{
		postJson(updateFaceVoiceOnOffUrl, bean, back);
	}

	/**
	 * 获取服务器当前日期
	 * @param bean
	 * @param back
	 */
	public void requestCurdate(CarBean bean, CallBack back)
	{
		postJson(curdateUrl, bean, back);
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
		postJson(addCarAppealUrl, bean, back);
	}
	/**
	 * 获取车主申诉信息
	 * @param bean
	 * @param back
	 */
	public void requestCarAppealInfo(CarAppealBean bean, CallBack back){
		postJson(carAppealInfoUrl, bean, back);
	}
	/**
	 * 删除车主申诉信息
	 * @param bean
	 * @param back
	 */
	public void deleteCarAppeal(CarAppealBean bean, CallBack back){
		postJson(deleteCarAppealUrl, bean, back);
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
		postJson(bankCardListUrl, bean, back);
	}
	/**
	 * 开卡
	 * @param card
	 * @param back
     */
	public void openCard(CardListResult card, CallBack back){
		postJson(openCardUrl, card, back);
	}
	/**
	 * 发送验证码
	 * @param bean
	 * @param back
     */
	public void sendCardCode(CardPayBean bean, CallBack back){
		postJson(bindingSendCodeUrl, bean, back);
	}
	/**
	 * 支付
	 * @param bean
	 * @param back
     */
	public void consumeCard(CardPayBean bean, CallBack back){
		postJson(consumeUrl, bean, back);
	}

	/**
	 * 删除银行卡
	 * @param card
	 * @param back
     */
	public void deleteCard(CardListResult card, CallBack back){
		postJson(deleteCardUrl, card, back);
	}

	/**
	 * 开通免密
	 * @param onCardPay
	 * @param back
     */
	public void addCardPassword(SetPwdBean onCardPay, CallBack back){
		postJson(addCardPasswordUrl, onCardPay, back);
	}
	/**
	 * 验证验证码
	 * @param onCardPay
	 * @param back
     */
	public void checkCode(SetPwdBean onCardPay, CallBack back){
		postJson(checkCodeUrl, onCardPay, back);
	}
	/**
	 * 修改免密设置
	 * @param onCardPay
	 * @param back
	 */
	public void changeCardPassword(SetPwdBean onCardPay, CallBack back){
		postJson(changeCardPasswordUrl, onCardPay, back);
	}
	/**
	 * 查询免密状态
	 * @param uesr
	 * @param back
     */
	public void requestCardPassword(SetPwdBean uesr, CallBack back){
		postJson(cardPasswordUrl, uesr, back);
	}

	/**
	 * 更新优惠券自动使用状态
	 * @param bean
	 * @param back
	 */
	public void updateAutomaticUse(AutoCoupon bean, CallBack back){
		postJson(updateAutomaticUseUrl, bean, back);
	}

	/**
	 * Check an invite code before registering
	 * @param bean
	 * @param back
	 */
	public void checkInviteCode(UserBean bean, CallBack back){
		postJson(checkInviteCodeUrl, bean, back);
	}

	/**
	 * Delete the bound car
	 * @param bean
	 * @param back
	 */
	public void deleteCar(CarBean bean, CallBack back){
		postJson(deleteCarUrl, bean, back);
	}

	/**
	 * Icons of the home and main screens
	 * @param bean
	 * @param back
	 */
	public void requestIconList(IconBean bean, CallBack back){
		postJson(iconListUrl, bean, back);
	}

	/*************************************************
	 *	Monthly orders
	 *************************************************/

	/**
	 * Monthly order list
	 * @param bean
	 * @param back
	 */
	public void requestMonthOrderList(PageBean bean, CallBack back){
		postJson(monthOrderListUrl, bean, back);
	}

	/**
	 * Monthly parking detail, of a car park or of an order
	 * @param bean
	 * @param back
	 */
	public void requestMonthOrderDetail(MonthDetailBean bean, CallBack back){
		postJson(monthOrderDetailUrl, bean, back);
	}

	/**
	 * Pay a monthly order through a third party
	 * @param bean
	 * @param back
	 */
	public void payMonthOrder(MonthPayBean bean, CallBack back){
		postJson(monthOrderPayUrl, bean, back);
	}

	/**
	 * Pay a monthly order from the balance
	 * @param bean
	 * @param back
	 */
	public void payMonthOrderByBalance(MonthPayBean bean, CallBack back){
		postJson(monthOrderBalancePayUrl, bean, back);
	}

	/**
	 * Pay a monthly order's notes through a third party
	 * @param bean
	 * @param back
	 */
	public void payMonthOrderNotes(PayBean bean, CallBack back){
		postJson(monthOrderNotesPayUrl, bean, back);
	}


}
