/*
 * Lets shared code obtain a Context without depending on a concrete activity; ObbevelActivity
 * returns itself.
 */
package com.obbevel.common;

import android.content.Context;

public interface ContextProvider {

    public abstract Context getContext();

}
