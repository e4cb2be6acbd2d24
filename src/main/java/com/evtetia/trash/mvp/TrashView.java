/*
 * Empty view contract for the trash screen, extending IView unchanged.
 */
package com.evtetia.trash.mvp;

import com.jess.arms.mvp.IView;

public interface TrashView extends IView {

}
