package com.evtetia.trash.mvp;

import com.jess.arms.mvp.c;

/**
 * View contract for the trash screen. It declares no methods of its own.
 */
public interface TrashView extends c {

}
