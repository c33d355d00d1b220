/*
 * Answers in-app purchase queries by forwarding each one to the Unity side through
 * ServiceManager's synchronous message calls. Each call sends a message name and a JSON object as
 * a string, then parses the reply string as JSON. Each query method reads one expected key from
 * the reply and falls back to a fixed default (null, -1 or false) when the reply is null, the key
 * is missing or the JSON fails to parse. The purchase methods send their payload and read no
 * reply.
 */
package com.privotec.publishingsdk.unity;

import android.util.Log;

import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.InAppDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityInAppDelegate implements InAppDelegate {
	private static final String TAG = UnityInAppDelegate.class.getSimpleName();
	
	@Override
	public String getSceneName()
	{
		Log.d(TAG,"getSceneName");
		
		String retStr = ServiceManager.instance().unitySyncMessageWithReturn("OnGetSceneName", "");
		
		if (retStr != null) 
		{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(retStr);
				// The key is checked first, so a reply without sceneName is logged and ends in the
				// null return rather than any default value.
				if (jsonObject.has("sceneName"))
					return jsonObject.optString("sceneName", "NA");
				else
					Log.e(TAG,"failed to parse json response - " + retStr);
			} catch (JSONException e) {
				Log.e(TAG,"failed to parse json response - " + retStr);
			}
		}
		return null;
	}
	
	@Override
	public int getCurrencyBalance(String currencyId) 
	{
		Log.d(TAG,"getCurrencyBalance" + currencyId);
		
		// -1 means no balance was obtained; it survives a null reply, a reply missing
		// currencyBalance, or a JSON failure. For example, a reply of {"currencyBalance":250}
		// yields 250.
		int retValue = -1;
		
		try {
			JSONObject message = new JSONObject();
			message.put("currencyId", currencyId);
			
			String retStr = ServiceManager.instance().unitySyncMessageWithReturn("OnGetCurrencyBalance", message.toString());

			if (retStr != null) 
			{
				JSONObject jsonObject = new JSONObject(retStr);
				
				if (jsonObject.has("currencyBalance"))
					retValue = jsonObject.optInt("currencyBalance", -1);
				else
					Log.e(TAG,"failed to parse json response - " + retStr);
			}
		} catch (JSONException e) {
			Log.e(TAG,"json failure. exception - " + e.getMessage());
		}
		return retValue;
	}
	
	@Override
	public boolean isReadyForSale(String productId) 
	{
		Log.d(TAG,"isReadyForSale");
		
		try {
			JSONObject message = new JSONObject();
			message.put("productId", productId);
			
			String retStr = ServiceManager.instance().unitySyncMessageWithReturn("OnIsReadyForSale", message.toString());

			if (retStr == null)
				return false;

			JSONObject jsonObject = new JSONObject(retStr);
			
			// getBoolean throws JSONException when the value cannot be read as a boolean, which
			// lands in the catch below and ends in false.
			if (jsonObject.has("result"))
				return jsonObject.getBoolean("result");
			
			Log.e(TAG,"failed to parse json response - " + retStr);
		} catch (JSONException e) {
			Log.e(TAG,"json failure. exception - " + e.getMessage());
		}
		return false;
	}
	
	@Override
	public boolean isReadyForSale(String itemId, int amount, String currencyId)
	{
		Log.d(TAG,"isReadyForSale");

		try {
			JSONObject message = new JSONObject();
			message.put("itemId", itemId);
			message.put("currencyId", currencyId);
			// The amount is sent as a string, not a JSON number, so 5 travels as "5"; the purchase
			// overload encodes it the same way.
			message.put("amount", String.valueOf(amount));
			
			// The message name is shared with the single-product overload, so only the payload
			// keys (itemId/currencyId/amount versus productId) tell the two requests apart.
			String retStr = ServiceManager.instance().unitySyncMessageWithReturn("OnIsReadyForSale", message.toString());

			if (retStr == null)
				return false;
		
			JSONObject jsonObject = new JSONObject(retStr);
			
			if (jsonObject.has("result"))
				return jsonObject.getBoolean("result");
			
			Log.e(TAG,"failed to parse json response - " + retStr);
		} catch (JSONException e) {
			Log.e(TAG,"json failure. exception - " + e.getMessage());
		}
		return false;
	}
	
	@Override
	public String getPriceString(String productId) 
	{
		Log.d(TAG,"getPriceString");

		try {
			JSONObject message = new JSONObject();
			message.put("productId", productId);
			
			String retStr = ServiceManager.instance().unitySyncMessageWithReturn("OnGetPriceString", message.toString());

			if (retStr == null)
				return null;

			// A null reply has already returned null, so only a non-null reply reaches parsing
			// here.
			JSONObject jsonObject = new JSONObject(retStr);
			if (jsonObject.has("priceString"))
				return jsonObject.getString("priceString");
			
			Log.e(TAG,"failed to parse json response - " + retStr);
		} catch (JSONException e) {
			Log.e(TAG,"failed to parse json response.");
		}
		
		return null;
	}
	
	@Override
	public void purchase(String productId) 
	{
		Log.d(TAG,"purchase");

		try {
			JSONObject message = new JSONObject();
			message.put("productId", productId);
			
			// No reply is read, so this method cannot report whether the purchase succeeded; only
			// a failure to build the JSON payload is logged.
			ServiceManager.instance().unitySyncMessage("OnPurchase", message.toString());
		} catch (JSONException e) {
			Log.e(TAG,"json failure. exception - " + e.getMessage());
		}
	}

	@Override
	public void purchase(String itemId, int amount, String currencyId) 
	{
		Log.d(TAG,"purchase");

		try {
			JSONObject message = new JSONObject();
			
			message.put("itemId", itemId);
			message.put("currencyId", currencyId);
			message.put("amount", String.valueOf(amount));
			
			ServiceManager.instance().unitySyncMessage("OnPurchase", message.toString());
		} catch (JSONException e) {
			Log.e(TAG,"json failure. exception - " + e.getMessage());
		}
	}
}
