/*
 * Stand-in for the MVP framework's application-wide component (com.jess.arms): the screens of
 * this app take it in setupActivityComponent and use nothing of it.
 */
package com.jess.arms.di.component;

public interface AppComponent {
}
