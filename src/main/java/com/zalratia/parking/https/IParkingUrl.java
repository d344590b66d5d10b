package com.zalratia.parking.https;

/**
 * 描述：接口API
 */
public interface IParkingUrl {

    /**
     * Root of the server: the setting iparking.root, by default the given address
     */
    static final String iparkingRootUrl = System.getProperty("iparking.root", "http://203.0.113.10:6080/iparking");

    /**
     * 根URL
     */
    String iparkingBaseUrl=iparkingRootUrl;
    /**
     * 文件URL
     */
    String getFileUrlPrefix=iparkingBaseUrl+"/mobile/file/getUrl.do?file_id=";
    /**
     * 上传文件
     */
    String fileUploadUrl = iparkingBaseUrl + "/mobile/file/fileUpload.do";

    /**
     * 登录--userLoginUrl
     */
    String userLoginUrl=iparkingBaseUrl+"/nostate/user/userLogin.do";
    /**
     * 获取短信--sendCodeUrl
     */
    String sendCodeUrl=iparkingBaseUrl+"/nostate/sendCode.do";
    /**
     * 用户注册--userRegisterUrl
     */
    String userRegisterUrl=iparkingBaseUrl+"/nostate/user/userRegister.do";
    /**
     * 忘记密码--forgetPasswordUrl
     */
    String forgetPasswordUrl=iparkingBaseUrl+"/nostate/user/forgetPassward.do";

    /**
     * 获取违章城市的列表
     */
    String findViolationCityUrl=iparkingBaseUrl+"/mobile/quickParking/findViolationCity.do";
    /**
     * 查询车辆的违章记录
     */
    String findCarViolationUrl=iparkingBaseUrl+"/mobile/quickParking/findCarViolation.do";
    /**
     * 城市列表--cityListUrl
     */
    String cityListUrl=iparkingBaseUrl+"/mobile/system/cityList.do";
    /**
     * 城市信息
     */
    String cityInfoUrl = iparkingBaseUrl + "/mobile/system/cityInfro.do";

    /**
     * 获取爱车信息--loveCarInfoUrl
     */
    String loveCarInfoUrl=iparkingBaseUrl+"/mobile/user/loveCarInfo.do";
    /**
     * 修改爱车信息--bindLoveCarUrl
     */
    String bindLoveCarUrl=iparkingBaseUrl+"/mobile/user/bindLoveCar.do";
    /**
     * 签到--signOnUrl
     */
    String signOnUrl=iparkingBaseUrl+"/mobile/integral/signOn.do";
    /**
     * 我的信息--myInfoUrl
     */
    String myInfoUrl=iparkingBaseUrl+"/mobile/user/myInfo.do";
    /**
     * 基础信息--myBaseInfoUrl
     */
    String myBaseInfoUrl=iparkingBaseUrl+"/mobile/user/myBaseInfo.do";
    /**
     * 个人信息修改--changeMyInfoUrl
     */
    String changeMyInfoUrl=iparkingBaseUrl+"/mobile/user/changeMyInfo.do";
    /**
     * 我的收藏列表--favoriteListUrl
     */
    String favoriteListUrl=iparkingBaseUrl+"/mobile/user/favoriteList.do";
    /**
     * 添加收藏
     */
    String favoriteAddUrl = iparkingBaseUrl + "/mobile/user/favoriteAdd.do";
    /**
     * 取消收藏
     */
    String favoriteCancelUrl = iparkingBaseUrl + "/mobile/user/favoriteCancel.do";
    /**
     * 我的评价列表--evaluateListUrl
     */
    String evaluateListUrl=iparkingBaseUrl+"/mobile/user/evaluateList.do";
    /**
     * 新闻列表--newsListUrl
     */
    String newsListUrl=iparkingBaseUrl+"/mobile/news/newsList.do";
    /**
     * 停车场列表--parkingListUrl
     */
    String parkingListUrl=iparkingBaseUrl+"/mobile/parking/parkingList.do";
    /**
     * 预约界面--bespeakUIUrl
     */
    String bespeakUIUrl=iparkingBaseUrl+"/mobile/myBespeak/bespeakUI.do";
    /**
     * 预约承租--addLeaseBespeakUrl
     */
    String addLeaseBespeakUrl=iparkingBaseUrl+"/mobile/myBespeak/addLeaseBespeak.do";
    /**
     * 车位列表
     */
    String spacesListUrl=iparkingBaseUrl+"/mobile/parking/spacesList.do";
    /**
     * 我的车位列表
     */
    String mySpacesListUrl = iparkingBaseUrl + "/mobile/spaceslease/mySpacesList.do";
    /**
     * 修改我的车位
     */
    String modifyMySpacesUrl = iparkingBaseUrl + "/mobile/spaceslease/modifyMySapaces.do";

    /**
     * 车辆违章详情地址
     */
    String violationInfoPageUrl = iparkingRootUrl + "/h5/violation.html";
    /**
     * 租用记录请求地址
     */
    String mySpacesLeaseListUrl = iparkingBaseUrl + "/mobile/spaceslease/mySpacesLeaseList.do";
    /**
     * 停车位详情
     */
    String parkingDetailUrl=iparkingBaseUrl+"/mobile/parking/parkingDetail.do";
    /**
     * 停车位的评价列表
     */
    String parkingEvaluateListUrl=iparkingBaseUrl+"/mobile/parking/parkingEvaluateList.do";
    /**
     * 积分页面
     */
    String integralPageUrl = iparkingRootUrl + "/h5/integral.html";
    /**
     * 违章条例
     */
    String lawPageUrl = iparkingRootUrl + "/h5/law.html";
    /**
     * 违章页面
     */
    String violationPageUrl = iparkingRootUrl + "/h5/violation.html";
    /**
     * 停车位租出的记录
     */
    String mySpacesLeasedRecordsUrl = iparkingBaseUrl + "/mobile/spaceslease/mySpacesLeasedHistory.do";
    /**
     * 待缴列表
     */
    String arrearageListUrl = iparkingBaseUrl + "/mobile/payment/arrearageList.do";
    /**
     * 缴费详情
     */
    String paymentDetailUrl = iparkingBaseUrl + "/mobile/payment/paymentDetail.do";
    /**
     * 支付列表
     */
    String paymentListUrl = iparkingBaseUrl + "/mobile/payment/paymentList.do";
    /**
     * 我的余额
     */
    String myBalanceUrl = iparkingBaseUrl + "/mobile/user/myBalance.do";
    /**
     * 发票统计
     */
    String invoiceStatUrl = iparkingBaseUrl + "/mobile/user/invoiceStat.do";
    /**
     * 发票列表
     */
    String invoiceListUrl = iparkingBaseUrl + "/mobile/user/invoiceList.do";
    /**
     * 修改发票
     */
    String invoiceUpdateUrl = iparkingBaseUrl + "/mobile/user/invoiceUpdate.do";
    /**
     * 添加发票
     */
    String invoiceAddUrl = iparkingBaseUrl + "/mobile/user/invoiceAdd.do";
    /**
     * 预约列表
     */
    String bespeakListUrl = iparkingBaseUrl + "/mobile/bespeak/bespeakList.do";
    /**
     * 添加预约
     */
    String bespeakAddUrl = iparkingBaseUrl + "/mobile/bespeak/bespeakAdd.do";
    /**
     * 取消或删除预约
     */
    String bespeakCancelOrDeleteUrl = iparkingBaseUrl + "/mobile/bespeak/bespeakCancelOrDelete.do";
    /**
     * 可预约天数
     */
    String bespeakDaysUrl = iparkingBaseUrl + "/mobile/bespeak/bespeakDays.do";
    /**
     * 我的地址列表
     */
    String myAddressListUrl = iparkingBaseUrl + "/mobile/user/myAddressList.do";
    /**
     * 添加地址
     */
    String myAddressAddUrl = iparkingBaseUrl + "/mobile/user/myAddressAdd.do";
    /**
     * 删除地址
     */
    String myAddressDeleteUrl = iparkingBaseUrl + "/mobile/user/myAddressDelete.do";
    /**
     * 版本升级
     */
    String versionUpGradeUrl = iparkingBaseUrl + "/mobile/system/versionUpGrade.do";

    /**
     * 停车位评价
     */
    String parkingEvaluateUrl = iparkingBaseUrl + "/mobile/parking/parkingEvaluate.do";
    /**
     * 消息公告
     */
    String announcementListUrl = iparkingBaseUrl + "/mobile/system/announcementList.do";
    /**
     * 广告
     */
    String advertiseListUrl = iparkingBaseUrl + "/mobile/system/advertiseList.do";
    /**
     * 申诉
     */
    String appealUrl = iparkingBaseUrl + "/mobile/payment/appeal.do";
    /**
     * 优惠券
     */
    String myCouponListUrl = iparkingBaseUrl + "/mobile/user/myCouponList.do";
    /**
     * 结算/可用优惠券列表
     */
    String myAvailableCouponListUrl = iparkingBaseUrl + "/mobile/user/myAvailableCouponList.do";
    /**
     * 积分列表
     */
    String integralListUrl = iparkingBaseUrl + "/mobile/integral/integralList.do";
    /**
     * 修改车位租出信息
     */
    String modifyLeaseUrl = iparkingBaseUrl + "/mobile/spaceslease/modifyLease.do";
    /**
     * 历史车位租出记录
     */
    String mySpacesLeasedHistoryUrl = iparkingBaseUrl + "/mobile/spaceslease/mySpacesLeasedHistory.do";
    /**
     * 二维码支付
     */
    String payByQrcodeUrl = iparkingBaseUrl + "/mobile/payment/payByQrcode.do";
    /**
     * 发票内容
     */
    String invoiceContentUrl = iparkingBaseUrl + "/mobile/user/invoiceContent.do";
    /**
     * 关于我们网页
     */
    String aboutPageUrl = iparkingRootUrl + "/h5/about.html";
    String dealPageUrl = iparkingRootUrl + "/h5/deal.html";
    /**
     * 获取欠费数
     */
    String oweNumUrl = iparkingBaseUrl + "/mobile/payment/owe_num.do";
    /**
     * 获取当前时间
     */
    String curdateUrl = iparkingBaseUrl + "/mobile/system/curdate.do";
    /**
     * 申请人添加车辆
     */
    String addCarAppealUrl = iparkingBaseUrl + "/mobile/user/addCarAppeal.do";

    /**
     * 获取申请记录下的车辆信息
     */
    String carAppealInfoUrl = iparkingBaseUrl + "/mobile/user/carAppealInfo.do";
    /**
     * 删除申请添加的车辆
     */
    String deleteCarAppealUrl = iparkingBaseUrl + "/mobile/user/deleteCarAppeal.do";
    /**
     * 历史预约记录
     */
    String bespeakHistoryUrl = iparkingBaseUrl + "/mobile/parking/bespeakHistory.do";

    /**
     * 历史预约记录列表
     */
    String bespeakHistoryListUrl = iparkingBaseUrl + "/mobile/parking/bespeakHistoryList.do";

    /**
     * 限号城市
     */
    String findCarLimitCityUrl = iparkingBaseUrl + "/mobile/quickParking/findCarLimitCity.do";
    /**
     * 限号查询
     */
    String findCarLimitUrl = iparkingBaseUrl + "/mobile/quickParking/findCarLimit.do";

    //==========充电桩=============

    /**
     * 获取充电桩列表
     */
    String chargePileListUrl = iparkingBaseUrl + "/mobile/chargePile/chargePileList.do";
    /**
     * 余额支付
     */
    String remainingBalancePaymentUrl = iparkingBaseUrl + "/mobile/payment/remaining_balance_payment.do";


    /**
     * 绑定银行卡列表
     */
    String bankCardListUrl = iparkingBaseUrl + "/mobile/user/bankCardList.do";
    /**
     * 开卡(绑定银行卡)
     */
    String openCardUrl = iparkingBaseUrl + "/mobile/bindingCard/openCard.do";
    /**
     * 绑卡发送短信
     */
    String bindingSendCodeUrl = iparkingBaseUrl + "/mobile/bindingCard/sendcode.do";
    /**
     * 绑卡消费
     */
    String consumeUrl = iparkingBaseUrl + "/mobile/bindingCard/consume.do";
    /**
     * 删除银行卡
     */
    String deleteCardUrl = iparkingBaseUrl + "/mobile/bindingCard/deleteCard.do";
    /**
     * 银联设置密码
     */
    String addCardPasswordUrl = iparkingBaseUrl + "/mobile/user/addCardPassword.do";
    /**
     * 银联验证码检查
     */
    String checkCodeUrl = iparkingBaseUrl + "/mobile/user/checkCode.do";
    /**
     * 银联修改密码
     */
    String changeCardPasswordUrl = iparkingBaseUrl + "/mobile/user/changeCardPassword.do";
    /**
     * 判断银联是否有密码
     */
    String cardPasswordUrl = iparkingBaseUrl + "/mobile/user/cardPassword.do";

    /**
     * 获取下车二维码
     */
    String offScanCodeUrl = iparkingBaseUrl + "/mobile/findcar/getOffScanCode.do";
    /**
     * 获取上车二维码
     */
    String onScanCodeUrl = iparkingBaseUrl + "/mobile/findcar/getOnScanCode.do";
    /**
     * 预约信息
     */
    String bespeakInfoUrl = iparkingBaseUrl + "/mobile/bespeak/bespeakInfro.do";

    //===========车位租出===========

    /**
     * 获取车主的小区列表
     */
    String villagesOfUserUrl = iparkingBaseUrl + "/mobile/spaceslease/villagesOfUser.do";
    /**
     * 租出车位
     */
    String addLeaseUrl = iparkingBaseUrl + "/mobile/spaceslease/addLease.do";

    /**
     * 改变租出车位状态
     */
    String updateLeaseStatusUrl = iparkingBaseUrl + "/mobile/spaceslease/updateLeaseStatus.do";
    /**
     * 删除租出车位
     */
    String deleteLeaseUrl = iparkingBaseUrl + "/mobile/spaceslease/deleteLease.do";

    /**
     * 支付宝
     */
    String alipayUrl = iparkingBaseUrl + "/mobile/payment/alipay.do";
    /**
     * 银联
     */
    String unionpayUrl = iparkingBaseUrl + "/mobile/payment/unionpay.do";
    /**
     * 微信
     */
    String weixinpayUrl = iparkingBaseUrl + "/mobile/payment/weixinpay.do";
    /**
     * 充值
     */
    String rechargeUrl = iparkingBaseUrl + "/mobile/payment/recharge.do";
    /**
     * 支付
     */
    String ordersPayUrl = iparkingBaseUrl + "/mobile/payment/ordersPay.do";
    /**
     * 缴纳欠费
     */
    String arrearsPayUrl = iparkingBaseUrl + "/mobile/payment/arrearsPay.do";
    /**
     * 充值记录
     */
    String chargeListUrl = iparkingBaseUrl + "/mobile/user/chargeList.do";
    /**
     * 意见建议
     */
    String myAdviceAddUrl = iparkingBaseUrl + "/mobile/user/myAdviceAdd.do";
    /**
     * 品牌列表
     */
    String brandListUrl = iparkingBaseUrl + "/mobile/system/brandList.do";
    /**
     * 车型列表
     */
    String audiListUrl = iparkingBaseUrl + "/mobile/system/audiList.do";
    /**
     * h5优惠券
     */
    String h5CouponListUrl = iparkingBaseUrl + "/h5/mobile/couponList.do";
    /**
     * h5邀请好友
     */
    String inviteFriendUrl = iparkingBaseUrl + "/h5/mobile/inviteFriend.do";
    //======语音缴费=====
    /**
     * 语音缴费
     */
    String voicePaymentUrl = iparkingBaseUrl + "/mobile/payment/voicePayment.do";
    /**
     * 获取语音缴费状态
     */
    String voiceStatusUrl = iparkingBaseUrl + "/mobile/user/voiceStatus.do";
    /**
     * 更新自动使用设置
     */
    String updateAutomaticUseUrl = iparkingBaseUrl + "/mobile/user/updateAutomaticUse.do";
    /**
     * 获取刷脸/语音开关
     */
    String getFaceVoiceOnOffUrl = iparkingBaseUrl + "/mobile/user/getFaceVoiceOnOff.do";
    /**
     * 更新刷脸/语音开关
     */
    String updateFaceVoiceOnOffUrl = iparkingBaseUrl + "/mobile/user/updateFaceVoiceOnOff.do";
    /**
     * 获取空余车位数量
     */
    String getFreeSpaceUrl = iparkingBaseUrl + "/mobile/user/getFreeSpace.do";
    /**
     * 语音余额缴费
     */
    String voiceBalancePaymentUrl = iparkingBaseUrl + "/mobile/payment/voiceBalancePayment.do";
    /**
     * Check an invite code
     */
    String checkInviteCodeUrl = iparkingBaseUrl + "/nostate/user/checkInviteCode.do";
    /**
     * Delete the bound car
     */
    String deleteCarUrl = iparkingBaseUrl + "/mobile/user/deleteCar.do";
    /**
     * Home and main screen icons
     */
    String iconListUrl = iparkingBaseUrl + "/mobile/system/iconList.do";

    //======Monthly orders=====
    /**
     * Monthly order list
     */
    String monthOrderListUrl = iparkingBaseUrl + "/mobile/monthOrder/list.do";
    /**
     * Monthly parking detail
     */
    String monthOrderDetailUrl = iparkingBaseUrl + "/mobile/monthOrder/detail.do";
    /**
     * Pay a monthly order through a third party
     */
    String monthOrderPayUrl = iparkingBaseUrl + "/mobile/monthOrder/pay.do";
    /**
     * Pay a monthly order from the balance
     */
    String monthOrderBalancePayUrl = iparkingBaseUrl + "/mobile/monthOrder/balancePay.do";
    /**
     * Pay a monthly order's notes through a third party
     */
    String monthOrderNotesPayUrl = iparkingBaseUrl + "/mobile/monthOrder/notesPay.do";

    //======Self-service parking=====
    /**
     * Spaces of a self-service car park
     */
    String selfSpacesListUrl = iparkingBaseUrl + "/mobile/parking/selfSpacesList.do";
    /**
     * Mark the space the car stands on
     */
    String spacesMarkUrl = iparkingBaseUrl + "/mobile/parking/spacesMark.do";
}
