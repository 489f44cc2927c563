/*
 * Collects items enqueued from any thread. run copies and clears the queue under its lock, then
 * processes the copy in order outside the lock, so items added meanwhile wait for the next run.
 */
package com.tencent.hy.common.thread;

import java.util.LinkedList;

public abstract class ParamRunnable<T> implements Runnable{

    private LinkedList<T> queue = new LinkedList<>();

    public void enqueue(T t){
        synchronized (queue){
            queue.add(t);
        }
    }

    @Override
    public void run() {
        LinkedList<T> local_ = null;
        synchronized(queue){
            local_ = (LinkedList<T>) queue.clone();
            queue.clear();
        }
        for (T t: local_){
            process(t);
        }
    }

    public abstract void process(T t);

}
