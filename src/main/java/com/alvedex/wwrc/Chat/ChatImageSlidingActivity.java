package com.alvedex.wwrc.Chat;

import com.alvedex.wwrc.Employee.EmployeeImageSlidingActivity;

/**
 * A chat picture or avatar full screen: the employee picture viewer, which takes the same extras
 * (id, position, urlImage).
 */
public class ChatImageSlidingActivity extends EmployeeImageSlidingActivity {
}
