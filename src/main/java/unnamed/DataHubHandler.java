/*
 * Wraps an Android Handler bound either to the main thread's looper or, when built with true, to a
 * newly started background HandlerThread. Messages get only the default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class DataHubHandler{

    class MainHandler extends Handler{
        public MainHandler(Looper l){
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private Handler handler;

    public DataHubHandler(){
        this(false);
    }

    public DataHubHandler(boolean isAsyn){
        if(isAsyn){
            initWorkerThread();

        }else {
            handler = new MainHandler(Looper.getMainLooper());
        }
    }


    private void initWorkerThread(){
        HandlerThread thread = new HandlerThread("DataHubHandlerThread");
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, so start must come
        // first.
        handler = new MainHandler(thread.getLooper());
    }

    //只获取并释放一次对象锁
    public void sync(){
        // Blocks until any other thread holding this object's monitor releases it.
        synchronized (this){

        }
    }






}
