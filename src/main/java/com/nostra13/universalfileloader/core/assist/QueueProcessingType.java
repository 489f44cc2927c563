package com.nostra13.universalfileloader.core.assist;

/**
 * Order in which queued load tasks are run.
 */
public enum QueueProcessingType {
    FIFO
}
