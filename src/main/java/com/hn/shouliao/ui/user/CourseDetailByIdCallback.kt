package com.hn.shouliao.ui.user

/** The same course answer, asked for by the course's own id. */
class CourseDetailByIdCallback(activity: ChatActivity) : CourseDetailCallback(activity)
