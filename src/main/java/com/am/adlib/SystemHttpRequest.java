/*
 * Asks the service for the device's public IP and country by posting {"params":["ip","cntr"]}, and
 * saves the answer under adlib_dt with keys cn and ip. BService later reads the stored cn as its
 * cntr parameter. Network errors are retried; a response that fails to parse is logged and nothing
 * is saved.
 */
package com.am.adlib;

import android.content.Context;

import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class responsible for fetching system data like country and IP.
 *
 */
public class SystemHttpRequest extends ITHttpRequest {

	/**
	 * Null if building the JSON body failed, in which case request() sends nothing.
	 */
	private StringEntity entity;

    public SystemHttpRequest(Context context) {
        super(context);
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			jsonArray.put("ip");
			jsonArray.put("cntr");
			jsonObject.put("params", jsonArray);

			entity = new StringEntity(jsonObject.toString());
		} catch (Exception e) {
			ITLog.e("Exception occurred while build System Request.", e);
		}
	}

	@Override
	public void request() {
        ITLog.i("Send System request.");
		if (entity != null) {
			sendPost("https://adservice.example/params.php", entity);
		}
	}

	@Override
	protected void onSuccess(String response) {
		try {
            ITLog.i("System response received. "+response);
			HashMap<String, Object> data = new HashMap<String, Object>();

			JSONObject jsonResponse = new JSONObject(response);

			// The org.json getString throws when cntr is absent, which skips saving both values.
			String country = jsonResponse.getString("cntr");
			// Only two-letter codes are kept, e.g. "DE" is saved and "DEU" is ignored.
			if (country != null && country.length() == 2) {
                ITLog.i("My Country: " + country);
                data.put("cn", country);
			}

			// A non-empty ip is put into the map alongside the country.
			String ip = jsonResponse.getString("ip");
			if (ip != null && ip.length() != 0 && ip.contains("")) {
                ITLog.i("My IP Address: "+ip);
				data.put("ip", ip);
			}

			// Only values that passed their checks are put in data before it is saved.
			ITStorage.save(context ,"adlib_dt", data);
		} catch (Exception e) {
			ITLog.e("Exception occurred while parse System response.", e);
		}
	}

	@Override
	protected void onError(Exception e) {
		ITLog.e("Couldn't fetch System response.", e);
		retry();
	}
	
	@Override
	protected void onRetryAttemptsFinished() {
        // This request writes nothing when attempts run out.
        ITLog.w("Max attempts for System request are finished.");
	}
}
