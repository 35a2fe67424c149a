package com.alvedex.wwrc.Messenger.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.ChatProvider;
import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Messenger.model.Employee;
import com.alvedex.wwrc.Messenger.model.EmployeeChecking;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.model.GroupChecking;
import com.alvedex.wwrc.Messenger.model.MessengerCheckingList;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.model.Subject;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.Messenger.provider.MessengerListProvider;
import com.alvedex.wwrc.Messenger.provider.MessengerProvider;
import com.alvedex.wwrc.Messenger.webapi.HttpHelper;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.provider.AddedStaffProvider;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONTokener;

public class CRUDHelper {

    public static void insertMessengerList(MessengerCheckingList messengerListChecking, Context mContext, String tag) {

        DBHelper db = new DBHelper(mContext);
        ArrayList<String> array = null;

        int page = messengerListChecking.getPageNo();
        try {
            array = new ArrayList<>();
            String oxUser = Utils.getProfile(mContext).getOXUser();
            for(int i=0;i<messengerListChecking.getMessengerLists().size();i++){
                MessengerList messengerList = messengerListChecking.getMessengerLists().get(i);
                ContentValues cv = new ContentValues();
                if(messengerList.getGroupName() != null && (messengerList.getGroupName().length() > 0) && (!messengerList.getGroupName().equals("null")))
                    cv.put("group_name", messengerList.getGroupName());

                if(!messengerList.getMessageFrom().equals(Utils.getProfile(mContext).getOXUser())) {
                    cv.put("jid", messengerList.getMessageFrom());
                }
                else
                    cv.put("jid", messengerList.getMessageTo());

                cv.put("send_date", messengerList.getSendDate());
                cv.put("message", messengerList.getMessage());
                cv.put("group_id", messengerList.getGroupId());
                cv.put("is_delete", String.valueOf(messengerList.getIsDelete()));
                cv.put("is_group", String.valueOf(messengerList.getIsGroup()));
                cv.put("is_update", String.valueOf(messengerList.getIsGroupUpdate()));
                cv.put("is_image", String.valueOf(messengerList.getIsImage()));
                cv.put("total_unread",messengerList.getUnread());

                if ((messengerList).getIsGroup() && messengerList.getAvatar() != null && messengerList.getAvatar().length() > 0)
                    cv.put("avatar", messengerList.getAvatar());

                String id = "";
                if(!Utils.isEmpty(mContext, messengerList.getMessageId())) {
                    id = messengerList.getMessageId();
                    cv.put("thread_id", messengerList.getMessageId());
                }
                else {
                    id = messengerList.getMsgId();
                    cv.put("thread_id", messengerList.getMsgId());
                }
                int rowsUpdated;
                if ((messengerList).getIsGroup())
                    rowsUpdated = mContext.getContentResolver().update(MessengerListProvider.CONTENT_URI, cv, "is_group=? AND group_id=?", new String[]{"true", messengerList.getGroupId()});
                else
                    rowsUpdated = mContext.getContentResolver().update(MessengerListProvider.CONTENT_URI, cv, "is_group=? AND jid=?", new String[]{"false", cv.getAsString("jid")});

                if (rowsUpdated == 0) {
                    mContext.getContentResolver().insert(MessengerListProvider.CONTENT_URI, cv);
                    array.add(cv.getAsString("jid"));
                }
            }

        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        }
        finally {
            HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
            HttpHelper.getGroup(mContext, tag);
            insertDashboardCount(mContext);
        }
    }

    public static void insertUser(Context mContext, Staff staff) {

        ContentValues cv = new ContentValues();
        cv.put("employee_id", staff.getId());
        cv.put("image", staff.getProfileImage());
        cv.put("employee_name", staff.getName());
        cv.put("ox_user", staff.getOXUser());
        cv.put("contact_no", staff.getContactNo());
        cv.put("office_no", staff.getOfficeNo());
        cv.put("position", staff.getPosition());
        cv.put("country_image", staff.getCountryImage());

        int rowsUpdated = mContext.getContentResolver().update(UserChatProvider.CONTENT_URI, cv, "ox_user=?", new String[]{staff.getOXUser()});
        if (rowsUpdated == 0)
            mContext.getContentResolver().insert(UserChatProvider.CONTENT_URI, cv);
    }

    public static User getSingleUser(Context mContext, Object oxUser) {
        Cursor cursor = null;
        User user = null;
        try {
            cursor = mContext.getContentResolver().query(UserChatProvider.CONTENT_URI, null, "ox_user=?", new String[]{String.valueOf(oxUser)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                user = User.getUser(cursor, 0);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return user;
    }

    public static Group getGroup(Context mContext, Object groupId) {
        Cursor cursor = null;
        Group group = null;
        try {
            cursor = mContext.getContentResolver().query(GroupProvider.CONTENT_URI, null, "group_id=?", new String[]{String.valueOf(groupId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                group = Group.getGroup(cursor, 0);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return group;
    }

    public static void insertMessenger(MessengerCheckingList messengerListChecking, Context mContext, String tag) {

        DBHelper db = new DBHelper(mContext);
        ArrayList<String> array = null;

        int page = messengerListChecking.getPageNo();
        try {
            array = new ArrayList<>();
            ArrayList<ContentValues> contentValueses = new ArrayList<>();
            for (int i = 0; i < messengerListChecking.getMessengerLists().size(); i++) {
                MessengerList messengerList = messengerListChecking.getMessengerLists().get(i);
                ContentValues cv = new ContentValues();
                cv.put("group_name", messengerList.getGroupName());
                cv.put("msg_from", messengerList.getMessageFrom());
                cv.put("send_date", messengerList.getSendDate());
                cv.put("message", messengerList.getMessage());
                cv.put("group_id", messengerList.getGroupId());
                cv.put("is_delete", String.valueOf(messengerList.getIsDelete()));
                cv.put("is_group", String.valueOf(messengerList.getIsGroup()));
                cv.put("is_update", String.valueOf(messengerList.getIsGroupUpdate()));
                cv.put("is_image", String.valueOf(messengerList.getIsImage()));
                cv.put("msg_to", messengerList.getMessageTo());
                cv.put("thread_id", messengerList.getMessageId());

                int rowsUpdated = mContext.getContentResolver().update(MessengerProvider.CONTENT_URI, cv, "thread_id=?", new String[]{String.valueOf(messengerList.getMessageId())});
                if (rowsUpdated == 0) {
                    cv.put("user_name", messengerList.getMessageFrom());
                    contentValueses.add(cv);
                }
                if (messengerList.getIsDelete()) {
                    ContentValues group = new ContentValues();
                    group.put("is_delete", "true");
                    mContext.getContentResolver().update(GroupProvider.CONTENT_URI, group, "group_id=?", new String[]{String.valueOf(messengerList.getGroupId())});
                }
                if (messengerList.getIsGroupUpdate()) {
                    ContentValues group = new ContentValues();
                    group.put("is_delete", "false");
                    mContext.getContentResolver().update(GroupProvider.CONTENT_URI, group, "group_id=?", new String[]{String.valueOf(messengerList.getGroupId())});
                }
                if (messengerList.getMessageFrom() != null)
                    array.add(messengerList.getMessageFrom());
            }
            boolean empty1 = true;
            for (ContentValues contentValues : contentValueses) {
                if (contentValues != null)
                    empty1 = false;
            }
            if (!empty1) {
                mContext.getContentResolver().bulkInsert(MessengerProvider.CONTENT_URI, contentValueses.toArray(new ContentValues[contentValueses.size()]));
            }
        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        } finally {
            HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
        }
    }

    public static void insertGroup(GroupChecking groupChecking, Context mContext, String tag) {

        DBHelper db = new DBHelper(mContext);
        ArrayList<String> array = new ArrayList<>();

        Group group = null;
        try {

            ArrayList<ContentValues> contentValueses = new ArrayList<>();
            for (int i = 0; i < groupChecking.getGroups().size(); i++) {
                group = groupChecking.getGroups().get(i);
                ContentValues cv = new ContentValues();
                cv.put("group_id", group.getGroupId());
                cv.put("employee_name", group.getName());
                cv.put("image", group.getProfileImage());
                cv.put("owner", group.getCreateBy());
                cv.put("ox_user", group.getOXUser());
                mContext.getContentResolver().delete(GroupChatProvider.CONTENT_URI, "group_id=? AND ox_user=?", new String[]{String.valueOf(group.getGroupId()), group.getOXUser()});
                contentValueses.add(cv);
                array.add(group.getOXUser());
                ContentValues cvGroup = new ContentValues();
                if (!Utils.isEmpty(mContext, group.getImage())) {
                    cvGroup.put("icon", group.getImage());
                    mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cvGroup, "group_id=?", new String[]{String.valueOf(group.getGroupId())});
                } else if (!Utils.isEmpty(mContext, group.getGroupImage())) {
                    cvGroup.put("icon", group.getGroupImage());
                    mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cvGroup, "group_id=?", new String[]{String.valueOf(group.getGroupId())});
                }
            }
            boolean empty1 = true;
            for (ContentValues contentValues : contentValueses) {
                if (contentValues != null)
                    empty1 = false;
            }
            if (!empty1) {
                insertGroup(group, mContext);
                mContext.getContentResolver().bulkInsert(GroupChatProvider.CONTENT_URI, contentValueses.toArray(new ContentValues[contentValueses.size()]));
            }

        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        } finally {
            if (groupChecking.getGroups().size() > 0)
                HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, groupChecking.getGroups().get(0).getGroupId());
        }
    }

    public static void addAllLastMessage(ArrayList<MessengerList> messengerList, Context mContext, String tag) {

        Profile profile = Utils.getProfile(mContext);
        ArrayList<String> oxUsers = new ArrayList<>();
        for (int i = 0; i < messengerList.size(); i++) {
            MessengerList msgList = messengerList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("message", msgList.getMessage());
            if (!profile.getOXUser().equals(msgList.getMessageFrom()))
                cv.put("jid", msgList.getMessageFrom());
            else
                cv.put("jid", msgList.getMessageTo());

            if (msgList.getIsGroup()) {
                Group group = getGroup(mContext, msgList.getGroupId());
                if (group != null && group.getGroupImage() != null)
                    cv.put("avatar", group.getGroupImage());
            } else {
                if (!msgList.getMessageFrom().equals(profile.getOXUser())) {
                    User user = getUser(mContext, msgList.getMessageFrom());
                    if (user != null && user.getImage() != null)
                        cv.put("avatar", user.getImage());
                } else {
                    User user = getUser(mContext, msgList.getMessageTo());
                    if (user != null && user.getImage() != null)
                        cv.put("avatar", user.getImage());
                }
            }
            cv.put("send_date", msgList.getSendDate());
            cv.put("country_image", msgList.getCountryImage());
            cv.put("group_id", msgList.getGroupId());
            cv.put("group_name", msgList.getGroupName());
            cv.put("is_delete", String.valueOf(msgList.getIsDelete()));
            cv.put("is_group", String.valueOf(msgList.getIsGroup()));
            cv.put("is_update", String.valueOf(msgList.getIsGroupUpdate()));
            cv.put("is_image", String.valueOf(msgList.getIsImage()));
            cv.put("thread_id", msgList.getThread());
            cv.put("total_unread", msgList.getUnread());
            cv.put("is_success", msgList.getIsSuccess());

            if (!msgList.getIsGroup()) {
                int rowsDeleted = mContext.getContentResolver().delete(MessengerListProvider.CONTENT_URI, "jid=? AND is_group=?", new String[]{cv.getAsString("jid"), "false"});
                if (!profile.getOXUser().equals(msgList.getMessageFrom()))
                    cv.put("user_name", msgList.getMessageFrom());
                else
                    cv.put("user_name", msgList.getMessageTo());
                mContext.getContentResolver().insert(MessengerListProvider.CONTENT_URI, cv);
                ArrayList<String> array = new ArrayList<>();
                array.add(cv.getAsString("user_name"));
                if (msgList.getIsGroup())
                    HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, msgList.getGroupId());
                else
                    HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
            } else {
                int rowsDeleted = mContext.getContentResolver().delete(MessengerListProvider.CONTENT_URI, "group_id=?", new String[]{msgList.getGroupId()});
                if (!profile.getOXUser().equals(msgList.getMessageFrom()))
                    cv.put("user_name", msgList.getMessageFrom());
                mContext.getContentResolver().insert(MessengerListProvider.CONTENT_URI, cv);
                ArrayList<String> array = new ArrayList<>();
                array.add(cv.getAsString("user_name"));
                if (msgList.getIsGroup())
                    HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, msgList.getGroupId());
                else
                    HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
            }
        }

    }
    public static void addAllMessage(ArrayList<MessengerList> messengerList, Context mContext, String tag) {

        try {
            ArrayList<ContentValues> contentValueses = new ArrayList<>();
            for (int i = 0; i < messengerList.size(); i++) {
                MessengerList msgList = messengerList.get(i);
                ContentValues cv = new ContentValues();
                cv.put("thread_id", msgList.getThread());
                cv.put("msg_from", msgList.getMessageFrom());
                cv.put("msg_to", msgList.getMessageTo());
                cv.put("send_date", msgList.getSendDate());
                cv.put("message", msgList.getMessage());
                cv.put("user_id", msgList.getUserId());
                cv.put("user_name", msgList.getUserName());
                cv.put("avatar", msgList.getAvatar());
                cv.put("country_image", msgList.getCountryImage());
                cv.put("is_image",msgList.getIsImage() ? "true":"false");
                cv.put("is_group",msgList.getIsGroup() ? "true":"false");
                cv.put("is_delete",msgList.getIsDelete() ? "true":"false");
                cv.put("is_update",msgList.getIsGroupUpdate() ? "true":"false");
                cv.put("is_success",msgList.getIsSuccess());
                cv.put("group_id",msgList.getGroupId().equals("") ? null:msgList.getGroupId());
                cv.put("group_name",msgList.getGroupName().equals("") ? null:msgList.getGroupName());
                int rowsUpdated = mContext.getContentResolver().update(MessengerProvider.CONTENT_URI, cv, "thread_id=?", new String[]{msgList.getThread()});
                if (rowsUpdated == 0) {
                    contentValueses.add(cv);
                }
            }
            boolean empty1 = true;
            for (ContentValues contentValues : contentValueses) {
                if (contentValues != null)
                    empty1 = false;
            }
            if (!empty1) {
                mContext.getContentResolver().bulkInsert(MessengerProvider.CONTENT_URI, contentValueses.toArray(new ContentValues[contentValueses.size()]));
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            addAllLastMessage(messengerList, mContext, tag);
        }
    }
    public static void addMessage(MessengerList msgList, Context mContext, String tag){
        if(msgList.getVersion()==2) {
            ContentValues cvM = new ContentValues();
            cvM.put("thread_id", msgList.getThread());
            cvM.put("msg_from", msgList.getMessageFrom());
            cvM.put("msg_to", msgList.getMessageTo());
            cvM.put("send_date", msgList.getSendDate());
            cvM.put("message", msgList.getMessage());
            cvM.put("user_id", msgList.getUserId());
            cvM.put("user_name", msgList.getUserName());
            cvM.put("avatar", msgList.getAvatar());
            cvM.put("country_image", msgList.getCountryImage());
            cvM.put("is_image", msgList.getIsImage() ? "true" : "false");
            cvM.put("is_group", msgList.getIsGroup() ? "true" : "false");
            cvM.put("is_delete", msgList.getIsDelete() ? "true" : "false");
            cvM.put("is_update", msgList.getIsGroupUpdate() ? "true" : "false");
            cvM.put("is_success", msgList.getIsSuccess());
            cvM.put("group_id", msgList.getGroupId().equals("") ? null : msgList.getGroupId());
            cvM.put("group_name", msgList.getGroupName().equals("") ? null : msgList.getGroupName());
            int rowsUpdated = mContext.getContentResolver().update(MessengerProvider.CONTENT_URI, cvM, "thread_id=?", new String[]{msgList.getThread()});
            if (rowsUpdated == 0) {
                mContext.getContentResolver().insert(MessengerProvider.CONTENT_URI, cvM);
            }

            if (msgList.getMessage().equals(mContext.getString(R.string.welcome_1))) {
                HttpHelper.getGroup(mContext, tag);
            }

            if (msgList.getIsGroupUpdate()) {
                ContentValues cvGroup = new ContentValues();
                cvGroup.put("is_delete", "false");
                mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cvGroup, "group_id=?", new String[]{msgList.getGroupId()});
                HttpHelper.getGroup(mContext, tag);
                HttpHelper.getSingleGroupMember(mContext, tag, msgList.getGroupId());
                HttpHelper.getSingleGroupMember(mContext, tag, msgList.getGroupId());
            }
            if (msgList.getIsGroup() && msgList.getIsDelete()) {
                ContentValues cvGroup = new ContentValues();
                cvGroup.put("is_delete", "true");
                mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cvGroup, "group_id=?", new String[]{msgList.getGroupId()});
            }
        }
        else{
            ContentValues cv = new ContentValues();
            cv.put("threadId", msgList.getThread());
            cv.put("from_jid", msgList.getMessageFrom());
            cv.put("to_jid", msgList.getMessageTo());
            cv.put("time", msgList.getSendDate());
            cv.put("msg", msgList.getMessage());
            cv.put("is_image",msgList.getIsImage() ? "true":"false");
            cv.put("is_group",msgList.getIsGroup() ? "true":"false");
            cv.put("is_delete",msgList.getIsDelete() ? "true":"false");
            cv.put("is_update", msgList.getIsGroupUpdate() ? "true" : "false");
            cv.put("group_id", msgList.getGroupId().equals("") ? null : msgList.getGroupId());
            cv.put("group_name", msgList.getGroupName().equals("") ? null : msgList.getGroupName());
            int rowsUpdated = mContext.getContentResolver().update(ChatProvider.CONTENT_URI, cv, "threadId=?", new String[]{msgList.getThread()});
            if (rowsUpdated == 0) {
                mContext.getContentResolver().insert(ChatProvider.CONTENT_URI, cv);
            }
        }
    }

    public static void addLastMessage(MessengerList msgList, Context mContext, String tag){

        try {

            if(msgList.getVersion()==2) {
                ContentValues cv = new ContentValues();
                cv.put("message", msgList.getMessage());

                Profile profile = Utils.getProfile(mContext);
                if (!profile.getOXUser().equals(msgList.getMessageFrom()))
                    cv.put("jid", msgList.getMessageFrom());
                else
                    cv.put("jid", msgList.getMessageTo());

                if (msgList.getIsGroup()) {
                    Group group = getGroup(mContext, msgList.getGroupId());
                    if (group != null && group.getGroupImage() != null)
                        cv.put("avatar", group.getGroupImage());
                } else {
                    if (!msgList.getMessageFrom().equals(profile.getOXUser())) {
                        User user = getUser(mContext, msgList.getMessageFrom());
                        if (user != null && user.getImage() != null)
                            cv.put("avatar", user.getImage());
                    } else {
                        User user = getUser(mContext, msgList.getMessageTo());
                        if (user != null && user.getImage() != null)
                            cv.put("avatar", user.getImage());
                    }
                }
                cv.put("send_date", msgList.getSendDate());
                cv.put("country_image", msgList.getCountryImage());
                cv.put("group_id", msgList.getGroupId());
                cv.put("group_name", msgList.getGroupName());
                cv.put("is_delete", String.valueOf(msgList.getIsDelete()));
                cv.put("is_group", String.valueOf(msgList.getIsGroup()));
                cv.put("is_update", String.valueOf(msgList.getIsGroupUpdate()));
                cv.put("is_image", String.valueOf(msgList.getIsImage()));
                cv.put("thread_id", msgList.getThread());
                cv.put("total_unread", msgList.getUnread());
                cv.put("is_success", msgList.getIsSuccess());



                if (!msgList.getIsGroup()) {
                    int rowsUpdated = mContext.getContentResolver().update(MessengerListProvider.CONTENT_URI, cv, "jid=? AND is_group=?", new String[]{cv.getAsString("jid"), String.valueOf("false")});
                    if (rowsUpdated == 0) {
                        if (!Utils.getProfile(mContext).getOXUser().equals(msgList.getMessageFrom()))
                            cv.put("user_name", msgList.getMessageFrom());
                        else
                            cv.put("user_name", msgList.getMessageTo());
                        mContext.getContentResolver().insert(MessengerListProvider.CONTENT_URI, cv);
                        ArrayList<String> array = new ArrayList<>();
                        array.add(cv.getAsString("user_name"));
                        if (msgList.getIsGroup())
                            HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, msgList.getGroupId());
                        else
                            HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
                    }
                } else {
                    int rowsDeleted = mContext.getContentResolver().delete(MessengerListProvider.CONTENT_URI, "group_id=?", new String[]{msgList.getGroupId()});
                    mContext.getContentResolver().insert(MessengerListProvider.CONTENT_URI, cv);
                    if (!Utils.getProfile(mContext).getOXUser().equals(msgList.getMessageFrom()))
                            cv.put("user_name", msgList.getMessageFrom());
                    ArrayList<String> array = new ArrayList<>();
                    array.add(cv.getAsString("user_name"));
                    if (msgList.getIsGroup())
                        HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, msgList.getGroupId());
                    else
                        HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
                }
                insertDashboardCount(mContext);
            }
            else{
                Integer id = 7894;
                boolean isSelf=(Utils.getProfile(mContext).getOXUser().equals(msgList.getMessageFrom()));

                // Failures while writing the legacy chat list are not logged
                try {
                    if(isSelf){
                        Cursor cursor;
                        if(msgList.getIsGroup())
                            cursor=mContext.getContentResolver().query(ChatListProvider.CONTENT_URI, null, "group_id=?", new String[]{msgList.getGroupId()}, null);
                        else
                            cursor=mContext.getContentResolver().query(ChatListProvider.CONTENT_URI, null, "jid=? AND is_group=?", new String[]{msgList.getMessageTo(),"false"}, null);

                        if(cursor.getCount()>0) {
                            ContentValues cvChatList = new ContentValues();
                            cvChatList.put("threadId",msgList.getThread());
                            cvChatList.put("last_msg",msgList.getIsImage() ? "[Image]":msgList.getMessage());
                            cvChatList.put("group_id", msgList.getGroupId().equals("") ? null : msgList.getGroupId());
                            cvChatList.put("group_name", msgList.getGroupName().equals("") ? null : msgList.getGroupName());
                            cvChatList.put("last_Seen",msgList.getSendDate());
                            cvChatList.put("is_image", msgList.getIsImage() ? "true" : "false");
                            cvChatList.put("is_group",msgList.getIsGroup() ? "true" : "false");
                            cvChatList.put("is_delete",msgList.getIsDelete() ? "true" : "false");
                            cvChatList.put("is_update", msgList.getIsGroupUpdate() ? "true" : "false");
                            cvChatList.put("unread","0");

                            if (!msgList.getIsGroup()) {
                                int rowsUpdated = mContext.getContentResolver().update(ChatListProvider.CONTENT_URI, cvChatList, "jid=? AND is_group=?", new String[]{msgList.getMessageTo(), "false"});
                            } else{
                                int rowsUpdated = mContext.getContentResolver().update(ChatListProvider.CONTENT_URI, cvChatList, "group_id=?", new String[]{msgList.getGroupId()});
                            }
                            cursor.moveToPosition(cursor.getCount() - 1);
                            id=cursor.getInt(cursor.getColumnIndex("_id"));

                        }else {
                            ContentValues cvChatList = new ContentValues();
                            cvChatList.put("threadId",msgList.getThread());
                            cvChatList.put("last_msg",msgList.getIsImage() ? "[Image]":msgList.getMessage());
                            cvChatList.put("group_id", msgList.getGroupId().equals("") ? null : msgList.getGroupId());
                            cvChatList.put("group_name", msgList.getGroupName().equals("") ? null : msgList.getGroupName());
                            cvChatList.put("last_Seen",msgList.getSendDate());
                            cvChatList.put("is_image", msgList.getIsImage() ? "true" : "false");
                            cvChatList.put("is_group",msgList.getIsGroup() ? "true" : "false");
                            cvChatList.put("is_delete",msgList.getIsDelete() ? "true" : "false");
                            cvChatList.put("is_update", msgList.getIsGroupUpdate() ? "true" : "false");
                            cvChatList.put("unread","0");
                            cvChatList.put("name",msgList.getGroupId().equals("") ? msgList.getMessageTo():msgList.getGroupId());
                            cvChatList.put("extra1",msgList.getType());
                            cvChatList.put("jid", msgList.getMessageTo());

                            mContext.getContentResolver().insert(ChatListProvider.CONTENT_URI, cvChatList);
                        }
                    }
                    else
                    {
                        Cursor cursor;
                        if(msgList.getIsGroup())
                            cursor=mContext.getContentResolver().query(ChatListProvider.CONTENT_URI, null, "group_id=?", new String[]{msgList.getGroupId()}, null);
                        else
                            cursor=mContext.getContentResolver().query(ChatListProvider.CONTENT_URI, null, "jid=? AND is_group=?", new String[]{msgList.getMessageFrom(),"false"}, null);

                        if(cursor.getCount()>0) {
                            ContentValues cvChatList = new ContentValues();
                            cvChatList.put("threadId",msgList.getThread());
                            cvChatList.put("last_msg",msgList.getIsImage() ? "[Image]":msgList.getMessage());
                            cvChatList.put("group_id", msgList.getGroupId().equals("") ? null : msgList.getGroupId());
                            cvChatList.put("group_name", msgList.getGroupName().equals("") ? null : msgList.getGroupName());
                            cvChatList.put("is_image", msgList.getIsImage() ? "true" : "false");
                            cvChatList.put("is_group",msgList.getIsGroup() ? "true" : "false");
                            cvChatList.put("is_delete",msgList.getIsDelete() ? "true" : "false");
                            cvChatList.put("is_update", msgList.getIsGroupUpdate() ? "true" : "false");
                            cvChatList.put("last_Seen",msgList.getSendDate());
                            cvChatList.put("avatar","empty");
                            cvChatList.put("name",msgList.getGroupId().equals("") ? msgList.getMessageFrom():msgList.getGroupId());
                            cvChatList.put("unread","0");
                            cvChatList.put("jid", msgList.getMessageFrom());

                            if (!msgList.getIsGroup()) {
                                int rowsUpdated = mContext.getContentResolver().update(ChatListProvider.CONTENT_URI, cvChatList, "jid=? AND is_group=?", new String[]{msgList.getMessageFrom(), "false"});
                            } else{
                                int rowsUpdated = mContext.getContentResolver().update(ChatListProvider.CONTENT_URI, cvChatList, "group_id=?", new String[]{msgList.getGroupId()});
                            }
                            cursor.moveToPosition(cursor.getCount() - 1);
                            id=cursor.getInt(cursor.getColumnIndex("_id"));

                        }else {
                            ContentValues cvChatList = new ContentValues();
                            cvChatList.put("threadId",msgList.getThread());
                            cvChatList.put("last_msg",msgList.getIsImage() ? "[Image]":msgList.getMessage());
                            cvChatList.put("is_image", msgList.getIsImage() ? "true" : "false");
                            cvChatList.put("is_group",msgList.getIsGroup() ? "true" : "false");
                            cvChatList.put("is_delete",msgList.getIsDelete() ? "true" : "false");
                            cvChatList.put("is_update", msgList.getIsGroupUpdate() ? "true" : "false");
                            cvChatList.put("group_id", msgList.getGroupId().equals("") ? null : msgList.getGroupId());
                            cvChatList.put("group_name", msgList.getGroupName().equals("") ? null : msgList.getGroupName());
                            cvChatList.put("last_Seen", msgList.getSendDate());
                            cvChatList.put("unread", "0");
                            cvChatList.put("name", msgList.getGroupId().equals("") ? msgList.getMessageFrom() : msgList.getGroupId());
                            cvChatList.put("extra1", msgList.getType());
                            cvChatList.put("jid", msgList.getMessageFrom());

                            mContext.getContentResolver().insert(ChatListProvider.CONTENT_URI, cvChatList);
                        }
                    }
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }

            }

        }
        catch (Exception ex)
        {
            Log.i(tag, "Content Provider Messenger List Error :"+ex.toString());
        }
    }

    public static User getUser(Context mContext, String oxUser) {
        Cursor cursor = null;
        User user = null;
        try {
            cursor = mContext.getContentResolver().query(UserChatProvider.CONTENT_URI, null, "ox_user=?", new String[]{oxUser}, null);
            if (cursor != null && cursor.moveToFirst()) {
                user = User.getUser(cursor, 0);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return user;
    }

    public static User getGroupMember(Context mContext, String oxUser, String groupId) {
        Cursor cursor = null;
        User user = null;
        try {
            cursor = mContext.getContentResolver().query(GroupChatProvider.CONTENT_URI, null, "ox_user=? AND group_id=?", new String[]{oxUser, groupId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                user = User.getGroupMember(cursor, 0);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return user;
    }

    public static void getGroupMembersAndInsertAddedStaff(Context mContext, String groupId) {
        Cursor cursor = null;
        ArrayList<ContentValues> cvContent = new ArrayList<>();
        try {
            cursor = mContext.getContentResolver().query(GroupChatProvider.CONTENT_URI, null, "group_id=?", new String[]{groupId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<User> users = User.getArrayGroupMember(cursor);
                if (users != null && users.size() > 0) {
                    ArrayList<ContentValues> cv = getAddedStaffs(mContext, users);
                    mContext.getContentResolver().bulkInsert(AddedStaffProvider.CONTENT_URI, cv.toArray(new ContentValues[cv.size()]));
                }
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static ArrayList<ContentValues> getAddedStaffs(Context mContext, ArrayList<User> users) {
        ArrayList<ContentValues> cvStaff = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            cvStaff.add(getAddedStaff(users.get(i), mContext));
        }
        return cvStaff;
    }

    public static ContentValues getAddedStaff(User user, Context mContext) {
        ContentValues cv = new ContentValues();
        cv.put("employee_id", user.getEmployeeId());
        cv.put("image", user.getImage());
        cv.put("name", user.getName());
        cv.put("contact_no", user.getContactNo());
        cv.put("country_image", user.getCountryImage());
        cv.put("ox_user", user.getOxUser());
        cv.put("position", user.getPosition());
        cv.put("office_no", user.getOfficeNo());
        return cv;
    }

    public static void updateGroup(GroupChecking groupChecking, Context mContext, String tag) {
        DBHelper db = new DBHelper(mContext);
        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put("is_delete", "true");
        mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cvUpdate, null, null);
        ArrayList<ContentValues> cvContent = new ArrayList<>();

        try {
            for (int i = 0; i < groupChecking.getGroups().size(); i++) {
                Group group = groupChecking.getGroups().get(i);
                ContentValues cvM = new ContentValues();
                cvM.put("group_name", group.getName());
                cvM.put("group_id", group.getId());
                cvM.put("avatar", group.getImage());
                mContext.getContentResolver().update(MessengerListProvider.CONTENT_URI, cvM, "group_id=?", new String[]{String.valueOf(group.getId())});
                ContentValues cv = new ContentValues();
                cv.put("group_name", group.getName());
                cv.put("group_id", group.getId());
                cv.put("avatar", group.getImage());
                mContext.getContentResolver().update(MessengerProvider.CONTENT_URI, cv, "group_id=?", new String[]{String.valueOf(group.getId())});


                ContentValues cvGroup = new ContentValues();
                cvGroup.put("group_id", group.getId());
                cvGroup.put("owner", group.getCreateBy());
                mContext.getContentResolver().update(GroupChatProvider.CONTENT_URI, cvGroup, "group_id=? ", new String[]{group.getId()});

                ContentValues cvG = new ContentValues();
                cvG.put("group_id", group.getId());
                cvG.put("create_by", group.getCreateBy());
                cvG.put("create_date", group.getCreateDate());
                cvG.put("name", group.getName());
                cvG.put("update_by", group.getUpdateBy());
                cvG.put("update_date", group.getUpdateDate());
                cvG.put("icon", group.getImage());
                cvG.put("is_delete", String.valueOf(false));
                int rowUpdate = mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cvG, "group_id=? ", new String[]{group.getId()});
                if (rowUpdate == 0)
                    cvContent.add(cvG);
            }
            boolean empty1 = true;
            for (ContentValues cv : cvContent) {
                if (cv != null)
                    empty1 = false;
            }
            if (!empty1)
                mContext.getContentResolver().bulkInsert(GroupProvider.CONTENT_URI, cvContent.toArray(new ContentValues[cvContent.size()]));
        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        }
    }

    public static void updateUser(EmployeeChecking employeeChecking, Context mContext, String tag, String groupId) {

        DBHelper db = new DBHelper(mContext);

        try {

            for (int i = 0; i < employeeChecking.getEmployees().size(); i++) {
                Employee emp = employeeChecking.getEmployees().get(i);
                ContentValues cvM = new ContentValues();
                cvM.put("user_id", emp.getId());
                cvM.put("user_name", emp.getName());
                cvM.put("avatar", emp.getProfileImage());
                cvM.put("country_image", emp.getCountryImage());
                mContext.getContentResolver().update(MessengerListProvider.CONTENT_URI, cvM, "jid=? AND is_group=?", new String[]{String.valueOf(emp.getOXUser()), "false"});
                ContentValues cvUserChat = new ContentValues();
                cvUserChat.put("user_id", emp.getId());
                cvUserChat.put("user_name", emp.getName());
                cvUserChat.put("avatar", emp.getProfileImage());
                cvUserChat.put("country_image", emp.getCountryImage());
                mContext.getContentResolver().update(MessengerProvider.CONTENT_URI, cvUserChat, "msg_from=?", new String[]{String.valueOf(emp.getOXUser())});
                insertUser(employeeChecking, mContext, tag);
                insertGroupMember(employeeChecking, mContext, tag, groupId);
            }
        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        }
    }

    public static void insertUser(EmployeeChecking employeeChecking, Context mContext, String tag) {

        DBHelper db = new DBHelper(mContext);

        try {
            ArrayList<ContentValues> cvEmployee = new ArrayList<>();
            for (int i = 0; i < employeeChecking.getEmployees().size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("employee_id", employeeChecking.getEmployees().get(i).getId());
                cv.put("ox_user", employeeChecking.getEmployees().get(i).getOXUser());
                cv.put("image", employeeChecking.getEmployees().get(i).getProfileImage());
                cv.put("country_image", employeeChecking.getEmployees().get(i).getCountryImage());
                cv.put("employee_name", employeeChecking.getEmployees().get(i).getName());
                cv.put("contact_no", employeeChecking.getEmployees().get(i).getContactNo());
                cv.put("office_no", employeeChecking.getEmployees().get(i).getOfficeNo());
                cv.put("position", employeeChecking.getEmployees().get(i).getPosition());
                int rowsUpdated = mContext.getContentResolver().update(UserChatProvider.CONTENT_URI, cv, "employee_id=?", new String[]{String.valueOf(employeeChecking.getEmployees().get(i).getId())});
                if (rowsUpdated == 0)
                    cvEmployee.add(cv);

            }
            boolean empty1 = true;
            for (ContentValues contentValues : cvEmployee) {
                if (contentValues != null)
                    empty1 = false;
            }
            if (!empty1)
                mContext.getContentResolver().bulkInsert(UserChatProvider.CONTENT_URI, cvEmployee.toArray(new ContentValues[cvEmployee.size()]));

        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        }
    }

    public static void insertGroupMember(EmployeeChecking employeeChecking, Context mContext, String tag, String groupId) {

        DBHelper db = new DBHelper(mContext);
        ArrayList<ContentValues> cvEmployee;

        try {
            cvEmployee = new ArrayList<>();
            for (int i = 0; i < employeeChecking.getEmployees().size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("contact_no", employeeChecking.getEmployees().get(i).getContactNo());
                cv.put("ox_user", employeeChecking.getEmployees().get(i).getOXUser());
                cv.put("image", employeeChecking.getEmployees().get(i).getProfileImage());
                cv.put("employee_name", employeeChecking.getEmployees().get(i).getName());
                cv.put("country_image", employeeChecking.getEmployees().get(i).getCountryImage());
                cv.put("employee_id", employeeChecking.getEmployees().get(i).getId());
                cv.put("office_no", employeeChecking.getEmployees().get(i).getOfficeNo());
                cv.put("position", employeeChecking.getEmployees().get(i).getPosition());
                int rowsUpdate = 0;
                if (groupId != null) {
                    cv.put("group_id", groupId);
                    rowsUpdate = mContext.getContentResolver().update(GroupChatProvider.CONTENT_URI, cv, "ox_user=? AND group_id=?", new String[]{String.valueOf(employeeChecking.getEmployees().get(i).getOXUser()), groupId});
                    if (rowsUpdate == 0)
                        cvEmployee.add(cv);
                } else {
                    rowsUpdate = mContext.getContentResolver().update(GroupChatProvider.CONTENT_URI, cv, "ox_user=?", new String[]{String.valueOf(employeeChecking.getEmployees().get(i).getOXUser())});
                    if (rowsUpdate == 0)
                        cvEmployee.add(cv);
                }
            }
            boolean empty1 = true;
            for (ContentValues contentValues : cvEmployee) {
                if (contentValues != null)
                    empty1 = false;
            }
            if (!empty1)
                mContext.getContentResolver().bulkInsert(GroupChatProvider.CONTENT_URI, cvEmployee.toArray(new ContentValues[cvEmployee.size()]));

        } catch (Exception ex) {
            Log.i(tag, "Content Provider Messenger List Error :" + ex.toString());
        }
    }

    public static boolean isMessageExists(String messageId, Context mContext) {

        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MessengerProvider.CONTENT_URI, null, "thread_id=?", new String[]{messageId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return exists;
    }
    public static void resetCount(Context mContext, String jid, String groupId){
        int value = getUnread(mContext, jid, groupId, true);
        int messenger = getMessengerCount(mContext);
        messenger -= value;
        if (messenger < 0)
            messenger = 0;
        ContentValues cvDashboard = new ContentValues();
        cvDashboard.put("no", messenger);
        mContext.getContentResolver().update(DashboardProvider.CONTENT_URI, cvDashboard, "title=?", new String[]{"Messenger"});

        ContentValues cvChat = new ContentValues();
        String where = "";
        String[] args = null;
        if (groupId == null) {
            where = "jid = ? AND is_group=?";
            args = new String[]{jid, "false"};
        }
        else {
            where = "group_id =? ";
            args = new String[]{groupId};
        }
        cvChat.put("total_unread", 0);
        mContext.getContentResolver().update(MessengerListProvider.CONTENT_URI, cvChat, where, args);
        insertMessenger(mContext);
    }
    // When end is false the count includes the message being received
    public static int getUnread(Context mContext, Object jid, Object groupId, boolean end) {
        Cursor cursor = null;
        int count = end ? 0 : 1;
        Profile pro = Utils.getProfile(mContext);
        try {
            String where = "";
            String[] args = null;
            if (groupId == null) {
                where = "jid=? AND is_group=?";
                args = new String[]{String.valueOf(jid),"false"};
            }
            else {
                where = "group_id=?";
                args = new String[]{String.valueOf(groupId)};
            }

            cursor = mContext.getContentResolver().query(MessengerListProvider.CONTENT_URI, null, where, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex("total_unread")) != 0)
                    count = cursor.getInt(cursor.getColumnIndex("total_unread")) + (end ? 0 : 1);
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    public static int getMessengerCount(Context mContext) {
        Cursor cursor = null;
        int messengerCount = 0;
        try {
            cursor = mContext.getContentResolver().query(DashboardProvider.CONTENT_URI, null, "title=?", new String[]{"Messenger"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                messengerCount = cursor.getInt(cursor.getColumnIndex("no"));
            }
        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return messengerCount;
    }

    public static void insertMessenger(Context mContext) {
        int messenger = getUnread(mContext);
        ContentValues cv = new ContentValues();
        cv.put("no", messenger);
        mContext.getContentResolver().update(DashboardProvider.CONTENT_URI, cv, "title=?", new String[]{"Messenger"});
    }

    public static int getUnread(Context mContext) {
        String[] columns = {"SUM(total_unread) AS total_unread"};
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = mContext.getContentResolver().query(MessengerListProvider.CONTENT_URI, columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    count += cursor.getInt(cursor.getColumnIndex("total_unread"));
                    cursor.moveToNext();
                }
            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    public static ContentValues getGroupCV(Group group) {
        ContentValues cv = new ContentValues();
        cv.put("group_id", group.getGroupId());
        cv.put("name", group.getGroupName());
        cv.put("create_by", group.getCreateBy());
        cv.put("icon", group.getGroupImage());
        cv.put("create_date", group.getCreateDate());
        if (group.getUpdateDate() != null) {
            cv.put("update_by", group.getUpdateBy());
            cv.put("update_date", group.getUpdateDate());
        }
        return cv;
    }

    public static void insertGroup(Group group, Context mContext) {
        ContentValues cv = getGroupCV(group);
        int rowUpdates = mContext.getContentResolver().update(GroupProvider.CONTENT_URI, cv, "group_id=?", new String[]{group.getGroupId()});
        if (rowUpdates == 0) {
            cv.put("is_delete", String.valueOf(false));
            mContext.getContentResolver().insert(GroupProvider.CONTENT_URI, cv);
        }
    }

    public static void insertDashboardCount(Context mContext) {
        int messenger = getUnread(mContext);
        ContentValues cvDashboard = new ContentValues();
        cvDashboard.put("no", messenger);
        mContext.getContentResolver().update(DashboardProvider.CONTENT_URI, cvDashboard, "title=?", new String[]{"Messenger"});
    }

    public static MessengerList processMessage(Message message, Context mContext, String tag){
        MessengerList messengerList = new MessengerList();


        messengerList.setThread(message.getStanzaId());
        Date date = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
        messengerList.setSendDate(Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", date));
        String json = "";
        // The subject carries the message metadata as URL-encoded JSON
        if (message.getSubject() != null && !message.getSubject().equals("")) {
            Gson gson = new Gson();
            String result = message.getSubject();
            try {
                json = new JSONTokener(
                        (URLDecoder.decode(result, "UTF-8"))).nextValue()
                        .toString();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Subject sub = gson.fromJson(json, Subject.class);
            if(sub.getVersion()!=null) {
                messengerList.setVersion(sub.getVersion());
            }
            else
            {
                messengerList.setVersion(0);
            }
            messengerList.setIsImage(sub.getIsimage() == null ? false : sub.getIsimage());
            messengerList.setIsGroup(sub.getIsgroup() == null ? false : sub.getIsgroup());
            messengerList.setIsDelete(sub.getIsDelete() == null ? false : sub.getIsDelete());
            messengerList.setIsGroupUpdate(sub.getIsGroupUpdate() == null ? false : sub.getIsGroupUpdate());
            messengerList.setSendDate(sub.getSendDate() != null ? sub.getSendDate() : Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", date));
            messengerList.setMessageFrom(sub.getFrom());
            messengerList.setMessageTo(sub.getTo());
            messengerList.setGroupId(sub.getGroupId());
            messengerList.setGroupName(sub.getGroupName());
            if (messengerList.getIsImage()) {
                try {
                    messengerList.setMessage((URLDecoder.decode(message.getBody(), "UTF-8")).replaceAll("\"", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                messengerList.setMessage(message.getBody());
            Profile profile = Utils.getProfile(mContext);
            if(messengerList.getIsGroup()) {
                if (!messengerList.getMessageFrom().equals(profile.getOXUser())) {
                    messengerList.setUnread(CRUDHelper.getUnread(mContext, null, messengerList.getGroupId(), false));
                }
                else{
                    messengerList.setUnread(0);
                }
            }
            else{
                if (!messengerList.getMessageFrom().equals(profile.getOXUser())) {
                    messengerList.setUnread(CRUDHelper.getUnread(mContext, messengerList.getMessageFrom(),null, false));
                }
                else{
                    messengerList.setUnread(0);
                }
            }

            if (!messengerList.getIsGroup()) {
                User messageFrom = CRUDHelper.getUser(mContext, messengerList.getMessageFrom());
                if (messageFrom != null) {
                    messengerList.setUserName(messageFrom.getName());
                    messengerList.setUserId(messageFrom.getEmployeeId());
                    messengerList.setCountryImage(messageFrom.getCountryImage());
                    messengerList.setAvatar(messageFrom.getImage());
                } else {
                    messengerList.setUserName(messengerList.getMessageFrom());
                    ArrayList<String> array = new ArrayList<>();
                    array.add(messengerList.getMessageFrom());
                    if (messengerList.getIsGroup())
                        HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, messengerList.getGroupId());
                    else
                        HttpHelper.getEmployeeByOXUser(mContext, tag, array, null, null);
                }
            } else {
                User messageFrom = CRUDHelper.getGroupMember(mContext, messengerList.getMessageFrom(), messengerList.getGroupId());
                if (messageFrom != null) {
                    messengerList.setUserName(messageFrom.getName());
                    messengerList.setUserId(messageFrom.getEmployeeId());
                    messengerList.setCountryImage(messageFrom.getCountryImage());
                    messengerList.setAvatar(messageFrom.getImage());
                } else {
                    messengerList.setUserName(messengerList.getMessageFrom());
                    HttpHelper.getSingleGroupMember(mContext, tag, messengerList.getGroupId());
                }
            }
        }

        return  messengerList;
    }
}
