/*
 * Plain serializable holder of event data, with public mutable fields that default to zero or
 * null.
 */
package com.taltalia.myeditor.common.joinevent;

import java.io.Serializable;

public class JoinEventInfo implements Serializable {
    public int nId = 0;
    public String strActivityID = null;
    public String strEventTitle = null;
    public String strSnsInfo = null;
    public String strTemplates = null;
    public int nTodoType = 0;
    public String strTodoContent = null;
}
