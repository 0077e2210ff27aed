/*
 * Default EventHandler that unpacks an Event's string context into typed arguments and sends each
 * Event$Type to a matching protected hook. Every hook does nothing unless a subclass overrides it.
 * Many hooks also get an AccessToken parsed from the authString JSON in the context, plus the
 * Event itself for anything not unpacked. Types absent from the switch, such as SCAN, API or
 * DIALOG, are ignored.
 */
package com.taobao.top.android.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.top.android.TOPUtils;
import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.comm.biz.ItemStatus;
import com.taobao.top.android.comm.biz.RefundStatus;
import com.taobao.top.android.comm.biz.TradeStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventHandlerAdapter implements EventHandler {
    /**
     * Returns null when authString is missing or empty; otherwise TOPUtils converts the JSON. A
     * JSONException is logged and rethrown as CommException, which leaves handle before the hook
     * runs, since this is evaluated as a hook argument.
     */
    private AccessToken parseAccessToken(Event event) {
        String authStr = (String) event.getContext().get(Event.KEY_AUTH_JSON);
        if (TextUtils.isEmpty(authStr)) {
            return null;
        }

        try {
            JSONObject authJO = new JSONObject(authStr);
            return TOPUtils.convertToAccessToken(authJO);
        } catch (JSONException e) {
            Log.e("EventHandlerAdapter", e.getMessage(), e);
            throw new CommException(e);
        }
    }

    @Override
    public void handle(Context context, Event event) {
        // A null type would make this enum switch throw NullPointerException; EventBuilder always
        // sets the type it is given.
        switch (event.getType()) {
        case SSO:
            doHandleSSO(context, event.getContext(), event);
            break;
        case SSO_RESULT:
            // SSO_RESULT carries only the raw fragment string that EventBuilder stored under
            // sso_result.
            String ssoResult = (String) event.getContext().get(
                    Event.KEY_SSO_FRAGMENT);
            doHandleSSOResult(context, ssoResult);
            break;
        case ITEM_DETAIL:
        case ITEM_AUDIT_DETAIL:
        case ITEM_HEALTH_REPORT:
            // The three item cases share one hook, which must read event.getType() to tell them
            // apart; pageName is always passed as null.
            String iid = (String) event.getContext().get(Event.KEY_ITEM_IID);

            String uidStr = (String) event.getContext().get(Event.KEY_USER_ID);
            Long uid = null;
            // uid stays null unless the string is non-empty and all digits, so "12a" gives null,
            // not an exception; a digit string beyond Long range still makes parseLong throw.
            if (!TextUtils.isEmpty(uidStr) && TextUtils.isDigitsOnly(uidStr))
                uid = Long.parseLong(uidStr);

            String chatnick = (String) event.getContext().get(
                    Event.KEY_CHAT_NICK);

            doHandleItemDetail(context, uid, iid, chatnick, null,
                    parseAccessToken(event), event);
            break;
        case ITEM_LIST:
            String uid2Str = (String) event.getContext().get(Event.KEY_USER_ID);
            String itemStatusStr = (String) event.getContext().get(
                    Event.KEY_ITEM_STATUS);
            ItemStatus itemStatus = null;
            if (!TextUtils.isEmpty(itemStatusStr)) {
                // A status string is tried first as a value via getFromValue, then as an enum
                // constant name via valueOf; if both fail it is logged and itemStatus stays null.
                itemStatus = ItemStatus.getFromValue(itemStatusStr);
                if (itemStatus == null) {
                    try {
                        itemStatus = ItemStatus.valueOf(itemStatusStr);
                    } catch (Exception e) {
                        Log.e("EventHandlerAdapter", e.getMessage());
                    }
                }
            }
            // uid is one local shared by all cases, so it is reset here before parsing.
            uid = null;
            if (!TextUtils.isEmpty(uid2Str) && TextUtils.isDigitsOnly(uid2Str))
                uid = Long.parseLong(uid2Str);
            doHandleItemList(context, uid, itemStatus, (String) event
                    .getContext().get(Event.KEY_CHAT_NICK), parseAccessToken(event),
                    event);
            break;
        case TRADE_DETAIL:
            // The trade and refund cases parse uid without the digit check, so a missing or
            // non-numeric uid makes parseLong throw NumberFormatException and no hook runs.
            uid = Long.parseLong((String) event.getContext().get(Event.KEY_USER_ID));
            String tid = (String) event.getContext().get(Event.KEY_TRADE_ID);
            String tidChatnick = (String) event.getContext().get(Event.KEY_CHAT_NICK);
            doHandleTradeDetail(context, uid, tid, tidChatnick, null, parseAccessToken(event), event);
            break;
        case TRADE_LIST:
            uid = Long.parseLong((String) event.getContext().get(Event.KEY_USER_ID));
            String tradeStatusStr = (String) event.getContext().get(Event.KEY_TRADE_STATUS);
            TradeStatus tradeStatus = null;
            if (!TextUtils.isEmpty(tradeStatusStr)) {
                // Same two-step lookup as item status; an unmatched value leaves tradeStatus null.
                tradeStatus = TradeStatus.getFromValue(tradeStatusStr);
                if (tradeStatus == null) {
                    try {
                        tradeStatus = TradeStatus.valueOf(tradeStatusStr);
                    } catch (Exception e) {
                        Log.e("EventHandlerAdapter", e.getMessage());
                    }
                }
            }
            String buyerNick = (String) event.getContext().get(Event.KEY_BUYER_NICK);
            // Creation bounds pass through as raw strings; no date parsing happens here.
            String startCreated = (String) event.getContext().get(Event.KEY_TRADE_START_CREATED);
            String endCreated = (String) event.getContext().get(Event.KEY_TRADE_END_CREATED);

            String tradelistChatnick = (String) event.getContext().get(Event.KEY_CHAT_NICK);

            doHandleTradeList(context, uid, tradeStatus, buyerNick, startCreated, endCreated, tradelistChatnick,
                    parseAccessToken(event), event);
            break;
        case REFUND_DETAIL:
            uid = Long.parseLong((String) event.getContext().get(Event.KEY_USER_ID));
            String refundId = (String) event.getContext().get(Event.KEY_REFUND_ID);
            String refundChatnick = (String) event.getContext().get(Event.KEY_CHAT_NICK);

            doHandleRefundDetail(context, uid, refundId, refundChatnick, null, parseAccessToken(event), event);
            break;
        case REFUND_LIST:
            uid = Long.parseLong((String) event.getContext().get(Event.KEY_USER_ID));
            String refundStatus = (String) event.getContext().get(Event.KEY_REFUND_STATUS);
            // The refund status is a comma-separated list, so "a,b" yields up to two RefundStatus
            // entries. An entry that resolves neither by value nor by name is skipped, and an
            // empty or missing string yields an empty list, never null.
            List refundStatusList = new ArrayList();
            if (!TextUtils.isEmpty(refundStatus)) {
                String[] refundStatusStrArr = refundStatus.split(",");
                for (int m = 0; m < refundStatusStrArr.length; m++) {
                    RefundStatus status = RefundStatus.getFromValue(refundStatusStrArr[m]);
                    if (status == null) {
                        try {
                            status = RefundStatus.valueOf(refundStatusStrArr[m]);
                        } catch (Exception e) {
                            Log.e("EventHandlerAdapter", e.getMessage());
                        }
                    }
                    if (status != null) {
                        refundStatusList.add(status);
                    }
                }
            }
            String refundListBuyerNick = (String) event.getContext().get(Event.KEY_BUYER_NICK);
            doHandleRefundList(context, uid, refundStatusList, refundListBuyerNick, parseAccessToken(event), event);
            break;
        case WANGWANG_CHAT:
            // WANGWANG_CHAT gets the whole context map, not parsed fields.
            doHandleWangwangChat(context, event.getContext());
            break;
        case GO_PLUGIN:
            // The remaining cases hand over the Event unparsed; their hooks read what they need
            // from its context.
            doHandleGoPlugin(context, event);
            break;
        case BACK_PLATFORM:
            doHandleBackPlatform(context, event);
            break;
        case GO_H5:
            doHandleGoH5(context, event);
            break;
        case MC_DETAIL:
            doHandleMessageDetail(context, event);
            break;
        case MC_LIST:
            doHandleMessageList(context, event);
            break;
        case GONGXIAO:
            // GONGXIAO reuses the item case's locals and its guarded uid parsing, and passes tid,
            // refundId, logistics number and notify string straight from the context.
            iid = (String) event.getContext().get(Event.KEY_ITEM_IID);

            uidStr = (String) event.getContext().get(Event.KEY_USER_ID);
            uid = null;
            if (!TextUtils.isEmpty(uidStr) && TextUtils.isDigitsOnly(uidStr))
                uid = Long.parseLong(uidStr);

            doHandleGongxiao(context, uid,
                    (String) event.getContext().get(Event.KEY_TRADE_ID),
                    (String) event.getContext().get(Event.KEY_REFUND_ID), iid,
                    (String) event.getContext().get(Event.KEY_LOGISTICS_NO),
                    (String) event.getContext().get(Event.KEY_NOTIFY_STRING),
                    parseAccessToken(event), event);
            break;
        case PAY:
            doHandlePay(context,event);
            break;
        case PAY_RESULT:
            doHandlePayResult(context, event);
            break;
        case UI:
            doHandleUI(context, event);
            break;
        case UI_RESULT:
            doHandleUIResult(context, event);
            break;
        }
    }

    /**
     * The hooks below are empty defaults, so a subclass overrides only the types it handles.
     */
    protected void doHandleBackPlatform(Context context, Event event) {

    }

    protected void doHandleGoPlugin(Context context, Event event) {

    }

    protected void doHandleGoH5(Context context, Event event) {

    }

    /**
     * Receives the context map, which for SSO holds the URI query (possibly null) under sso_query
     * plus every copied extra.
     */
    protected void doHandleSSO(Context context, Map ssoParams, Event event) {

    }

    protected void doHandleItemDetail(Context context, Long userId, String iid,
            String chatNick, String pageName, AccessToken at, Event event) {

    }

    /**
     * status is null when the itemStatus value is missing or unrecognized.
     */
    protected void doHandleItemList(Context context, Long userId,
            ItemStatus status, String chatNick, AccessToken accessToken, Event event) {

    }

    protected void doHandleTradeDetail(Context context, Long userId, String tid, String chatNick, String pageName,
                                       AccessToken accessToken, Event event) {

    }

    protected void doHandleTradeList(Context context, Long userId, TradeStatus status, String buyerNick,
                                     String startCreated, String endCreated, String chatNick, AccessToken accessToken,
                                     Event event) {

    }

    protected void doHandleRefundDetail(Context context, Long userId, String refundId, String chatNick, String pageName,
                                        AccessToken accessToken, Event event) {

    }

    /**
     * refundStatusList holds only resolved RefundStatus values and is never null.
     */
    protected void doHandleRefundList(Context context, Long userId, List refundStatusList, String buyerNick,
                                      AccessToken accessToken, Event event) {

    }

    /**
     * The second Map parameter is the event's context, not an Android Context.
     */
    protected void doHandleWangwangChat(Context context, Map context2) {

    }

    /**
     * Receives the raw URI fragment, still in key=value&... form; nothing here splits it.
     */
    protected void doHandleSSOResult(Context context, String ssoResult) {

    }

    protected void doHandleMessageDetail(Context context, Event event) {

    }
    protected void doHandleMessageList(Context context, Event event) {

    }

    /**
     * Only GONGXIAO reaches this hook; userId may be null, and the string arguments are null when
     * their keys are absent.
     */
    protected void doHandleGongxiao(Context context, Long userId, String tid, String refundId, String iid, String logisticsNo, String notifyString, AccessToken accessToken, Event event){

    }

    protected void doHandlePay(Context context,Event event){

    }

    protected void doHandlePayResult(Context context,Event event){

    }

    protected void doHandleUI(Context context, Event event){}

    protected void doHandleUIResult(Context context,Event event){}
}
