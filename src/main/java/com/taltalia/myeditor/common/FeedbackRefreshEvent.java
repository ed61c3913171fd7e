package com.taltalia.myeditor.common;

//刷新反馈页
public class FeedbackRefreshEvent {
}
