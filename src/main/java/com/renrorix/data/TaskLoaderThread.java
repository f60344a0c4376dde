package com.renrorix.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Builds ad slots on its own thread and posts them to the handler as message 101.
 */
public final class TaskLoaderThread extends Thread {
    private Handler handler;
    private Context context;
    public boolean cancelled=false;

    public TaskLoaderThread(Context context_, Handler handler_) {
        handler=handler_;
        context=context_;
    }
    private Thread thread=null;

    /**
     * Only interrupts once run has recorded the thread; before that, cancel does nothing.
     */
    public final void cancel(){
        if(thread!=null){
            thread.interrupt();
        }
    }
    @Override
    public final void run() {
        super.run();
        // A Looper is prepared; at the end it is quit and looped, so it handles what was posted
        // and the thread then ends.
        Looper.prepare();
        thread=Thread.currentThread();
        ArrayList slots = new AdRepository(context).buildAdSlots();
        Message msg = new Message();
        msg.what = 101;
        msg.obj = slots;
        // An empty result sends no message, so the receiver only ever sees non-empty lists.
        if (slots.size() > 0) {
            handler.sendMessage(msg);
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
