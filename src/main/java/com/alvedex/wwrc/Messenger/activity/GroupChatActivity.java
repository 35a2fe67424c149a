package com.alvedex.wwrc.Messenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alvedex.wwrc.Chat.GroupActivity;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.service.MessengerGroupUploadService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.activity.StaffActivity;

/**
 * The name and picture of a messenger group. Without a "Group" extra it names a new group and
 * goes on to the staff picker, which creates it with the picked members; with one it updates that
 * group.
 */
public class GroupChatActivity extends GroupActivity {

    private Group mGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mGroup = getIntent().getParcelableExtra("Group");
        super.onCreate(savedInstanceState);
        if (mGroup != null) {
            ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.title_activity_group_info));
            txtGroupName.setText(mGroup.getGroupName());
            showPicture(mGroup.getGroupImage());
        }
    }

    @Override
    protected void next(String name) {
        if (mGroup == null) {
            Group group = new Group();
            group.setGroupName(name);
            group.setFile(file);
            group.setIsNew(true);
            Intent intent = new Intent(this, StaffActivity.class);
            intent.putExtra("multiSingleSelect", "IsMultiSelect");
            intent.putExtra("module", getString(R.string.title_activity_add_group_member));
            intent.putExtra("Group", group);
            startActivity(intent);
        } else {
            mGroup.setGroupName(name);
            mGroup.setFile(file);
            mGroup.setIsNew(false);
            startService(new Intent(this, MessengerGroupUploadService.class).putExtra("Group", mGroup));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
