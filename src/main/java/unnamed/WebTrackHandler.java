/*
 * Uses the bridge name "Template" and forwards only "rendered" events to a RenderCallback. Other
 * events are ignored, and any exception, including one thrown by the callback, is printed rather
 * than thrown.
 */
package unnamed;

import android.text.TextUtils;

import com.zalnera.android.basic.webview.widget.WSCNWebView;

import org.json.JSONObject;

public class WebTrackHandler extends JsBridgeHandler {
    private String tag="Track";
    public double minDelta = 0.01;
    private RenderCallback callback;

    public WebTrackHandler(RenderCallback callback){
        this.callback = callback;
        this.name="Template";
    }

    @Override
    public void handle(WSCNWebView webView, String event, JSONObject params) {
        try{
            if(TextUtils.equals(event,"rendered")){
                callback.onRendered();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface RenderCallback{
        void onRendered();
    }
}
