package unnamed;

import com.zalnera.android.third.share.core.SocializeMedia;

import java.util.Map;

/**
 * 分享监听器
 */
public interface ShareListener {
    /**
     * 分享取消
     */
    void onCancel();

    /**
     * 分享完成
     */
    void onComplete(SocializeMedia platform, int action, Map<String, String> settings);

    /**
     * 分享错误
     */
    void onError(SocializeMedia platform, int action, Throwable t);
}
