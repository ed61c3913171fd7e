/*
 * Hands the share list built on the IO thread to applySnsList on the main thread, rethrowing any
 * exception unwrapped.
 */
package com.taltalia.myeditor.editor.export.beaut;

import io.reactivex.functions.Consumer;

import java.util.List;

class SnsListConsumer implements Consumer
{
    private final ExportBottomFragment owner;

    public SnsListConsumer(ExportBottomFragment owner)
    {
        this.owner = owner;
    }

    public void accept(Object s)
    {
        try
        {
            owner.applySnsList((List) s);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased generic cast lets a checked exception leave accept without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
