/*
 * Empty presenter for the trash screen, adding nothing to BasePresenter.
 */
package com.evtetia.trash.mvp;

import com.jess.arms.mvp.BasePresenter;

public class TrashPresenter extends BasePresenter {

}
