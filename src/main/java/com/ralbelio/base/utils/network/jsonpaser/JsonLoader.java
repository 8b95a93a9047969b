/*
 * A shared static set of running AsyncTasks; HashSet is unsynchronized, so adding, removing and
 * iterating must all happen on the same thread.
 */
package com.ralbelio.base.utils.network.jsonpaser;

import android.os.AsyncTask;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the JSON loading tasks that are running, so that VitoBaseActivity can cancel them.
 */
public class JsonLoader {

    public static final Set<AsyncTask> sTaskSet = new HashSet<>();

    private JsonLoader() {
    }
}
