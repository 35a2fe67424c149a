/*
 * Fills in the hooks of the shared chat room screen for messenger conversations. Each hook reads
 * the User or Group extra afresh from the intent; a present User decides the title, while the
 * Group decides the picture's addressing and the menu. showRoom either places RoomFragment for the
 * conversation or, given a file, builds a MessengerList describing an outgoing image, gets its
 * thread id and hands file and thread to MessengerUploadService. Group menu actions go to the
 * messenger HttpHelper or to other screens; adding people first rebuilds the staff picker's
 * selection from the stored group members.
 */
package com.alvedex.wwrc.Messenger.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;

import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.fragment.RoomFragment;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.Messenger.service.MessengerUploadService;
import com.alvedex.wwrc.Messenger.webapi.HttpHelper;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.activity.StaffActivity;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * One messenger conversation: with the person of the "User" extra, or in the group of the "Group"
 * extra. Beside a photo, a group's menu edits the group, adds or removes people, closes the group,
 * leaves it, or deletes its chat.
 */
public class RoomActivity extends ChatRoomActivity {

    private String TAG = RoomActivity.class.getSimpleName();

    /**
     * Null when the room belongs to a group.
     */
    private User getRoomUser() {
        return getIntent().getParcelableExtra("User");
    }

    private Group getRoomGroup() {
        return getIntent().getParcelableExtra("Group");
    }

    @Override
    protected String getRoomTitle() {
        // When both extras are present, the person's name wins.
        return getRoomUser() != null ? getRoomUser().getName() : getRoomGroup().getGroupName();
    }

    /**
     * The room itself, or, for a picture, the picture sent into it: it shows at once as a pending
     * message of the conversation, and the upload sends its link.
     */
    @Override
    protected void showRoom(File file) {
        if (file == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, RoomFragment.newInstance(getRoomUser(), getRoomGroup())).commit();
            return;
        }
        MessengerList messengerList = new MessengerList();
        // Group rooms address the group id, person rooms the person's OX user, as set below.
        messengerList.setIsGroup(getRoomGroup() != null);
        messengerList.setIsImage(true);
        // Requires a stored profile; the sender is the signed-in user's OX user.
        messengerList.setMessageFrom(Utils.getProfile(this).getOXUser());
        // The message text is the local path; the MessengerList itself is not passed to the
        // service, only the thread id derived from it.
        messengerList.setMessage(file.getAbsolutePath());
        if (getRoomGroup() != null) {
            messengerList.setGroupId(getRoomGroup().getGroupId());
            messengerList.setGroupName(getRoomGroup().getGroupName());
            messengerList.setMessageTo(getRoomGroup().getGroupId());
        } else {
            messengerList.setMessageTo(getRoomUser().getOxUser());
        }
        Intent intent = new Intent(this, MessengerUploadService.class);
        intent.putExtra("file", file);
        intent.putExtra("thread", XMPPService.getThreadId(this, messengerList, TAG));
        startService(intent);
    }

    @Override
    protected void prepareRoomMenu(Menu menu) {
        // Group rooms get none of the parent's items; only person rooms call through.
        if (getRoomGroup() == null) {
            super.prepareRoomMenu(menu);
        }
    }

    @Override
    protected boolean onRoomMenuItemClick(int id) {
        Group group = getRoomGroup();
        if (id == R.id.action_group_info) {
            startActivity(new Intent(this, GroupChatActivity.class).putExtra("Group", group));
        } else if (id == R.id.action_add_people) {
            addPeople(group);
        } else if (id == R.id.action_close_group) {
            HttpHelper.deleteGroup(this, TAG, group);
        } else if (id == R.id.action_exit_group) {
            HttpHelper.exitGroup(this, TAG, group);
        } else if (id == R.id.action_delete_group) {
            HttpHelper.clearGroupMessage(this, TAG, group);
        } else {
            // Unknown ids return false so the caller can handle them.
            return false;
        }
        return true;
    }

    /**
     * The staff picker, with the present members picked, for the group's new member list.
     */
    private void addPeople(Group group) {
        // The staff picker's added and removed marks are cleared before
        // getGroupMembersAndInsertAddedStaff stores this group's members.
        com.alvedex.wwrc.Staff.database.CRUDHelper.deleteAddedRemovedStaff(this);
        CRUDHelper.getGroupMembersAndInsertAddedStaff(this, group.getGroupId());
        ArrayList<User> members = new ArrayList<>();
        // Starts as an empty list, so a null cursor still sends an empty GroupUser extra.
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(GroupChatProvider.CONTENT_URI, null, "group_id=?", new String[]{group.getGroupId()}, null);
            if (cursor != null) {
                members = User.getArrayGroupMember(cursor);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading the members throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        Intent intent = new Intent(this, StaffActivity.class);
        intent.putExtra("multiSingleSelect", "IsMultiSelect");
        intent.putExtra("module", getString(R.string.title_activity_add_group_member));
        intent.putExtra("Group", group);
        // The member list goes along as GroupUser beside the Group itself.
        intent.putExtra("GroupUser", members);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
