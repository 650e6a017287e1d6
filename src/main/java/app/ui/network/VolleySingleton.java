/*
 * Holds the one shared Volley request queue and sends form POSTs whose replies go to a
 * NetworkCallback. getInstance only creates the object. init must be called before any post, since
 * it sets the context from App.appContext and creates both the queue and the PrefStore that the
 * post methods read. postAndGrabSession sends no cookie and saves the session id from the reply's
 * Set-Cookie header, and postWithSession then sends that id as the PHPSESSID cookie. TextFields,
 * GoogleLoginHelper and TourLoader are built lazily on first request and kept.
 */
package app.ui.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.ui.PrefStore;
import app.ui.TextFields;
import app.ui.login.GoogleLoginHelper;

import com.fendelor.R;
import com.fendelor.Utils.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleySingleton {
    public static VolleySingleton instance;
    public Context context;
    public RequestQueue requestQueue;
    public PrefStore prefStore;
    public TextFields textHelper;
    public GoogleLoginHelper googleLogin;
    public TourLoader tourLoader;

    public void init() {
        this.context = App.appContext;
        requestQueue = Volley.newRequestQueue(context);
        prefStore = new PrefStore(context);
    }

    /**
     * Synchronized so two threads cannot each create an instance; init is not called here.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public TextFields getTextHelper() {
        if (textHelper == null) {
            textHelper = new TextFields();
        }
        return textHelper;
    }

    public PrefStore getPrefStore() {
        if (prefStore == null) {
            // Needs init to have run, since the context comes from it.
            prefStore = new PrefStore(context);
        }
        return prefStore;
    }

    public GoogleLoginHelper getGoogleLogin() {
        if (googleLogin == null) {
            googleLogin = new GoogleLoginHelper();
        }
        return googleLogin;
    }

    public void postWithSession(String url, Map<String, String> params, NetworkCallback callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SingleTonVolley", "onResponse: " + response);

                try {
                    // Parsing only checks that the body is JSON; the raw string, not this object,
                    // goes to onSuccess, and a non-JSON body goes to onFailure instead.
                    JSONObject x = new JSONObject(response);
                    callback.onSuccess(response);
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP error statuses, timeouts and network failures arrive here instead of in
                // onResponse.
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Log.e("SingleTonVolley", "getParams: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Read when Volley sends the request, so it carries the session id stored at that
                // moment; "over" is sent when none is stored.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Cookie", "PHPSESSID=" + prefStore.prefs.getString(prefStore.context.getString(R.string.SharedPref_SessionID),"over"));
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }
    public void postAndGrabSession(String url, Map<String, String> params, NetworkCallback callback){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SingleTonVolley", "onResponse: " + response);

                try {
                    JSONObject x = new JSONObject(response);
                    callback.onSuccess(response);
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SingleTonVolley", "onResponse: " + error);
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // No Cookie header here, so the login request starts without a session.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Log.d("SingleTonVolley", "getParams: " + params.keySet());
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response){
                // Runs on a Volley worker thread before onResponse, so the session id is saved
                // before the callback sees the reply.
                try {
                    Log.e("GrabSession","parseNetworkResponse: " +response.headers.keySet());
                    // Decodes the body with the Content-Type charset, which Volley defaults to
                    // ISO-8859-1 when none is given.
                    String json = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    String cook =response.headers.get("Set-Cookie");
                    // For example, "PHPSESSID=abc123; path=/" splits into "PHPSESSID", "abc123;
                    // path" and "/", and removing "; path" leaves abc123. A missing header, or one
                    // with no "=", throws and becomes a ParseError, which reaches onError.
                    String[] sp = cook.split("=");
                    // keep the session id for the Cookie header of later requests
                    prefStore.prefs.edit().putString(prefStore.context.getString(R.string.SharedPref_SessionID),sp[1].replace("; path","")).apply();

                    return Response.success(json,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

        };
        requestQueue.add(stringRequest);
    }
    public TourLoader getTourLoader(){
        if(tourLoader==null){
            tourLoader=new TourLoader();
            // Gives the loader its PrefStore from this object's context, so init must already have
            // run.
            tourLoader.init(context);
        }
        return tourLoader;

    }
}
