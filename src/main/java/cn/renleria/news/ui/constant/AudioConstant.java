package cn.renleria.news.ui.constant;

/**
 * 进度条状态回复
 */

public interface  AudioConstant {
    // 重新进行监听
    int AUDIO_REPREPARE = 0;
    // 播放
    int AUDIO_PLAY = 1;
    // 暂停
    int AUDIO_PAUSE = 2;
    // 停止
    int AUDIO_STOP = 3;
    // 播放完毕
    int AUDIO_FINISH = 4;
    // 进度刷新
    int AUDIO_REFRESH = 5;
    // 准备播放
    int AUDIO_PREPARE_START = 6;
    // 关闭加载框
    int AUDIO_CLOSE_LOADING = 7;
    // 通知时间刷新
    int AUDIO_TIME = 8;
}
