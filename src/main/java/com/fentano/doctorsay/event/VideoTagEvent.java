package com.fentano.doctorsay.event;

/**
 * 事件 更新视频标签
 */
public class VideoTagEvent {
}
