/*
 * Listens for push-service broadcasts and turns them into app events. A registration broadcast
 * passes its id to the IReceive listener set through setiReceive. A received notification has its
 * JSON extras parsed into a PushReceiveBean, which is posted under one or two event names chosen
 * by the payload's type, so subscribers to those names can react. Parsing failures are logged and
 * the broadcast is otherwise dropped.
 */
package com.solrebex.zfb.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.toolslibrary.utils.LogUtils;
import com.solrebex.zfb.bean.PushReceiveBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Optional listener; a registration id that arrives while this is null is discarded.
     */
    private IReceive iReceive;
    private Context context;
    private int notifyId = 0;

    /**
     * Must be set before the registration broadcast arrives, because the id is handed straight to
     * the listener and this class keeps no copy of it.
     */
    public void setiReceive(IReceive iReceive) {
        this.iReceive = iReceive;
    }

    private NotificationManager manager;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Action strings are compared constant-first, so a null action falls through every branch
        // instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            if (iReceive != null) {
                iReceive.onReveice(registrationId);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // custom messages are ignored
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.e("tag", extras);
            try {
                // The catch below takes Exception rather than JSONException, so a null or
                // malformed extras string is logged instead of crashing the receiver.
                JSONObject object = new JSONObject(extras);
                // All three keys are required: getString throws when to_id, yid or type is
                // missing, and the catch then drops the whole notification rather than posting a
                // partial bean.
                String to_id = object.getString("to_id");
                String yid = object.getString("yid");
                String type = object.getString("type");

                // Only the two ids go into the bean; type chooses the event name but is not stored
                // in it.
                PushReceiveBean receiveBean = new PushReceiveBean();
                receiveBean.setToid(to_id);
                receiveBean.setYid(yid);
                LogUtils.e("tagtype", type);
                // A paid bill is posted twice, first as RECEIVER_INVITE_RESPONSE and then as
                // CHANGE_BUYORDER, so listeners for both names react. receive_invitation and
                // invitee_selected map to RECEIVER_INVITE, invitee_agree and invitee_refuse map to
                // RECEIVER_INVITE_RESPONSE, and any other type posts nothing.
                if ("invitee_paid_the_bill".equals(type)) {
                    //发布人收到的  支付信息
                    EventUtils.postEvent("RECEIVER_INVITE_RESPONSE", receiveBean);
                    EventUtils.postEvent("CHANGE_BUYORDER", receiveBean);

                } else if ("receive_invitation".equals(type)) {
                    //报名人收到的  邀约信息
                    EventUtils.postEvent("RECEIVER_INVITE", receiveBean);

                } else if ("invitee_agree".equals(type)) {
                    //报名人收到的  邀约报名被同意信息
                    LogUtils.e("tagtype", type);
                    EventUtils.postEvent("RECEIVER_INVITE_RESPONSE", receiveBean);

                } else if ("invitee_selected".equals(type)) {
                    //发布人收到的  报名信息
                    EventUtils.postEvent("RECEIVER_INVITE", receiveBean);

                } else if ("invitee_refuse".equals(type)) {
                    //接待人收到的  邀约报名被拒绝信息
                    EventUtils.postEvent("RECEIVER_INVITE_RESPONSE", receiveBean);

                }
            } catch (Exception e) {
                LogUtils.e("tag", e.toString());
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            try {
                JSONObject object = new JSONObject(extras);
                object.getString("to_id");
                String type = object.getString("type");
                if ("invitee_paid_the_bill".equals(type)) {

                } else if ("receive_invitation".equals(type)) {

                } else if ("invitee_agree".equals(type)) {

                } else if ("invitee_selected".equals(type)) {

                } else if ("invitee_refuse".equals(type)) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    // 打印所有的
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + ": " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
