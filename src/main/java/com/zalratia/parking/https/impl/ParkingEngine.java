package com.zalratia.parking.https.impl;

import com.zalratia.parking.entity.AddSpeakDateBean;
import com.zalratia.parking.entity.AppealBean;
import com.zalratia.parking.entity.BrandBean;
import com.zalratia.parking.entity.CarSpaceLeaseBeanRequestBean;
import com.zalratia.parking.entity.CarSpaceModifyBean;
import com.zalratia.parking.entity.CarSpaceStateRequestBean;
import com.zalratia.parking.entity.FavoriteBean;
import com.zalratia.parking.entity.GetBespeakRequestBean;
import com.zalratia.parking.entity.LimitCityBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.ParkingEvaluteBean;
import com.zalratia.parking.entity.PileBean;
import com.zalratia.parking.entity.ScanBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;

/**
 * 停车场接口
 * 
 * @ClassName: ParkingEngine
 * 
 */
public class ParkingEngine extends RequestManager
{

	/**
	 * 获取停车场列表
	 * 
	 * @param bean
	 * @param back
	 */
	public void requestParkingList(ParkBean bean, CallBack back)
	{
		postJson(parkingListUrl, bean, back);
	}
	
	/**
	 * 获取详情
	 * @param bean
	 * @param back
	 */
	public void requestParkingDetail(ParkBean bean, CallBack back)
	{
		postJson(parkingDetailUrl, bean, back);
	}
	
	
	/**
	 * 获取空的车位数
	 * @param bean
	 * @param back
	 */
	public void requestFreeSpace(ParkBean bean, CallBack back)
	{
		postJson(getFreeSpaceUrl, bean, back);
	}
	
	
	
	/**
	 * 获取车位列表
	 * @param bean
	 * @param back
	 */
	public void requestSpacesList(ParkBean bean, CallBack back)
	{
		postJson(spacesListUrl, bean, back);
	}

	
	
	/**
	 * 欠费列表
	 * @param bean
	 * @param back
	 */
	public void requestArrearageList(SignBean bean, CallBack back)
	{
		postJson(arrearageListUrl, bean, back);
	}

	/**
	 * 停车缴费记录
	 * @param bean
	 * @param back
	 */
	public void requestPaymentList(PageBean bean, CallBack back)
	{
		postJson(paymentListUrl, bean, back);
	}

	
	/**
	 * 停车缴费记录详情
	 * @param bean
	 * @param back
	 */
	public void requestPaymentDetail(AppealBean bean, CallBack back)
	{
		postJson(paymentDetailUrl, bean, back);
	}

	
	
	/**
	 * 添加收藏
	 * @param bean
	 * @param back
	 */
	public void addFavorite(FavoriteBean bean, CallBack back)
	{
		postJson(favoriteAddUrl, bean, back);
	}

	
	/**
	 * 取消收藏
	 * @param bean
	 * @param back
	 */
	public void cancelFavorite(FavoriteBean bean, CallBack back)
	{
		postJson(favoriteCancelUrl, bean, back);
	}
	
	/**
	 * 查看停车场评论
	 * @param bean
	 * @param back
	 */
	public void requestParkingEvaluateList(ParkingEvaluteBean bean,
			CallBack back)
	{
		postJson(parkingEvaluateListUrl, bean, back);
	}
	
	
	
	
	
	/**
	 * 获取扫描码（off）
	 * 停车场
	 * @param bean
	 * @param back
	 */
	public void requestOffScanCode(ScanBean bean, CallBack back)
	{
		postJson(offScanCodeUrl, bean, back);
	}
	
	
	
	/**
	 * 获取扫描码（on）
	 * 停车场
	 * @param bean
	 * @param back
	 */
	public void requestOnScanCode(ScanBean bean, CallBack back)
	{
		postJson(onScanCodeUrl, bean, back);
	}
	
	/**
	 * 停车场
	 * 获取品牌
	 * @param back
	 */
	public void requestBrandList( CallBack back)
	{
		postJson(brandListUrl, new Object(), back);
	}
	
	/**
	 * 停车场
	 *  获取型号
	 * @param bean
	 * @param back
	 */
	public void requestAudiList(BrandBean bean, CallBack back)
	{
		postJson(audiListUrl, bean, back);
	}
	

	
	/**
	 * 停车场
	 * 我的预约
	 * @param bean
	 * @param back
	 */
	public void requestBespeakUi(GetBespeakRequestBean bean, CallBack back)
	{
		postJson(bespeakUIUrl, bean, back);
	}
	
	/**
	 * 停车场
	 * 提交预约
	 * @param bean
	 * @param back
	 */
	public void addLeaseBespeak(AddSpeakDateBean bean,CallBack back){
		postJson(addLeaseBespeakUrl, bean, back);
	}

	/**
	 * 停车场
	 * 停车场主View 个人车位列表
	 * @param bean
	 * @param back
	 */
	public void requestMySpacesList(CarSpaceStateRequestBean bean,CallBack back)
	{
		postJson(mySpacesListUrl, bean, back);
	}
	
	/**
	 * 停车场
	 * 停车场主View 变更状态
	 * @param bean
	 * @param back
	 */
	public void modifyMySpaces(CarSpaceModifyBean bean,CallBack back){
		postJson(modifyMySpacesUrl, bean, back);
	}
	
	/**
	 * 停车场
	 * 停车场子view 个人车位租赁列表
	 * @param bean
	 * @param back
	 */
	public void requestMySpacesLeaseList(CarSpaceStateRequestBean bean,CallBack back){
		postJson(mySpacesLeaseListUrl, bean, back);
	}
	
	/**
	 * 停车场
	 * 停车场子view 添加租赁
	 * @param bean
	 * @param back
	 */
	public void addLease(CarSpaceLeaseBeanRequestBean bean,CallBack back){
		postJson(addLeaseUrl, bean, back);
	}
	
	/**
	 * 停车场
	 * 停车场子view 变更租赁
	 * @param bean
	 * @param back
	 */
	public void modifyLease(CarSpaceLeaseBeanRequestBean bean,CallBack back){
		postJson(modifyLeaseUrl, bean, back);
	}
	
	/**
	 * 服务费二维码支付
	 * @param bean
	 * @param back
	 */
	public void payByQrcode(AppealBean bean, CallBack back)
	{
		postJson(payByQrcodeUrl, bean, back);
	}

	/*********************************************************
	 *	我的（我的预约）
	 *********************************************************/
	/**
	 * 我的预约记录详情
	 * @param bean
	 * @param back
	 */
	public void requestBespeakHistory(SignBean bean,CallBack back){
		postJson(bespeakHistoryUrl, bean, back);
	}
	/**
	 * 我的预约记录列表
	 * @param bean
	 * @param back
	 */
	public void requestBespeakHistoryList(SignBean bean,CallBack back){
		postJson(bespeakHistoryListUrl, bean, back);
	}

	/*********************************************************
	 *	限行
	 *********************************************************/

	/**
	 * 查询限行城市
	 * @param bean
	 * @param back
     */
	public void requestFindCarLimitCity(SignBean bean,CallBack back){
		postJson(findCarLimitCityUrl,bean,back);
	}

	/**
	 * 查询限行信息
	 * @param bean
	 * @param back
     */
	public void requestFindCarLimit(LimitCityBean bean,CallBack back){
		postJson(findCarLimitUrl,bean,back);
	}


	/*********************************************************
	 *	充电桩
	 *********************************************************/

	/**
	 * 获取充电桩列表
	 * @param bean
	 * @param back
	 */
	public void requestChargePileList(PileBean bean,CallBack back){
		postJson(chargePileListUrl,bean,back);
	}


	/*********************************************************
	 *	Self-service parking
	 *********************************************************/

	/**
	 * Mark the space the car stands on
	 * @param bean
	 * @param back
	 */
	public void markParkingSpace(FavoriteBean bean,CallBack back){
		postJson(spacesMarkUrl,bean,back);
	}
}
