/*
 * Turns a JSON response string into a MessengerCheckingList. Paging fields come from the top-level
 * object, then one MessengerList is built for each element of the items array, kept in array
 * order. A missing required key or a value of the wrong type throws JSONException to the caller,
 * so one bad item fails the whole parse. The Context argument is not read.
 */
package com.alvedex.wwrc.Messenger.json;

import android.content.Context;

import com.alvedex.wwrc.Messenger.model.MessengerCheckingList;
import com.alvedex.wwrc.Messenger.model.MessengerList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    public static MessengerCheckingList getMessengerCheckingList(Context context, String result) throws JSONException {
        MessengerCheckingList lastUpdate = new MessengerCheckingList();

        JSONObject json = new JSONObject(result);
        lastUpdate.setLastUpdate(json.getString("LastUpdate"));
        lastUpdate.setPageNo(json.getInt("PageNo"));
        lastUpdate.setNoPerPage(json.getInt("NoPerPage"));
        lastUpdate.setNoOfPage(json.getInt("NoOfPage"));
        lastUpdate.setNoOfRecords(json.getInt("NoOfRecords"));

        JSONArray jsonArray = json.getJSONArray("items");
        ArrayList<MessengerList> chatLastUpdates = new ArrayList<>();
        // jsonArray.getJSONObject(i) is looked up again for every field, and each call returns the
        // same item object.
        for (int i = 0; i < jsonArray.length(); i++) {
            MessengerList data = new MessengerList();
            data.setGroupId(jsonArray.getJSONObject(i).getString("GroupId"));
            data.setIsGroup(jsonArray.getJSONObject(i).getBoolean("IsGroup"));
            data.setIsDelete(jsonArray.getJSONObject(i).getBoolean("IsDelete"));
            data.setIsImage(jsonArray.getJSONObject(i).getBoolean("IsImage"));
            data.setIsGroupUpdate(jsonArray.getJSONObject(i).getBoolean("IsGroupUpdate"));
            data.setGroupName(jsonArray.getJSONObject(i).getString("GroupName"));
            data.setMessageFrom(jsonArray.getJSONObject(i).getString("MessageFrom"));
            data.setMessageTo(jsonArray.getJSONObject(i).getString("MessageTo"));

            // MessageId is optional. If it is absent, the exception is swallowed and the finally
            // block falls back to MsgId. If neither key exists, the getString call inside finally
            // throws JSONException out of the whole method.
            try {
                data.setMessageId(jsonArray.getJSONObject(i).getString("MessageId"));
            } catch (Exception ex) {
                ex.fillInStackTrace();
            } finally {
                if (data.getMessageId() == null){
                    data.setMessageId(jsonArray.getJSONObject(i).getString("MsgId"));
                }
            }

            data.setMessage(jsonArray.getJSONObject(i).getString("Message"));

            // UnreadCount is optional. If it is absent or not an int, the exception is swallowed,
            // and the finally call writes back whatever getUnread() already holds, so the item
            // keeps the count MessengerList starts with.
            try {
                data.setUnread(jsonArray.getJSONObject(i).getInt("UnreadCount"));
            }catch (Exception ex){
                ex.fillInStackTrace();
            }finally {
                data.setUnread(data.getUnread());
            }

            data.setSendDate(jsonArray.getJSONObject(i).getString("SendDate"));
            data.setCreateDate(jsonArray.getJSONObject(i).getString("CreateDate"));
            data.setThread(jsonArray.getJSONObject(i).getString("Thread"));
            chatLastUpdates.add(data);
        }
        lastUpdate.setMessengerLists(chatLastUpdates);
        return lastUpdate;
    }
}
