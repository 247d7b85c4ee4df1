/*
 * A Unity host implements these callbacks to receive ad, audio, reward, price, push-ad and
 * purchase events; AdvertiseClass invokes the audio, show, hide and reward ones through
 * AdPlugIn.callbackinterfaceforunity.
 */
package com.calvonia.adplugin;

public interface CallBackInterfaceForUnity {
	
	public void onStartAudioListener();
    public void onFinishAudioListener();
    public void onShowAdListener();
    public void onHideAdListener();
    public void onFinishRewardListener(String adtag);
    public void onNotFinishRewardListener(String adtag);
    public void onnativeTestFuncListener(String param);
    public void onGetProductPriceListener(String productid,String price,String currency,boolean success);
    public void onPushAdStartListener();
    public void onPushAdCloseListener();
    public void onPurchaseIDListener(String purchaseid,boolean success);
}
