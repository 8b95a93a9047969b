/*
 * A no-argument callback, run only for its side effect.
 */
package com.ralbelio.base.action;

/**
 * A callback with no arguments.
 */
public interface Action {
    void call();
}
