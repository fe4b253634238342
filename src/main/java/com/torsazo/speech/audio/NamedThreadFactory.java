/*
 * Builds each thread as a PriorityThread from the factory itself, the runnable and the name given
 * at construction, so every thread from one factory shares that name.
 */
package com.torsazo.speech.audio;

import java.util.concurrent.ThreadFactory;

/**
 * 确保所有创建的线程都有确定的名字，其他一样
 *
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    /**
     * Left package-private and stored with the name; newThread passes the whole factory, not the
     * priority alone, to PriorityThread.
     */
    final int priority;

    public NamedThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // 这里构造了一个带优先级的线程包装
        return new PriorityThread(this, runnable, name);
    }
}
