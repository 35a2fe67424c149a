package com.alvedex.wwrc.Chat;

import android.content.ContentValues;
import android.content.Intent;
import android.view.Menu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.fragment.ChartRoomGroupFragment;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.R;

import java.io.File;

/**
 * The chat room of group groupId, titled with groupName. Beside a photo, the menu edits the group
 * (GroupInfoActivity), adds or removes people, closes the group or leaves it.
 */
public class ChartRoomGroupActivity extends ChatRoomActivity {

    private String TAG = "GROUP ACTIVITY";

    @Override
    protected String getRoomTitle() {
        return getIntent().getStringExtra("groupName");
    }

    @Override
    protected void showRoom(File file) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ChartRoomGroupFragment.newInstance(file)).commit();
        if (file != null) {
            // The room sends the picture when the chat's XMPP service has signed in anew.
            startService(new Intent(this, BackgroundXMPPService.class));
        }
    }

    @Override
    protected void prepareRoomMenu(Menu menu) {
        menu.removeItem(R.id.action_delete_group);
    }

    @Override
    protected boolean onRoomMenuItemClick(int id) {
        String groupId = getIntent().getStringExtra("groupId");
        if (id == R.id.action_group_info) {
            Intent intent = new Intent(this, GroupInfoActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", getIntent().getStringExtra("groupName"));
            startActivity(intent);
            finish();
        } else if (id == R.id.action_add_people) {
            // The room opens the member pages with the present members.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CHAT_ACTION").putExtra("isAddPeople", true));
        } else if (id == R.id.action_close_group || id == R.id.action_exit_group) {
            // The room shows the group as gone at once; the request's error puts it back.
            ContentValues values = new ContentValues();
            values.put("is_delete", String.valueOf(true));
            getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{groupId});
            if (id == R.id.action_close_group) {
                HttpHelper.DeleteGroup(this, TAG, groupId);
            } else {
                HttpHelper.ExitGroup(this, TAG, groupId);
            }
        } else {
            return false;
        }
        return true;
    }
}
