/*
 * Runs querySnsList for loadSnsList's fromCallable and lets any exception escape unwrapped, so Rx
 * can deliver it as an error.
 */
package com.taltalia.myeditor.editor.export.beaut;

import java.util.concurrent.Callable;

class SnsListCallable implements Callable
{
    private final ExportBottomFragment owner;

    public SnsListCallable(ExportBottomFragment owner)
    {
        this.owner = owner;
    }

    public Object call()
    {
        try
        {
            return owner.querySnsList();
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast is erased, so the Throwable leaves unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
