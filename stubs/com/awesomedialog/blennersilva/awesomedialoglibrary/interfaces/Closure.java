package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

/**
 * Stand-in for AwesomeDialog's Closure: the action a dialog button runs.
 */
public interface Closure {
    void exec();
}
