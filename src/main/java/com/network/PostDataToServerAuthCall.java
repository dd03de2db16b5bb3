/*
 * Sends authentication calls (signup, login, OTP, password lookup and password reset) as form
 * POSTs through CustomRequest and reports the outcome to a Handler. SaveDataToAuth builds the form
 * parameters from the action, the login type and the caller's bundle. It then shows a blocking
 * progress dialog and queues the request. On a reply with status "1", the type chooses the Message
 * arg1 code (SignUp 1, Login 2, OTP 9, password 212, anything else 0). A reply with status "0"
 * sends code 404 with a message chosen by the first invalidData entry, except for an OTP password
 * error, which only shows a toast. The caller's bundle is shared: success replies write "response"
 * into it before sending it.
 */
package com.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.User;
import com.valvinia.eapp.R;
import com.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDataToServerAuthCall {

    /**
     * Must be an Activity, because both response listeners cast it to check isFinishing.
     */
    Context context;
    Handler handler;
    /**
     * Owned by the caller and changed by the success path, which adds "response" to it.
     */
    Bundle bundle;
    /**
     * Sent as the 404 message when the server's error names no recognized field, or when it cannot
     * be read.
     */
    String errorMessage = "Something went wrong please try again later" ;
    private String userId ;
    /**
     * Both user fields stay null if looking up the stored user throws in the constructor.
     */
    private String userEncodeKey ;
    private String userAgent ;
    private String appVersion ;
    private String query;

    /**
     * Created only when context is non-null, and dismissed by the listeners.
     */
    ProgressDialog progressDialog;


    /**
     * An exception while reading the stored user is caught and printed, so construction still
     * succeeds and the version and user agent are still built.
     */
    public PostDataToServerAuthCall(Context context, Handler handler, Bundle bundle) {


        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        try {
            User user = AppController.getInstance().getUser_2();

            this.userId = user.getUserID();
            this.userEncodeKey = user.getEncodeKey();

        }catch (Exception e) {
            e.printStackTrace();
        }
        appVersion = AppController.getInstance().getPackageVersion("abc");
        // The result takes the form EventClient(<appId>,android,<version>).
        this.userAgent = "EventClient(" +AppController.getInstance().getAppID() + ",android,"+appVersion + ")" ;
    }

    /**
     * Builds the same map that SaveDataToAuth assembles inline. A bundle is required for
     * NewPassword; for password and signup, a null bundle leaves out the user-specific keys.
     */
    private Map<String, String> params(String action, String type) {
        Map<String, String> params = new HashMap<String, String>();
        // These three keys go out with every action.
        params.put("meinfo","MEINFO_KEY_PLACEHOLDER");
        params.put("source", context.getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("euser","1");

        // Switching on a null action throws NullPointerException. An unrecognized action leaves
        // only the three base keys.
        switch (action) {
            case "NewPassword":
                params.put("action","signup");
                // Joins email and OTP with fixed markers; for example, email "x" and OTP "9" give
                // "emp_x_ps_9".
                params.put("user","emp_"+ bundle.getString("email_id")+"_ps_"+ bundle.getString("otp_password"));
                StringBuilder sb1 = new StringBuilder();
                sb1.append(params.get("user")).append("   --   emp_")
                        .append(bundle.getString("email_id")).append("_ps_")
                        .append(bundle.getString("otp_password"));
                params.put("newpassword",bundle.getString("newPassword"));
                break;
            case "password":
                params.put("action","getPassword");
                if(bundle != null)
                    params.put("user","em_"+bundle.getString("email_id"));
                break;

            case "signup":
                params.put("loginMethod",type);
                if(bundle != null) {
                    // The li and fb types send metadata and no action key; every other type sends
                    // action=signup. A null type throws here.
                    if (type.equals("li") || type.equals("fb")) {
                        params.put("metadata",bundle.getString("metadata"));
                    }else {
                        params.put("action","signup");
                    }
                    // Gmail sets only the em_ user, without getOTP.
                    if (type.equals("Gmail")){

                        params.put("user","em_"+ bundle.getString("email_id"));
                    }

                    if (type.equals("SignUp")){

                        params.put("user","em_"+ bundle.getString("email_id"));
                        params.put("getOTP","1");
                    }else if (type.equals("Login") || type.equals("OTP")){
                        StringBuilder sb = new StringBuilder();
                        sb.append(" -- ").append(bundle.getString("email_id")).append("_ps_").append(bundle.getString("password"));
                        params.put("user","emp_"+ bundle.getString("email_id")+"_ps_"+ bundle.getString("password"));
                        params.put("getOTP","1");
                    }
                }
                break;
        }
        return params;
    }

    /**
     * The action chooses the parameter set, and the type sets loginMethod and also routes the
     * reply. Because this shows a ProgressDialog, it must run on the UI thread.
     */
    public void SaveDataToAuth(String action, final String type) {

        query = "?Screen=Signup&LoginType="+type;

        if(context!= null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait_text));
            progressDialog.show();
            // Not cancelable, so the dialog stays up until one of the listeners dismisses it.
            progressDialog.setCancelable(false);
        }
        // Same base and per-action keys as params(); see the comments there for how each action
        // and type fills them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("meinfo","MEINFO_KEY_PLACEHOLDER");
        params.put("source", context.getString(R.string.api_user) +""+ AppController.getInstance().getAppID());
        params.put("euser","1");

        switch (action) {
            case "NewPassword":
                params.put("action","signup");
                params.put("user","emp_"+ bundle.getString("email_id")+"_ps_"+ bundle.getString("otp_password"));
                StringBuilder sb1 = new StringBuilder();
                sb1.append(params.get("user")).append("   --   emp_")
                        .append(bundle.getString("email_id")).append("_ps_")
                        .append(bundle.getString("otp_password"));
                params.put("newpassword",bundle.getString("newPassword"));
                break;
            case "password":
                params.put("action","getPassword");
                if(bundle != null)
                    params.put("user","em_"+bundle.getString("email_id"));
                break;

            case "signup":
                params.put("loginMethod",type);
                if(bundle != null) {
                    if (type.equals("li") || type.equals("fb")) {
                        params.put("metadata",bundle.getString("metadata"));
                    }else {
                        params.put("action","signup");
                    }
                    if (type.equals("Gmail")){

                        params.put("user","em_"+ bundle.getString("email_id"));
                    }

                    if (type.equals("SignUp")){

                        params.put("user","em_"+ bundle.getString("email_id"));
                        params.put("getOTP","1");
                    }else if (type.equals("Login") || type.equals("OTP")){
                        StringBuilder sb = new StringBuilder();
                        sb.append(" -- ").append(bundle.getString("email_id")).append("_ps_").append(bundle.getString("password"));
                        params.put("user","emp_"+ bundle.getString("email_id")+"_ps_"+ bundle.getString("password"));
                        params.put("getOTP","1");
                    }
                }
                break;
        }
        StringBuilder builderUrl = new StringBuilder();
        // Every action posts to this one endpoint; the server tells the calls apart by the action
        // and loginMethod values.
        String url = "https://api.events.example/index.php/v2/auth/";
        builderUrl.append("--").append(url).append("\n").append(params.toString());

        // CustomRequest form-encodes params as the POST body and adds the signing headers from its
        // getHeaders.
        CustomRequest jObjReq = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                // The dialog is dismissed only while the activity is not finishing.
                if(!((Activity) context).isFinishing() && context!=null) {

                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                AppLog.d("in on responce ==>"+response);
                if(response != null) {
                    // optString returns "" when status is missing, and that value matches neither
                    // branch, so nothing is sent to the handler.
                    String statusCode = response.optString("status");
                    if(statusCode.equals("1")) {
                        // obtain(handler) sets the message's target, so sendToTarget posts it to
                        // that handler.
                        Message message = Message.obtain(handler);

                        // Routing uses the login type, not the action; for example, type "Login"
                        // sends arg1 2 with the caller's bundle plus "response".
                        switch (type) {
                            case "SignUp": {
                                message.arg1 = 1;
                                bundle.putString("response",response.toString());
                                message.setData(bundle);
                                message.sendToTarget();
                                break;
                            }
                            case "Login":
                            {
                                message.arg1 = 2;
                                bundle.putString("response",response.toString());
                                message.setData(bundle);
                                message.sendToTarget();
                                break;
                            }
                            case "OTP":{
                                message.arg1 = 9;
                                bundle.putString("response",response.toString());
                                message.setData(bundle);
                                message.sendToTarget();
                                break;
                            }

                            // This case sends the caller's bundle without adding the response.
                            case "password":{
                                message.arg1 = 212;
                                message.setData(bundle);
                                message.sendToTarget();
                                break;
                            }
                            // Any other type, such as "fb", gets arg1 0 and a fresh bundle holding
                            // the response and the type under "logintype".
                            default:
                            {
                                message.arg1 = 0;
                                Bundle bundle = new Bundle();
                                bundle.putString("response", response.toString());
                                bundle.putString("logintype", type);
                                message.setData(bundle);
                                message.sendToTarget();
                                break;
                            }
                        }
                    }else if (statusCode.equals("0")){
                        String errorKey = null;
                        try {
                            JSONArray invalidData = null;
                            // A missing error object or invalidData array throws JSONException,
                            // which is caught and leaves errorKey null, so the generic 404 message
                            // below is sent.
                            JSONObject errorResponse = response.getJSONObject("error");
                            invalidData = errorResponse.getJSONArray("invalidData");

                            StringBuilder sb = new StringBuilder();
                            sb.append(" -1- ").append(invalidData);

                            // Only the first invalidData entry's "what" field is used.
                            if (invalidData.length() >0){

                                JSONObject result = invalidData.getJSONObject(0);
                                errorKey = result.getString("what");

                                sb.append(" -2- ").append(errorKey);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errorKey != null){
                            // Email and Password each have fixed texts; any other key gets
                            // errorMessage. All of these use arg1 404.
                            switch (errorKey) {
                                case "Email":
                                    Message message = Message.obtain(handler);
                                    message.arg1 = 404;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg", "Invalid email id please try again");
                                    message.setData(bundle);
                                    message.sendToTarget();
                                    break;
                                case "Password":
                                    if(type.equals("OTP")) {
                                        // For OTP, only a toast is shown, and no message reaches
                                        // the handler.
                                        Toast.makeText(context,context.getString(R.string.failed),Toast.LENGTH_SHORT).show();
                                    }else {
                                        Message message1 = Message.obtain(handler);
                                        message1.arg1 = 404;
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("msg", "Invalid password !!!");
                                        message1.setData(bundle1);
                                        message1.sendToTarget();
                                    }
                                    break;
                                default:
                                    Message message2 = Message.obtain(handler);
                                    message2.arg1 = 404;
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("msg", errorMessage);
                                    message2.setData(bundle2);
                                    message2.sendToTarget();
                                    break;
                            }
                        }else {
                            Message message = Message.obtain(handler);
                            message.arg1 = 404;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", errorMessage);
                            message.setData(bundle);
                            message.sendToTarget();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP errors dismiss the dialog the same way.
                if(!((Activity) context).isFinishing()) {

                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                Message message = Message.obtain(handler);
                message.arg1 = 404;

                // A BaseActivity is created here only to turn the VolleyError into display text
                // through its getMessage.
                BaseActivity baseActivity = new BaseActivity();
                String eMessage = baseActivity.getMessage(error);
                Bundle bundle = new Bundle();
                bundle.putString("msg",eMessage);
                message.setData(bundle);
                message.sendToTarget();
            }
        });

        // The request runs asynchronously; the listeners above fire after the reply or the error
        // arrives.
        AppController.getInstance().addToRequestQueue(jObjReq);
    }


}
