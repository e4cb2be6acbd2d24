/*
 * Stand-in for the MVP framework's base presenter (com.jess.arms); nothing of it is called.
 */
package com.jess.arms.mvp;

public class BasePresenter {
}
