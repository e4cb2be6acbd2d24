/*
 * Carries one package name, which subscribers compare against the package names of their listed
 * items.
 */
package com.evtetia.appmanager.event;

public class UninstallEvent {
    public String packageName;
}
