/*
 * Sends GET and POST requests through one shared Volley queue and turns each reply into a success
 * or failure callback. Both get and post first check connectivity, may show a cancelable progress
 * dialog, build the URL from a base and a path, and queue a string request with a retry policy.
 * Replies are parsed as JSON by getRspCode, getRspMsg and getData. A code of 0 with a readable
 * data field reaches success; every other reply reaches failed. Volley errors become network or
 * timeout resource messages. A null callback silently drops the result.
 */
package com.example.zz.ekeeper.service;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.zz.ekeeper.BaseApplication;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.util.Utils;
import com.example.zz.ekeeper.widget.CProgressDialog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	/**
	 * Built once when the class loads, from the application instance, so requests are not tied to
	 * any one activity; both get and post add to it.
	 */
	private static RequestQueue mQueue = Volley.newRequestQueue(BaseApplication
			.instance());

	public interface NetCallBack {
		void success(String rspData);

		void failed(String msg);
	}

	/**
	 * content must be non-null: an empty string skips the dialog, and any other text is shown in
	 * it. map must also be non-null, since it supplies the query string.
	 */
	public static void get(final Context context, String httpUrl,
			final String path, final Map<String, String> map, String content,  final DataService.NetCallBack callBack) {
		// With no connection the callback fails at once with net_error, and no dialog or request
		// is created.
		if (!Utils.isNetworkConnected(context)) {
			if (callBack != null) {
				callBack.failed(context.getString(R.string.net_error));
			}
			return;
		}
		final CProgressDialog progressDialog = new CProgressDialog(context);
		if(content.length()!=0){
		progressDialog.setMessage(content);
		progressDialog.setCancelable(true);

		// Any exception from show is swallowed so the request is still sent.
		try {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
		}
		}
		String url;
		// Example: httpUrl "B", path "/p" and {a=1} give "B/p?a=1". An empty map gives "B/p" with
		// no question mark and never reaches getReqPama.
		if (map.size() == 0) {
			url = httpUrl + path;
		} else {
			String param = getReqPama(map);
			url = httpUrl + path + "?" + param;
		}
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String rspData) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Worked cases: {"code":0,"data":"x"} calls success("x"), and
						// {"code":2,"msg":"m"} calls failed("m"). A non-JSON body gives code -1
						// and msg "", so it calls failed("").
						int code = getRspCode(rspData);
						if (code != 0) {
							String msg = getRspMsg(rspData);
							if (callBack != null) {
								callBack.failed(msg);
							}
						} else {
							String data = getData(rspData);
							if (callBack != null) {
								// A code of 0 with no data field, such as {"code":0}, lands here
								// and reports the msg text instead.
								if (data != null) {
									callBack.success(data);
								} else {
									callBack.failed(getRspMsg(rspData));
								}

							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// In Volley, NoConnectionError is a subclass of NetworkError, so it also
						// reports net_error. Any other error passes its own message, which may be
						// null.
						if (error instanceof NetworkError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_error));
							}
						} else if (error instanceof TimeoutError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_timeout));
							}
						} else {
							if (callBack != null) {
								callBack.failed(error.getMessage());
							}
						}
					}

				});
		// The first attempt times out after 4000 ms, with one retry. With a backoff multiplier of
		// 1.0, Volley adds the current timeout to itself, so the retry waits up to 8000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(4 * 1000, 1, 1.0f));
		mQueue.add(request);
		mQueue.start();
	}

	/**
	 * Unlike get, this shows the dialog whenever hint is non-null, even if it is empty, and sends
	 * params in the request body rather than the URL.
	 */
	public static void post(final Context context, String httpUrl,
			final String path, final Map<String, String> params, final String hint,
			final NetCallBack callBack) {

		if (!Utils.isNetworkConnected(context)) {
			if (callBack != null) {
				callBack.failed(context.getString(R.string.net_error));
			}
			return;
		}
		final CProgressDialog progressDialog = new CProgressDialog(context);
		if (hint != null) {
			progressDialog.setMessage(hint);
			progressDialog.setCancelable(true);

			try {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
			}
		}
		String url = httpUrl + path;
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String rspData) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						System.out.println(">>>>>>>>>>>>>>>>>>>>>>>" + rspData);
						int code = getRspCode(rspData);
						if (code != 0) {
							String msg = getRspMsg(rspData);
							if (callBack != null) {
								callBack.failed(msg);
							}
						} else {
							String data = getData(rspData);
							if (callBack != null) {
								if (data != null) {
									callBack.success(data);
								} else {
									// Here a zero code with no data field reports an empty message
									// rather than the server's msg.
									callBack.failed("");
								}

							}
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (error instanceof NetworkError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_error));
							}
						} else if (error instanceof TimeoutError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_timeout));
							}
						} else {
							if (callBack != null) {
								callBack.failed(error.getMessage());
							}
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// Same policy as get but with a 5000 ms first timeout, so the single retry waits up to
		// 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		mQueue.add(request);
		mQueue.start();
	}

	/**
	 * Joins entries as URL-encoded key=value pairs separated by '&', in map iteration order:
	 * {a=1, b=x y} gives "a=1&b=x%20y". The map must not be empty, or trimming the trailing '&' throws.
	 */
	public static String getReqPama(Map<String, String> parmaList) {
		StringBuffer sBuffer = new StringBuffer();
		for (Iterator<String> it = parmaList.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			sBuffer.append(Uri.encode(key) + "=" + Uri.encode(parmaList.get(key)) + "&");
		}
		String reqString = sBuffer.toString();
		reqString = reqString.substring(0, reqString.length() - 1);
		return reqString;
	}

	// 获取返回码
	public static int getRspCode(String rspData) {
		// Returns -1 when the body is not a JSON object. optInt gives 0 when "code" is missing or
		// not numeric, so callers treat such replies as success.
		int code = -1;
		try {
			JSONObject object = new JSONObject(rspData);
			System.out.println("getRspCode+++++++++++++++++++++++++++" + object);
			code = object.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	// 获取返回描述
	public static String getRspMsg(String rspData) {
		// Falls back to "" both for unparseable bodies and for a missing msg field.
		String msg = "";
		try {
			JSONObject object = new JSONObject(rspData);
			System.out.println("getRspMsg+++++++++++++++++++++++++++" + object);
			msg = object.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}

	// 获取返回内容
	public static String getData(String rspData) {
		// Null signals failure: bad JSON or no data key. getString also turns a nested object or a
		// number into its JSON text, so callers receive a string either way.
		String data = null;
		try {
			JSONObject object = new JSONObject(rspData);
			System.out.println("有米有返回的数据：" + object);
			data = object.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
		
	}
}
