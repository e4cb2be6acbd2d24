/*
 * Stand-in for the MVP framework's view contract (com.jess.arms); nothing of it is called.
 */
package com.jess.arms.mvp;

public interface IView {
}
