/*
 * Stand-in for the MVP framework's application contract (com.jess.arms): the application hands
 * the base screens their AppComponent.
 */
package com.jess.arms.base;

import com.jess.arms.di.component.AppComponent;

public interface App {
    AppComponent getAppComponent();
}
