/*
 * Adapts buildHashTag to an Rx map function for loadDescription, passing its Boolean input through
 * and letting any exception escape unwrapped.
 */
package com.taltalia.myeditor.editor.export.beaut;

class HashTagMapper implements io.reactivex.functions.Function
{
    private final ExportBottomFragment owner;

    public HashTagMapper(ExportBottomFragment owner)
    {
        this.owner = owner;
    }

    public Object apply(Object obj)
    {
        try
        {
            return owner.buildHashTag((Boolean) obj);
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the caught Throwable unchanged; the generic cast is erased, so checked exceptions
     * pass out without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
