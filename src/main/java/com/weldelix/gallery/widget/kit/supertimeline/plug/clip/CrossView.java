/*
 * Image view that stores a CrossListener given by callers; the interface declares no methods, so
 * the view raises no callbacks.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.clip;

import androidx.appcompat.widget.AppCompatImageView;

public class CrossView extends AppCompatImageView
{
    private CrossListener listener;

    protected CrossView()
    {
        super(null);
    }


    public void setListener(CrossListener listener)
    {
        this.listener = listener;
    }

    public interface CrossListener
    {

    }
}
