package com.taltalia.mobile.component.imageview.scroll;

public class RecyclerScrollHelper {
}
